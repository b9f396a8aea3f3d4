package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSCapabilityDeviceInfo;

/**
 * Parse the information element of the capability response of the printer.
 *
 */
public class CLSSCapabilityResponseDevice extends CLSSCapabilityDeviceInfo {
    
    public String xml = null;

    public native int WrapperCLSSParseCapabilityResponseDevice(String capa);
    public native int WrapperCLSSParseCapabilityResponseDeviceHasService(String capa, int serviceId); 

    public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

    /**
     * Setting up the object instance.
     */
    public CLSSCapabilityResponseDevice() {
        super.init();
    }
    
    /**
     * Setting up the object instance.
     * 
     * @param capa
     *            Capability response[XML format string]
     * @throws CLSS_Exception
     *             Error code is required to the result of the processing.
     */
    public CLSSCapabilityResponseDevice(String capa) throws CLSS_Exception {
        xml = capa;

        // -3 is the code passed to CLSS_Exception when the parser throws before returning a value.
        int result = -3;
        
        try {
            super.init();

            result = WrapperCLSSParseCapabilityResponseDevice(xml);

            // A negative parser result is only logged here, not thrown, so the caller receives an
            // object whose fields may be partly filled.
            if (0 > result) {
                TraceLog.logCaller("");
            }
        } catch (UnsatisfiedLinkError e) {
            throw new CLSS_Exception(str_error);
        } catch (Exception e) {
            // The fields are reset before throwing, so a failed parse leaves no partial data
            // behind.
            super.init();
            throw new CLSS_Exception(e.toString(), result);
        }
    }

    /**
     * Acquisition of a whether the device can support the information element.
     * 
     * @param serviceId
     *            Information element ID
     * @return The result reported by the native parser
     * @throws CLSS_Exception
     *             Error code is required to the result of the processing.
     */
    public int hasService(int serviceId) throws CLSS_Exception{
        // xml is null when the no-argument constructor was used; in that case null is passed
        // straight to the native call.
        int result = -3;
        try {
            result = WrapperCLSSParseCapabilityResponseDeviceHasService(xml, serviceId);
        }catch(java.lang.UnsatisfiedLinkError e){
            throw new CLSS_Exception(str_error);
        }            
        return result;
    }
}
