package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSInkInfo (the SDK's jar is not available): one ink tank of a print status reply.
 */
public class CLSSInkInfo {
    public String model;
    public String color;
    public int inkstatus;
    public int level;
    public int order;

    public CLSSInkInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        model = "";
        color = "";
        inkstatus = 0;
        level = -1;
        order = -1;
    }
}
