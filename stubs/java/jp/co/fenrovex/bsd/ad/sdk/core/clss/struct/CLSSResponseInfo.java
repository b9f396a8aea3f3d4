package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSResponseInfo (the SDK's jar is not available): the common
 * header of a CLSS reply (operation, service, result, job), filled by CLSSResponseCommon.
 * Numbers follow CLSS_Define (CLSS_OPERATION_*, CLSS_SERVICETYPE_*, CLSS_OPERATION_RESPONSE_*,
 * CLSS_RESPONSE_DETAIL_*); 65535 = not in the reply.
 */
public class CLSSResponseInfo {
    public int operationID = 65535;
    public int ijoperationID = 65535;
    public int serviceType = 65535;
    public int response = 65535;
    public int responseDetail = 65535;
    public String jobID;
}
