package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSPrintSettingsInfo (the SDK's jar is not available): one set of print settings (CLSS codes); filled by the native configuration parser or by the caller, 65535 = not set.
 */
public class CLSSPrintSettingsInfo {
    public int papersize;
    public int mediatype;
    public int borderlessprint;
    public int colormode;
    public int duplexprint;
    public int quality;
    public int inputbin;
    public int papergap;
    public int loadmediatype;
    public int multitraytype;
    public int multitraypos;

    public CLSSPrintSettingsInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        papersize = 65535;
        mediatype = 65535;
        borderlessprint = 65535;
        colormode = 65535;
        duplexprint = 65535;
        quality = 65535;
        inputbin = 65535;
        papergap = 65535;
        loadmediatype = 65535;
        multitraytype = 65535;
        multitraypos = 65535;
    }
}
