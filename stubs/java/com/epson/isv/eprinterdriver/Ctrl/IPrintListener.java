package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsStatus;

/** Stand-in for the Epson ePrint SDK's print-job callbacks (a device SDK, not served; see EPrintManager). */
public interface IPrintListener {

    void onPrintBegin();

    /** Returns the page's title. */
    String onPageBegin(int printedPages);

    /** Returns whether printing goes on. */
    boolean onPageFinished(int printedPages);

    void onPrintFinished(int result);

    void onPrintPause(int printerPaused, int printerError, EpsStatus status);

    void onPrintResume();

    void onCleaningTime(int status);

    void onPrintAutoContinue();
}
