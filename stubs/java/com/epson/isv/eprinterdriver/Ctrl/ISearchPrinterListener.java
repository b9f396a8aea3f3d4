package com.epson.isv.eprinterdriver.Ctrl;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;

/** Stand-in for the Epson ePrint SDK's printer-search callbacks (a device SDK, not served; see EPrintManager). */
public interface ISearchPrinterListener {

    void onSearchBegin();

    void onFindPrinter(EpsPrinter printer);

    void onSearchFinished(int result);
}
