package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSEidInfo (the SDK's jar is not available): the EID (web service) URL data of a device status reply.
 */
public class CLSSEidInfo {
    public String url_id;
    public String url;
    public String redirect_url;

    public CLSSEidInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        url_id = null;
        url = null;
        redirect_url = null;
    }
}
