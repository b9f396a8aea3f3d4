package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSConfigurationDeviceInfo;

/**
 * Parse the information element of the device configuration response of the printer.
 * 
 */
public class CLSSConfigurationResponseDevice extends CLSSConfigurationDeviceInfo {

    public native int WrapperCLSSParseConfigurationResponseDevice(String configuration);

    public String xml = null;

    public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

    /**
     * Setting up the object instance.
     */
    public CLSSConfigurationResponseDevice() {
        super.init();
    }

    /**
     * Setting up the object instance.
     * 
     * @param configuration
     *            Device configuration response[XML format string]
     * @throws CLSS_Exception
     *             Error code is required to the result of the processing.
     */
    public CLSSConfigurationResponseDevice(String configuration) throws CLSS_Exception {
        xml = configuration;

        try {
            super.init();

            // The native result is ignored; only thrown exceptions are reported to the caller.
            WrapperCLSSParseConfigurationResponseDevice(xml);
        } catch (UnsatisfiedLinkError e) {
            throw new CLSS_Exception(str_error);
        } catch (Exception e) {
            // The fields are reset so a failed parse leaves no partial data behind.
            super.init();
            throw new CLSS_Exception(e.toString());
        }
    }
}
