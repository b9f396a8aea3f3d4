package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSStatusDeviceInfo (the SDK's jar is not available): the
 * fields of a device status reply. CLSSStatusResponseDevice extends it and its native parser fills
 * the EID fields; getEidInfo() hands them out as one CLSSEidInfo.
 */
public class CLSSStatusDeviceInfo {
    public String eid_url_id;
    public String eid_url;
    public String eid_redirect_url;

    public CLSSStatusDeviceInfo() {
        init();
    }

    /** Clears the parsed values. */
    public void init() {
        eid_url_id = null;
        eid_url = null;
        eid_redirect_url = null;
    }

    /**
     * @return the EID data of the reply, or null when the reply carried none
     */
    public CLSSEidInfo getEidInfo() {
        if (eid_url_id == null && eid_url == null && eid_redirect_url == null) {
            return null;
        }
        CLSSEidInfo info = new CLSSEidInfo();
        info.url_id = eid_url_id;
        info.url = eid_url;
        info.redirect_url = eid_redirect_url;
        return info;
    }
}
