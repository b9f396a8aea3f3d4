package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import java.util.Locale;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSCancelJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSEndJobParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSGetStatusParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSModeShiftParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintSettingsInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSendDataParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetJobConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSSetPageConfigurationParam;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStartJobParam;

/**
 * Stand-in for the printer SDK's CLSSMakeCommand (its native command builder is not available):
 * builds the CLSS request XML for each operation from its parameters. Every command has the form
 * <pre>
 * &lt;?xml version="1.0" encoding="utf-8"?&gt;
 * &lt;cmd&gt;&lt;contents&gt;&lt;operation&gt;GetStatus&lt;/operation&gt;
 *   &lt;param_set servicetype="print"&gt;&lt;jobID&gt;00000002&lt;/jobID&gt;...&lt;/param_set&gt;
 * &lt;/contents&gt;&lt;/cmd&gt;
 * </pre>
 * (IJ operations use &lt;ijoperation&gt; instead of &lt;operation&gt;). The reply carries the same
 * operation name with "Response" appended; CLSSResponseCommon reads it back. Values equal to 65535
 * or null are left out. A missing mandatory value throws CLSS_Exception.
 */
public class CLSSMakeCommand {

    static final String[] SERVICE_NAMES = {
            "print", "device", "scan", "maintenance", "media", "joblog", "counter", "pli",
            "remotesetup", "fax", "eis"
    };

    public String getGetCapability(int serviceType) throws CLSS_Exception {
        return new Builder("operation", "GetCapability", serviceType).build();
    }

    /** [sic] the SDK's spelling. */
    public String getGetConfigration(int serviceType) throws CLSS_Exception {
        return new Builder("operation", "GetConfiguration", serviceType).build();
    }

    public String getGetStatus(CLSSGetStatusParam param) throws CLSS_Exception {
        checkParam(param);
        // A null job ID asks for the printer status without a job.
        return new Builder("operation", "GetStatus", param.serviceType)
                .add("jobID", param.jobID).build();
    }

    public String getStartJob(CLSSStartJobParam param) throws CLSS_Exception {
        checkParam(param);
        return new Builder("operation", "StartJob", param.serviceType)
                .add("jobID", required(param.jobID, "jobID"))
                .add("bidi", param.bidi)
                .add("hostenvironment", param.hostEnvID)
                .add("keymisdetection", param.keyMisdetection)
                .add("forcepmdetection", param.forcepmdetection)
                .add("uuid", param.uuid)
                .add("applicationID", param.applicationID)
                .build();
    }

    public String getSendData(CLSSSendDataParam param) throws CLSS_Exception {
        checkParam(param);
        if (param.dataSize == 65535 || param.dataSize < 0) {
            throw new CLSS_Exception("dataSize is not set", CLSS_Exception.CLSS_ERROR_OTHER);
        }
        return new Builder("operation", "SendData", 0)
                .add("jobID", required(param.jobID, "jobID"))
                .add("format", param.format)
                .add("datasize", Long.toString(param.dataSize))
                .build();
    }

    public String getModeShift(CLSSModeShiftParam param) throws CLSS_Exception {
        checkParam(param);
        return new Builder("ijoperation", "ModeShift", param.serviceType)
                .add("jobID", required(param.jobID, "jobID"))
                .add("ijmode", required(param.ijMode, "ijMode"))
                .build();
    }

    public String getEndJob(CLSSEndJobParam param) throws CLSS_Exception {
        checkParam(param);
        return new Builder("operation", "EndJob", param.serviceType)
                .add("jobID", required(param.jobID, "jobID")).build();
    }

    public String getCancelJob(CLSSCancelJobParam param) throws CLSS_Exception {
        checkParam(param);
        return new Builder("operation", "CancelJob", param.serviceType)
                .add("jobID", required(param.jobID, "jobID")).build();
    }

