/*
 * Gathers the options for one render: output format, a PrintSize and its dpi, an optional page
 * range string, a band height and optional finishing. Each constructor calls this() and then a
 * fixed sequence of private load methods. Each method validates one argument, throws
 * IllegalArgumentException on failure and stores it only on success, so the first failing argument
 * decides the error. The deprecated constructors take a dpi directly instead of a PrintSize, which
 * leaves printSize_ null.
 */
package jp.co.fenrovex.android.genie;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.fenrovex.android.genie.GenieDefine.OutputFormat;

public class RenderSettings {
    /**
     * The same seven dpi values as PrintSize. Only the deprecated dpi constructors check against
     * this copy.
     */
    public static final List validListDpiOfPrintSize_ = new ArrayList<Integer>(7){
        private static final long serialVersionUID = 1L;

        {
            add(72);
            add(80);
            add(96);
            add(150);
            add(300);
            add(600);
            add(1200);
        }
    };
    /**
     * Band heights checked only for raw output formats.
     */
    public static final List validListBandHeight_ = new ArrayList<Integer>(5){
        private static final long serialVersionUID = 1L;

        {
            add(16);
            add(32);
            add(64);
            add(128);
            add(256);
        }
    };

    /**
     * Kept by the two-argument constructors, which take no format.
     */
    public OutputFormat outputFormat_ = OutputFormat.OUTPUT_JPEG_YCbCr_888;
    public PrintSize printSize_ = null;
    public int dpiOfPrintSize_ = 0;
    public String pageRange_ = null;
    /**
     * Any bandHeight argument is ignored for non-raw formats, so this default of 32 remains.
     */
    public int bandHeight_ = 32;
    public Finishing finishing_ = null;

    public RenderSettings()  {}

    private void loadDpiOfPrintSize(int dpiOfPrintSize) {
        // check
        if (!validListDpiOfPrintSize_.contains(dpiOfPrintSize)) {
            throw new IllegalArgumentException("Invalid dpi of print size");
        }

        // store
        dpiOfPrintSize_ = dpiOfPrintSize;
    }

    private void loadBandHeight(int bandHeight) {
        // check
        if (!validListBandHeight_.contains(bandHeight)) {
            throw new IllegalArgumentException("Invalid band height");
        }

        // store
        bandHeight_ = bandHeight;
    }

    /**
     * A null or empty range is stored as is without checks.
     */
    private void loadPageRange(String pageRange) {
        // check
        if (pageRange != null && !pageRange.equals("")) {
            // The anchored pattern requires the whole string to be a comma-separated list of
            // numbers or number-number pairs with no spaces, for example "1-3,5,7-9".
            Pattern pattern = Pattern.compile("^(\\d+)(-(\\d+))?(,(\\d+)(-(\\d+))?)*$");
            Matcher matcher = pattern.matcher(pageRange);
            if (!matcher.find()) {
                throw new IllegalArgumentException("Invalid page range");
            }

            // A second pass visits each item. Group 1 is its start page and group 3 its end page,
            // which is null for a single page.
            pattern = Pattern.compile("(\\d+)(-(\\d+))?");
            matcher = pattern.matcher(pageRange);

            // Starts at 0, so the first page must be at least 1 and "0" is rejected.
            int latestMinusEndPageNumber = 0;
            while (matcher.find()) {
                int minusStartPageNumber;
                try {
                    // Digits beyond the int range fail here and are reported as an invalid range.
                    minusStartPageNumber = Integer.valueOf(matcher.group(1));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Invalid page range");
                }
                // Each item must start after the previous item's end, so items must ascend without
                // overlap. For "1-3,5,7-9": 1>0 (end 3), 5>3 (end 5), 7>5 (end 9) passes, while
                // "1-3,3" and "5,2" fail.
                if (minusStartPageNumber <= latestMinusEndPageNumber) {
                    throw new IllegalArgumentException("Invalid page range");
                }

                int minusEndPageNumber;
                if (matcher.group(3) != null) {
                    try {
                        minusEndPageNumber = Integer.valueOf(matcher.group(3));
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException("Invalid page range");
                    }
                    // A reversed pair such as "4-2" is rejected.
                    if (minusStartPageNumber > minusEndPageNumber) {
                        throw new IllegalArgumentException("Invalid page range");
                    }
                } else {
                    minusEndPageNumber = minusStartPageNumber;
                }

                latestMinusEndPageNumber = minusEndPageNumber;
            }
        }

        // store
        pageRange_ = pageRange;
    }

