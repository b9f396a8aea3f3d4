package com.epson.isv.eprinterdriver.Common;

/**
 * Stand-in for the Epson ePrint SDK's printer status (a device SDK, not served), the type of
 * IPrintListener.onPrintPause's last argument. The stand-in printer (see EPrintManager) never pauses a print,
 * so none is made.
 */
public class EpsStatus {
}
