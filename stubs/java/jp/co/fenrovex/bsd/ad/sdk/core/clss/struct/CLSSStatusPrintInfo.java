package jp.co.fenrovex.bsd.ad.sdk.core.clss.struct;

/**
 * Stand-in for the printer SDK's CLSSStatusPrintInfo (the SDK's jar is not available): the flat
 * fields of a print status reply. CLSSStatusResponsePrint extends it; its native parser fills the
 * fields and its factory methods turn the parallel arrays into CLSSInkInfo / CLSSBatteryInfo /
 * CLSSStatusDetailList objects. 65535 (or null, -1 for levels) means "not in the reply".
 */
public class CLSSStatusPrintInfo extends CLSSStatusInfo {
    public String jobID;
    public int complete_impression;

    public int[] batteryInfo_status;
    public int batteryInfo_level;

    public String[] inkinfo_model;
    public String[] inkinfo_color;
    public int[] inkinfo_inkstatus;
    public int[] inkinfo_level;
    public int[] inkinfo_order;

    public int listNum;
    public String[] itemId;
    public int[] severity;
    public String[] summary;
    public String[] errorCode;

    public int[] bininfo_number;
    public long[] bininfo_current_papersize_width;

    public CLSSStatusPrintInfo() {
        init();
    }

    /** Clears every field back to "not in the reply". */
    public void init() {
        jobID = null;
        status = 65535;
        statusDetail = 65535;
        support_codeID = null;
        complete_impression = 65535;
        batteryInfo_status = null;
        batteryInfo_level = -1;
        inkinfo_model = null;
        inkinfo_color = null;
        inkinfo_inkstatus = null;
        inkinfo_level = null;
        inkinfo_order = null;
        listNum = 0;
        itemId = null;
        severity = null;
        summary = null;
        errorCode = null;
        bininfo_number = null;
        bininfo_current_papersize_width = null;
    }
}
