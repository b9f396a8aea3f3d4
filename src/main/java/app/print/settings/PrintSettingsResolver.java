package app.print.settings;

import app.cache.annotation.Synced;
import app.cache.print.PrintCapabilities;
import app.power.TraceLog;

import app.base.common.util.NetUtil;

import java.util.Arrays;
import java.util.List;

public final class PrintSettingsResolver extends PrintCapabilities {

    @Synced
    public PrintSettings primarySettings;

    @Synced
    public PrintSettings secondarySettings;

    public PrintSettingsResolver() {
        primarySettings = new PrintSettings();
        secondarySettings = new PrintSettings();
    }

    /**
     * Sets the JPEG print mode supported by the printer
     * @return 0 or -1 if the printer supports no JPEG printing
     */
    @Override
    public final int getCapabilityFlags() {

        // With no capability data the method returns 0 without setting the state.
        if (this.capPrint != null) {

            // jpegpage takes precedence over jpeg when both are set.
            if (this.capPrint.jpegpage)
                this.confDeviceState = 3;

            else if (this.capPrint.jpeg)
                this.confDeviceState = 2;

            else
                return -1;
        }

        return 0;
    }

    /**
     * Validates the current print configuration against the print capabilities and assigns the
     * result to the primary or secondary settings.
     *
     * @param config indicates which settings is being assigned, for true means {@link
     * #primarySettings}, otherwise means {@link #secondarySettings}
     *
     * @return 0 or -1 if print capability and configuration data is invalid
     */
    public final int applySettings(boolean config) {

        // The index-0 fallbacks below need non-empty size and media lists, so empty lists give -1
        // here and leave the settings untouched.
        if (this.confPrint == null
                || this.capPrint == null
                || this.capPrint.sizeinfo == null
                || this.capPrint.mediainfo == null
                || this.capPrint.sizeinfo.length == 0
                || this.capPrint.mediainfo.length == 0) {

            return -1;
        }

        // get configuration settings data object
        PrintSettings saveTo;
        if (config) {
            saveTo = this.primarySettings;
        } else {
            saveTo = this.secondarySettings;
        }

        // init target config settings object
        saveTo.version          = 1;
        saveTo.paperSize        = this.confPrint.papersize;
        saveTo.mediaType        = this.confPrint.mediatype;
        saveTo.borderless       = this.confPrint.borderlessprint;
        saveTo.colorMode        = this.confPrint.colormode;
        saveTo.duplex           = this.confPrint.duplexprint;
        // Layout is always forced to 1, whatever the configuration says.
        saveTo.layout           = 1;
        saveTo.quality          = this.confPrint.quality;
        saveTo.inputBin         = this.confPrint.inputbin;
        saveTo.paperGap         = this.confPrint.papergap;
        saveTo.loadMediaType    = this.confPrint.loadmediatype;
        saveTo.multiTrayType    = this.confPrint.multitraytype;
        saveTo.multiTrayPos     = this.confPrint.multitraypos;
        saveTo.imageCorrection  = 65535;
        saveTo.sharpness        = 65535;
        saveTo.fitToPaper       = 65535;
        saveTo.borderExtension  = 65535;

        // Secondary settings start with a paper size chosen by model and media type 1
        if (!config) {
            String modelName = null;

            // capDevice is dereferenced without a null check; the configuration XML is only
            // consulted when pdrID is null or empty.
            if (this.capDevice.pdrID != null && !"".equals(this.capDevice.pdrID)) {
                modelName = this.capDevice.pdrID;
            } else if (this.configPrintXml != null) {
                modelName = NetUtil.getXmlValue(this.configPrintXml, "PDR");
            }

            boolean bSmallPrinter = false;
            if (modelName != null) {
                if (modelName.equals("3")
                        || modelName.equals("9")
                        || modelName.equals("B")) {

                    bSmallPrinter = true;
                }
            }

            // Models "3", "9" and "B" get paper size 1; any other model, or no model at all, gets
            // 4.
            if (bSmallPrinter) {

                saveTo.paperSize = 1;

            } else {

                saveTo.paperSize = 4;
            }

            saveTo.mediaType = 1;
        }

        // Validate paper size and type
        boolean invalid = saveTo.paperSize == 65535;
        invalid |= saveTo.mediaType == 65535;

        // Paper size and type are invalid
        // take first paper size and type of list
        if (invalid) {
            saveTo.paperSize = this.capPrint.sizeinfo[0].papersizeID;
            saveTo.mediaType = this.capPrint.mediainfo[0].papertypeID;
        }

        try {
            // resolve borderless setting
            if (saveTo.borderless != 65535) {

                // printer support borderless printing
                boolean hasBorderlessPrinting = true;

                // get border printing
                int borderless;
                // Primary prefers borderless (2) and secondary prefers bordered (1); each falls
                // back to the other mode when the paper size or media type cannot take the
                // preferred one.
                if (config) {

                    // primary settings prefer borderless printing
                    borderless = 2;

                } else {

                    // secondary settings prefer border printing
                    borderless = 1;
                }

                // check parameters and capabilities
                if (this.capPrint == null
                        || this.capPrint.sizeinfo == null
                        || this.capPrint.mediainfo == null
                        || saveTo.paperSize < 0
                        || saveTo.mediaType < 0) {
                    throw new Exception();
                }

                // get size and media index
                int sizeIndex = findSizeIndex(saveTo.paperSize);
                int mediaIndex = findMediaIndex(saveTo.mediaType);

                // config borderless printing
                if (borderless == 2) {

                    // check paper size for borderless printing
                    hasBorderlessPrinting = this.capPrint.sizeinfo[sizeIndex].borderlessprintLength != 0;
                    hasBorderlessPrinting &= this.capPrint.sizeinfo[sizeIndex].borderlessprintWidth != 0;

                    // check media type for borderless printing
                    hasBorderlessPrinting &= this.capPrint.mediainfo[mediaIndex].borderlessprintAvailable;

                    // validate borderless print
                    if (!hasBorderlessPrinting) {

                        // check paper size for border printing
                        boolean hasBorderPrinting = this.capPrint.sizeinfo[sizeIndex].borderprintLength != 0;
                        hasBorderPrinting &= this.capPrint.sizeinfo[sizeIndex].borderprintWidth != 0;

                        // check media type for border printing
                        hasBorderPrinting &= this.capPrint.mediainfo[mediaIndex].borderprintAvailable;

                        // invalid config for either borderless or border printing
                        if (!hasBorderPrinting)
                            throw new Exception();

                        // set as border print
                        borderless = 1;
                    }
                }

                // config border printing
                else {

                    // check paper size for border printing
                    boolean hasBorderPrinting = this.capPrint.sizeinfo[sizeIndex].borderprintLength != 0;
                    hasBorderPrinting &= this.capPrint.sizeinfo[sizeIndex].borderprintWidth != 0;

                    // check media type for border printing
                    hasBorderPrinting &= this.capPrint.mediainfo[mediaIndex].borderprintAvailable;

                    // validate border print
                    if (!hasBorderPrinting) {

                        // check paper size for borderless printing
                        hasBorderlessPrinting  = this.capPrint.sizeinfo[sizeIndex].borderlessprintLength != 0;
                        hasBorderlessPrinting &= this.capPrint.sizeinfo[sizeIndex].borderlessprintWidth != 0;

                        // check media type for borderless printing
                        hasBorderlessPrinting &= this.capPrint.mediainfo[mediaIndex].borderlessprintAvailable;

                        // invalid config for either borderless or border printing
                        if (!hasBorderlessPrinting)
                            throw new Exception();

                        // set as borderless print
                        borderless = 2;
                    }
                }

                // Only reached when the value was not 65535, so an unsupported borderless setting
                // stays 65535.
                saveTo.borderless = borderless;
            }

            // resolve color mode
            if (saveTo.colorMode != 65535) {
                saveTo.colorMode = resolveColorMode(saveTo.mediaType, saveTo.colorMode);
            }

            if (saveTo.duplex != 65535) {
                saveTo.duplex = resolveDuplex(saveTo.paperSize, saveTo.mediaType, saveTo.duplex);
            }

            // set image process for primary settings
            if (config) {
                // Image processing is only resolved for primary settings; secondary keeps 65535
                // and instead gets fitToPaper.
                saveTo.imageCorrection = resolveImageCorrection(config);
                saveTo.sharpness = resolveSharpness(config);
            }

            // fit to paper capability
            else {
                if (this.capPrint == null)
                    throw new Exception();

                // 1 when the printer can fit to paper, otherwise 65535.
                saveTo.fitToPaper = this.capPrint.availableFitToPaper
                        ? 1
                        : 65535;
            }

            // Uses the borderless value just resolved, so it must stay after the borderless step.
            saveTo.borderExtension = resolveBorderExtension(saveTo.borderless);

        }
        catch (Exception ex) {

            // Any failure resets the dependent items together, but paper size, media type and
            // fitToPaper keep their values.
            TraceLog.logCaller(ex.toString());

            // set all related items to NONE
            saveTo.borderless = 65535;
            saveTo.colorMode = 65535;
            saveTo.duplex = 65535;
            saveTo.imageCorrection = 65535;
            saveTo.sharpness = 65535;
            saveTo.borderExtension = 65535;
        }

        // Returns 0 even when the catch block ran; only missing input data gives -1.
        return 0;
    }

