package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSCapabilityDeviceInfo (the SDK's jar is not available): the fields the native device-capability parser fills (CLSSCapabilityResponseDevice extends it).
 */
public class CLSSCapabilityDeviceInfo {
    public String pdrID;

    public CLSSCapabilityDeviceInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        pdrID = null;
    }
}
