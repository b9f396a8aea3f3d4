package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPrintMediaMapInfo;

/**
 * Parse the attribute of the printing paper from the media map of a printing device capability response.
 * 
 */
public class CLSSCapabilityResponsePrintMediaMap extends CLSSPrintMediaMapInfo {
    public native int WrapperCLSSParseCapabilityResponsePrintMediaMap(String capa, int recordNum);

    public String xml = null;

    public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

    /**
     * Stores the capability response to be parsed.
     * 
     * @param capa
     *            Capability response[XML format string]
     */
    public CLSSCapabilityResponsePrintMediaMap(String capa) {
        xml = capa;
    }

    /**
     * Acquires the attributes of the printing paper, and store it in the media map member variable.
     * 
     * @param recordNum
     *            the media map's number of records
     * @return This class instances
     * @throws CLSS_Exception
     *             Error code is required to the result of the processing.
     */
    public CLSSPrintMediaMapInfo get(int recordNum) throws CLSS_Exception {
        // Fields are reset before each parse, so repeated calls do not mix records. Negative
        // results are only logged, and the same instance is returned each time.
        int result = -3;
        try {
            super.init();

            result = WrapperCLSSParseCapabilityResponsePrintMediaMap(xml, recordNum);

            if (0 > result) {
                TraceLog.logCaller("");
            }
        } catch (UnsatisfiedLinkError e) {
            throw new CLSS_Exception(str_error);
        } catch (Exception e) {
            throw new CLSS_Exception(e.toString(), result);
        }

        return this;
    }
}