    public int findMediaIndex(int IDpaperType) throws Exception {

        int i;
        for (i = 0; i < this.capPrint.mediainfo.length; i++)
            if (this.capPrint.mediainfo[i].papertypeID == IDpaperType)
                break;

        // The loop ends at length only when no entry matched.
        if (i == this.capPrint.mediainfo.length)
            throw new Exception();

        return i;
    }

    public int findSizeIndex(int IDpaperSize) throws Exception {

        int i;

        for (i = 0; i < this.capPrint.sizeinfo.length; i++)
            if (this.capPrint.sizeinfo[i].papersizeID == IDpaperSize)
                break;

        if (i == this.capPrint.sizeinfo.length)
            throw new Exception();

        return i;
    }

    // check if the input has is valid and if is valid assign it
    public int resolveColorMode(int paperType, int colorMode) throws Exception {

        // check capPrint if valid
        if (this.capPrint == null ||
                this.capPrint.mediainfo == null ||
                paperType < 0) {

            throw new Exception();
        }

        // check if colorMode is valid for papertype
        int mediaIndex = findMediaIndex(paperType);

        // No listed colour modes means the item is unsupported, so 65535 is returned.
        if (this.capPrint.mediainfo[mediaIndex].colormodeID == null ||
                this.capPrint.mediainfo[mediaIndex].colormodeID.length == 0) {
            return 65535;
        }

        int i = 0;
        while (i < this.capPrint.mediainfo[mediaIndex].colormodeID.length &&
                this.capPrint.mediainfo[mediaIndex].colormodeID[i] != colorMode) {
            i++;
        }

        // An unsupported colour mode falls back to the first one listed for the media type.
        if (i < this.capPrint.mediainfo[mediaIndex].colormodeID.length)
            return colorMode;
        else
            return this.capPrint.mediainfo[mediaIndex].colormodeID[0];
    }