    private void loadOutputFormat(OutputFormat outputFormat) {
        // check
        if (outputFormat == null || outputFormat == OutputFormat.OUTPUT_RAW_GRAY_8) {
            throw new IllegalArgumentException("Invalid output format");
        }

        // store
        outputFormat_ = outputFormat;
    }

    private void loadPrintSize(PrintSize printSize) {
        // check
        if (printSize == null) {
            throw new IllegalArgumentException("Invalid print size");
        }

        // store
        printSize_ = printSize;
        // The dpi is copied once at load time, so it is 0 for a PrintSize built from media edges
        // alone. Later changes to the PrintSize do not reach this field.
        dpiOfPrintSize_ = printSize_.getDpiOfPrintSize();
    }

    private void loadFinishing(Finishing finishing) {
        // check
        if (finishing == null) {
            throw new IllegalArgumentException("Invalid finishing");
        }

        // store
        finishing_ = finishing;
    }

    public RenderSettings(PrintSize printSize,
             String pageRange) {
        this();
        // Format and band height keep their defaults.
        loadPrintSize(printSize);
        loadPageRange(pageRange);
    }

    /**
     * No longer used, use RenderSettings(PrintSize printSize, String pageRange)
     *
     * @param dpiOfPrintSize
     * @param pageRange
     */
    @Deprecated
    public RenderSettings(int dpiOfPrintSize,
                          String pageRange) {
        this();
        loadDpiOfPrintSize(dpiOfPrintSize);
        loadPageRange(pageRange);
    }

    public RenderSettings(OutputFormat outputFormat,
            PrintSize printSize,
            String pageRange,
            int bandHeight) {
        this();
        loadOutputFormat(outputFormat);
        loadPrintSize(printSize);
        loadPageRange(pageRange);
        // Band height is validated and stored only when GenieDefine.isOutputRaw reports the format
        // as raw.
        if (GenieDefine.isOutputRaw(outputFormat)) {
            loadBandHeight(bandHeight);
        }
    }

    /**
     * No longer used, use RenderSettings(OutputFormat outputFormat, PrintSize printSize, String pageRange, int bandHeight)
     *
     * @param outputFormat
     * @param dpiOfPrintSize
     * @param pageRange
     * @param bandHeight
     */
    @Deprecated
    public RenderSettings(OutputFormat outputFormat,
            int dpiOfPrintSize,
            String pageRange,
            int bandHeight) {
        this();
        loadOutputFormat(outputFormat);
        loadDpiOfPrintSize(dpiOfPrintSize);
        loadPageRange(pageRange);
        if (GenieDefine.isOutputRaw(outputFormat)) {
            loadBandHeight(bandHeight);
        }
    }

    public RenderSettings(OutputFormat outputFormat,
            PrintSize printSize,
            String pageRange,
            int bandHeight,
            Finishing finishing) {
        this(outputFormat,
                printSize,
                pageRange,
                bandHeight);
        // Finishing is checked last and must be non-null in this constructor, although other
        // constructors leave it null.
        loadFinishing(finishing);
    }

    /**
     * No longer used, use RenderSettings(OutputFormat outputFormat, PrintSize printSize, String pageRange, int bandHeight, Finishing finishing)
     *
     * @param outputFormat
     * @param dpiOfPrintSize
     * @param pageRange
     * @param bandHeight
     * @param finishing
     */
    @Deprecated
    public RenderSettings(OutputFormat outputFormat,
            int dpiOfPrintSize,
            String pageRange,
            int bandHeight,
            Finishing finishing) {
        this(outputFormat,
                dpiOfPrintSize,
                pageRange,
                bandHeight);
        loadFinishing(finishing);
    }

    public int getDpiOfPrintSize() {
        return dpiOfPrintSize_;
    }
    public OutputFormat getOutputFormat() {
        return outputFormat_;
    }
    public String getPageRange() {
        return pageRange_;
    }
    public PrintSize getPrintSize() {
        return printSize_;
    }
    /**
     * Returns bandHeight_, which is 32 unless a raw format was given another valid height.
     */
    public int getBandWidth() {
        return bandHeight_;
    }
    public Finishing getFinishing() {
        return finishing_;
    }
}
