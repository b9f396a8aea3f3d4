/*
 * Parses a device status XML response with a native JNI parser into the fields inherited from
 * CLSSStatusDeviceInfo. The constructor calls the inherited init() before parsing and keeps the
 * raw XML and the native return code. It turns an unbound native method or any other exception
 * into a CLSS_Exception.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusDeviceInfo;

public class CLSSStatusResponseDevice extends CLSSStatusDeviceInfo {

	public String xml = null;

	public int result;

	public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

	public CLSSStatusResponseDevice(String xml) throws CLSS_Exception {
		statusResponseInfo(xml);
	}

	private void statusResponseInfo(String xml) throws CLSS_Exception {
		this.xml = xml;

		try {
			init();
			result = WrapperCLSSParseStatusResponseDevice(xml);
			if (result < 0) {
				TraceLog.logCaller("");
			}
		} catch (UnsatisfiedLinkError e) {
			throw new CLSS_Exception(str_error);
		} catch (Exception e) {
			init();
			throw new CLSS_Exception(e.toString());

		}

		return;
	}

	public native int WrapperCLSSParseStatusResponseDevice(String xml);
}
