/*
 * Holds one print job's settings as plain int codes. The default constructor marks every choice as
 * unset, and the copy constructor duplicates another instance field by field.
 */
package app.print.settings;

import app.cache.annotation.Synced;

/**
 * Contains all print settings of one current printing job.
 */
@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public final class PrintSettings {

    @Synced
    public int version;

    @Synced
    public int paperSize;

    @Synced
    public int mediaType;

    @Synced
    public int borderless;

    @Synced
    public int colorMode;

    @Synced
    public int duplex;

    @Synced
    public int layout;

    @Synced
    public int quality;

    @Synced
    public int inputBin;

    @Synced
    public int paperGap;

    @Synced
    public int loadMediaType;

    @Synced
    public int multiTrayType;

    @Synced
    public int multiTrayPos;

    @Synced
    public int imageCorrection;

    @Synced
    public int sharpness;

    @Synced
    public int fitToPaper;

    @Synced
    public int borderExtension;

    @Synced
    public int resolution;

    @Synced
    public int imageFormat;

    @SuppressWarnings("WeakerAccess")
    public PrintSettings() {
        // Defaults are version 1, -1 for the twelve job choices from paperSize to multiTrayPos,
        // 65535 for the five image and border items, and imageFormat 0. A -1 paperSize or
        // mediaType fails the resolver's below-zero checks, and 65535 is the value the resolver
        // writes for a disabled item.
        version = 1;
        paperSize = -1;
        mediaType = -1;
        borderless = -1;
        colorMode = -1;
        duplex = -1;
        layout = -1;
        quality = -1;
        inputBin = -1;
        paperGap = -1;
        loadMediaType = -1;
        multiTrayType = -1;
        multiTrayPos = -1;
        imageCorrection = 65535;
        sharpness = 65535;
        fitToPaper = 65535;
        borderExtension = 65535;
        resolution = 65535;
        imageFormat = 0;
    }

    public PrintSettings(PrintSettings settings) {
        // Null is rejected up front instead of failing on the first field read.
        if (settings == null) {
            throw new IllegalArgumentException("settings cannot be null");
        }
        // Every field is a primitive int, so the copy shares nothing with the source. A field
        // added to the class must also be copied here, or it is left at Java's default of 0.
        version = settings.version;
        paperSize = settings.paperSize;
        mediaType = settings.mediaType;
        borderless = settings.borderless;
        colorMode = settings.colorMode;
        duplex = settings.duplex;
        layout = settings.layout;
        quality = settings.quality;
        inputBin = settings.inputBin;
        paperGap = settings.paperGap;
        loadMediaType = settings.loadMediaType;
        multiTrayType = settings.multiTrayType;
        multiTrayPos = settings.multiTrayPos;
        imageCorrection = settings.imageCorrection;
        sharpness = settings.sharpness;
        fitToPaper = settings.fitToPaper;
        borderExtension = settings.borderExtension;
        resolution = settings.resolution;
        imageFormat = settings.imageFormat;
    }
}