    public int resolveDuplex(int paperSize, int paperType, int duplex) throws Exception {

        // check capPrint if valid
        if (this.capPrint == null ||
                this.capPrint.sizeinfo == null ||
                this.capPrint.mediainfo == null ||
                paperSize < 0 || paperType < 0 ||
                duplex == 65535) {

            throw new Exception();
        }

        // check if duplex is valid for paper type
        int sizeIndex = findSizeIndex(paperSize);
        int mediaIndex = findMediaIndex(paperType);

        if (this.capPrint.mediainfo[mediaIndex].duplexID == null ||
                this.capPrint.mediainfo[mediaIndex].duplexID.length == 0) {
            return 65535;
        }

        // A first entry of 65535 means the media type has no duplex choice.
        if (this.capPrint.mediainfo[mediaIndex].duplexID[0] == 65535) {
            return 65535;
        }

        int i = 0;
        while (i < this.capPrint.mediainfo[mediaIndex].duplexID.length) {
            if (this.capPrint.mediainfo[mediaIndex].duplexID[i] == duplex) {
                break;
            }
            i++;
        }

        if (i < this.capPrint.mediainfo[mediaIndex].duplexID.length) {

            if (this.capPrint.sizeinfo[sizeIndex].duplexprintLength != 0 &&
                    this.capPrint.sizeinfo[sizeIndex].duplexprintWidth != 0) {

                return duplex;
            }
        }

        // return default value if all checks fail
        return 1;
    }

