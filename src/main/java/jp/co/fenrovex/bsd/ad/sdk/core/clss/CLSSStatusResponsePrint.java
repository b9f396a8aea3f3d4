/*
 * Parses a print status XML response, optionally for one job ID, with a native JNI parser that
 * fills the arrays and counters inherited from CLSSStatusPrintInfo. The parse runs once in the
 * constructor, with the same init, parse and wrap-errors steps as the device response. The factory
 * methods then copy those inherited values into battery, ink and status-detail objects, so they
 * are meaningful only after construction.
 */
package jp.co.fenrovex.bsd.ad.sdk.core.clss;

import app.power.TraceLog;

import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSBatteryInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSInkInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusDetailList;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusDetailListInfo;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSStatusPrintInfo;

public class CLSSStatusResponsePrint extends CLSSStatusPrintInfo {

	public String xml = null;

	public int result;

	public String str_error = "load library Error( nothing code \" System.loadLibrary();\" or nothing JNI folder)";

	public CLSSStatusResponsePrint(String xml, int printArea)
			throws CLSS_Exception {
		// Passes a null jobId, so the parse is not tied to one job.
		statusResponseInfo(xml, null, printArea);
	}
	
	public CLSSStatusResponsePrint(String xml, String jobId, int printArea)
			throws CLSS_Exception {
		statusResponseInfo(xml, jobId, printArea);
	}

	private void statusResponseInfo(String xml, String jobId, int printArea)
			throws CLSS_Exception {
		this.xml = xml;

		try {
			init();
			result = WrapperCLSSParseStatusResponsePrint(xml, jobId, printArea);
			// A negative native code is only logged, and the constructor still completes, so
			// callers must check result themselves.
			if (result < 0) {
				TraceLog.logCaller("");
			}
		} catch (UnsatisfiedLinkError e) {
			// UnsatisfiedLinkError is an Error, not an Exception, so the second catch would miss
			// it and it needs its own branch.
			throw new CLSS_Exception(str_error);
		} catch (Exception e) {
			init();
			throw new CLSS_Exception(e.toString());

		}

		return;
	}

	// Parser
	public native int WrapperCLSSParseStatusResponsePrint(String xml, String jobId,
			int printArea);

	// Object Factory
	public CLSSBatteryInfo CLSSBatteryInfoFactory() {
		// A level of -1 is treated the same as a missing status array, meaning no battery data was
		// parsed.
		if ((batteryInfo_status == null) || (batteryInfo_level == -1))
			return null;
		CLSSBatteryInfo __CLSSBatteryInfo = new CLSSBatteryInfo();
		__CLSSBatteryInfo.level = batteryInfo_level;
		if (batteryInfo_status != null) {
			// The copy has the full source length. Entries at and after the 65535 end marker keep
			// Java's default 0, so {1, 65535, 7} becomes {1, 0, 0}.
			__CLSSBatteryInfo.status = new int[batteryInfo_status.length];
		}
		// 65535 marks the end of the status entries
		for (int i = 0; (batteryInfo_status != null)
				&& (i < batteryInfo_status.length)
				&& (batteryInfo_status[i] != 65535); i++) {
			__CLSSBatteryInfo.status[i] = batteryInfo_status[i];
		}
		return __CLSSBatteryInfo;
	}

	public CLSSInkInfo[] CLSSInkInfoFactry() {
		if (inkinfo_model == null)
			return null;
		// inkinfo_model sets the count, so each other inkinfo_ array must hold at least this many
		// entries or indexing throws.
		int length = inkinfo_model.length;
		CLSSInkInfo[] clssInkInfo = new CLSSInkInfo[length];
		for (int i = 0; i < length; i++) {
			clssInkInfo[i] = new CLSSInkInfo();
			clssInkInfo[i].model = inkinfo_model[i];
			clssInkInfo[i].color = inkinfo_color[i];
			clssInkInfo[i].inkstatus = inkinfo_inkstatus[i];
			clssInkInfo[i].level = inkinfo_level[i];
			clssInkInfo[i].order = inkinfo_order[i];
		}

		return clssInkInfo;
	}

	public CLSSStatusDetailList CLSSStatusDetailListFactry() {
		CLSSStatusDetailList clssStatusDList = new CLSSStatusDetailList();
		clssStatusDList.listNum = listNum;
		// With listNum 0 the detail array is not allocated. Otherwise itemId, severity, summary
		// and errorCode must each hold at least listNum entries.
		if (listNum != 0) {
			clssStatusDList.statusDatailListInfo = new CLSSStatusDetailListInfo[listNum];
			for (int i = 0; i < listNum; i++) {
				clssStatusDList.statusDatailListInfo[i] = new CLSSStatusDetailListInfo();
				clssStatusDList.statusDatailListInfo[i].itemId = itemId[i];
				clssStatusDList.statusDatailListInfo[i].severity = severity[i];
				clssStatusDList.statusDatailListInfo[i].summary = summary[i];
				clssStatusDList.statusDatailListInfo[i].errorCode = errorCode[i];
			}
		}

		return clssStatusDList;
	}
}
