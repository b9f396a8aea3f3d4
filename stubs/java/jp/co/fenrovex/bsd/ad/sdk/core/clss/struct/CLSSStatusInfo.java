package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSStatusInfo (the SDK's jar is not available): the printer
 * state common to every status reply (status, status detail, support code; see
 * CLSS_Define.CLSS_IVEC_PARAM_STATUS_*). CLSSStatusPrintInfo extends it.
 */
public class CLSSStatusInfo {
    public int status = 65535;
    public int statusDetail = 65535;
    public String support_codeID;
}
