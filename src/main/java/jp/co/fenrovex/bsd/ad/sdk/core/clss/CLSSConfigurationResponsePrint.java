package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintSettingsInfo;

/**
 * Parse the attribute of the printing image and paper configuration from the configuration response. <br>
 * 
 */
public class CLSSConfigurationResponsePrint extends CLSSPrintSettingsInfo {
    private native int WrapperCLSSParseConfigurationResponsePrint(String configuration, String mediaType,
            int pageSize);

    public String xml = null;

    public static final String STR_ERROR = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

    /**
     * Setting up the object instance.
     * 
     * @param configuration
     *            Printend configuration response[XML format string]
     * @param mediaTemplate
     *            MediaTemplate value
     * @param mediaType
     *            mediaType value
     * @throws CLSS_Exception
     *             Error code is required to the result of the processing.
     */
    public CLSSConfigurationResponsePrint(String configuration, String mediaTemplate, int mediaType)
            throws CLSS_Exception {
        xml = configuration;

        try {
            // The parameters are passed in declaration order, so mediaTemplate goes to the native
            // mediaType slot and mediaType to pageSize.
            int ret = WrapperCLSSParseConfigurationResponsePrint(xml, mediaTemplate, mediaType);

            if (0 > ret) {
                TraceLog.logCaller("");
            }
        } catch (UnsatisfiedLinkError e) {
            throw new CLSS_Exception(STR_ERROR);
        } catch (Exception e) {
            // The fields are reset only on exceptions; a negative return keeps whatever the parser
            // wrote.
            super.init();
            throw new CLSS_Exception(e.toString());
        }
    }

    /**
     * Setting up the object instance.
     */
    public CLSSConfigurationResponsePrint() {
    }

}
