package com.epson.isv.eprinterdriver.Common;

/**
 * Stand-in for the Epson ePrint SDK's printer status (a device SDK, not served), the type of
 * IPrintListener.onPrintPause's last argument. This stand-in finds no printer, so it never pauses a print and
 * never makes one.
 */
public class EpsStatus {
}
