package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSStatusDetailListInfo (the SDK's jar is not available): one entry of the status detail list of a print status reply.
 */
public class CLSSStatusDetailListInfo {
    public String itemId;
    public int severity;
    public String summary;
    public String errorCode;

    public CLSSStatusDetailListInfo() {
        init();
    }

    /** Resets every field to its "not set" value. */
    public void init() {
        itemId = null;
        severity = 0;
        summary = null;
        errorCode = null;
    }
}