    public String getSetPageConfiguration(CLSSSetPageConfigurationParam param) throws CLSS_Exception {
        checkParam(param);
        return new Builder("ijoperation", "SetPageConfiguration", 0)
                .add("jobID", required(param.jobID, "jobID"))
                .add("nextpage", param.nextPage)
                .add("preparation", param.preraration)
                .build();
    }

    /**
     * @param printMode the printer's mode (PrintCapabilities.printerMode), sent as the mode attribute
     */
    public String getSetJobConfiguration(CLSSSetJobConfigurationParam param, int printMode)
            throws CLSS_Exception {
        checkParam(param);
        return new Builder("operation", "SetJobConfiguration", 0)
                .mode(printMode)
                .add("jobID", required(param.jobID, "jobID"))
                .add("datetime", param.dateTime)
                .add("devicesideguide", param.deviceSideGuide)
                .add("mediadetection", param.mediaDetec)
                .build();
    }

    /**
     * @param target    which settings block to send (1 = print settings)
     * @param printMode the printer's mode (PrintCapabilities.printerMode), sent as the mode attribute
     */
    public String getSetConfiguration(CLSSSetConfigurationParam param, int target, int printMode)
            throws CLSS_Exception {
        checkParam(param);
        CLSSPrintSettingsInfo s = param.printSettings;
        if (target == 1 && s == null) {
            throw new CLSS_Exception("printSettings is not set", CLSS_Exception.CLSS_ERROR_OTHER);
        }
        Builder b = new Builder("operation", "SetConfiguration", param.serviceType)
                .mode(printMode)
                .add("jobID", required(param.jobID, "jobID"));
        if (s != null) {
            b.add("papersize", s.papersize)
                    .add("mediatype", s.mediatype)
                    .add("borderlessprint", s.borderlessprint)
                    .add("colormode", s.colormode)
                    .add("duplexprint", s.duplexprint)
                    .add("quality", s.quality)
                    .add("inputbin", s.inputbin)
                    .add("papergap", s.papergap)
                    .add("loadmediatype", s.loadmediatype)
                    .add("multitraytype", s.multitraytype)
                    .add("multitraypos", s.multitraypos);
        }
        return b.build();
    }

    private static void checkParam(Object param) throws CLSS_Exception {
        if (param == null) {
            throw new CLSS_Exception("param is null", CLSS_Exception.CLSS_ERROR_OTHER);
        }
    }

    private static String required(String value, String name) throws CLSS_Exception {
        if (value == null || value.isEmpty()) {
            throw new CLSS_Exception(name + " is not set", CLSS_Exception.CLSS_ERROR_OTHER);
        }
        return value;
    }

    static String serviceName(int serviceType) throws CLSS_Exception {
        if (serviceType < 0 || serviceType >= SERVICE_NAMES.length) {
            throw new CLSS_Exception("invalid service type " + serviceType, CLSS_Exception.CLSS_ERROR_OTHER);
        }
        return SERVICE_NAMES[serviceType];
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final class Builder {
        private final String tag;
        private final String operation;
        private final String service;
        private String mode;
        private final StringBuilder params = new StringBuilder();

        Builder(String tag, String operation, int serviceType) throws CLSS_Exception {
            this.tag = tag;
            this.operation = operation;
            this.service = serviceName(serviceType == 65535 ? 0 : serviceType);
        }

        Builder mode(int printMode) {
            this.mode = String.format(Locale.ENGLISH, "%d", printMode);
            return this;
        }

        Builder add(String name, String value) {
            if (value != null) {
                params.append('<').append(name).append('>').append(escape(value))
                        .append("</").append(name).append('>');
            }
            return this;
        }

        Builder add(String name, int value) {
            return (value == 65535) ? this : add(name, Integer.toString(value));
        }

        String build() {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
            sb.append("<cmd><contents><").append(tag).append('>').append(operation)
                    .append("</").append(tag).append('>')
                    .append("<param_set servicetype=\"").append(service).append('"');
            if (mode != null) {
                sb.append(" mode=\"").append(mode).append('"');
            }
            sb.append('>').append(params).append("</param_set></contents></cmd>");
            return sb.toString();
        }
    }
}
