package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

/**
 * Stand-in for the Epson ePrint SDK's print settings (a device SDK, not served): one shared set of values that
 * EPrintManager.startPrint reads.
 */
public class EPSetting {

    private static final EPSetting INSTANCE = new EPSetting();

    private EpsPrinter selEpsPrinter;
    private PageAttribute selPageAttri;
    private int printDirection;
    private int colorMode;
    private int paperSource;
    private boolean borderless;
    private boolean duplexPrint;
    private int totalPages;
    private String temporaryImageFilePath;

    public static EPSetting instance() {
        return INSTANCE;
    }

    public synchronized void setSelEpsPrinter(EpsPrinter printer) {
        this.selEpsPrinter = printer;
    }

    public synchronized EpsPrinter getSelEpsPrinter() {
        return selEpsPrinter;
    }

    public synchronized void setSelPageAttri(PageAttribute pageAttribute) {
        this.selPageAttri = pageAttribute;
    }

    public synchronized void setPrintDirection(int printDirection) {
        this.printDirection = printDirection;
    }

    public synchronized void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public synchronized void setPaperSource(int paperSource) {
        this.paperSource = paperSource;
    }

    public synchronized void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }

    public synchronized void setDuplexPrint(boolean duplexPrint) {
        this.duplexPrint = duplexPrint;
    }

    public synchronized void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public synchronized int getTotalPages() {
        return totalPages;
    }

    public synchronized void setTemporaryImageFilePath(String path) {
        this.temporaryImageFilePath = path;
    }

    public synchronized String getTemporaryImageFilePath() {
        return temporaryImageFilePath;
    }
}
