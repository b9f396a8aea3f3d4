package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSBatteryInfo (the SDK's jar is not available): battery status codes and level of a print status reply.
 */
public class CLSSBatteryInfo {
    public int[] status;
    public int level;

    public CLSSBatteryInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        status = null;
        level = -1;
    }
}