    public int resolveSharpness(boolean isPhotoPrint) throws Exception {

        // check capPrint if valid
        if (this.capPrint != null && this.capPrint.imageProcessPhoto != null) {

            // check if sharpness is supported
            if (this.capPrint.imageProcessPhoto.sharpness[0] == 65535)
                return 65535;
        }
        else {
            throw new Exception();
        }

        // Non-photo prints get 65535 even though support was checked first.
        if (!isPhotoPrint) {
            return 65535;
        }

        int i = 0;
        while (i < this.capPrint.imageProcessPhoto.sharpness.length &&
                this.capPrint.imageProcessPhoto.sharpness[i] != 2) {
            i++;
        }

        // 2 is preferred when the printer lists it; otherwise the first listed value is used.
        if (i < this.capPrint.imageProcessPhoto.sharpness.length)
            return 2;
        else
            return this.capPrint.imageProcessPhoto.sharpness[0];
    }

    public int resolveImageCorrection(boolean isPhotoPrint) throws Exception {

        // check capPrint if valid
        if (this.capPrint != null && this.capPrint.imageProcessPhoto != null) {

            // check if imageCorrection is supported
            if (this.capPrint.imageProcessPhoto.imagecorrection[0] == 65535)
                return 65535;
        }
        else {
            throw new Exception();
        }

        if (!isPhotoPrint) {
            return 65535;
        }

        int i = 0;
        while (i < this.capPrint.imageProcessPhoto.imagecorrection.length &&
                this.capPrint.imageProcessPhoto.imagecorrection[i] != 2) {
            i++;
        }

        // Same rule as sharpness: 2 when listed, else the first entry.
        if (i < this.capPrint.imageProcessPhoto.imagecorrection.length)
            return 2;
        else
            return this.capPrint.imageProcessPhoto.imagecorrection[0];
    }

    public int resolveBorderExtension(int borderless) throws Exception {

        // check capPrint if valid
        if (this.capPrint != null && this.capPrint.borderInfo != null) {

            // check if Extension is supported
            if (this.capPrint.borderInfo[0].extension == 65535)
                return 65535;
        }
        else {
            throw new Exception();
        }

        // Extension only applies to borderless printing (2); others get 65535.
        if (borderless != 2) {
            return 65535;
        }

        int i = 0;
        while (i < this.capPrint.borderInfo.length &&
                this.capPrint.borderInfo[i].extension != 3) {
            i++;
        }

        // 3 is preferred if any border entry lists it, else the first entry's value.
        if (i < this.capPrint.borderInfo.length)
            return 3;
        else
            return this.capPrint.borderInfo[0].extension;
    }

    // Returns the paper size list of the print capabilities
    @Override
    public final List getCapabilityList() {
        // Throws NullPointerException when capPrint is not set.
        return Arrays.asList(this.capPrint.sizeinfo);
    }

    // Applies primary and secondary settings, 0 if both succeed, otherwise -1
    @Override
    public final int getCapabilityCount() {

        // Both settings are always applied, even when the primary one fails.
        int result1 = applySettings(true);
        int result2 = applySettings(false);

        if (result1 == 0 && result2 == 0)
            return 0;

        return -1;
    }
}
