/*
 * Reacts to print-job updates for the Canon picture screen: once a job reports done, it closes the
 * progress dialog if shown, re-enables the send button and prepares a new job.
 */
package app.ui.listener;

import app.print.control.JobListener;

import com.ixderex.pt4cut.CustomPicCanonActivity;
import com.ixderex.pt4cut.R;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

/**
 * 佳能打印状态监听
 */
public class CanonPrintCallback extends JobListener implements UiListener {
	
	public final CustomPicCanonActivity activity;
	
	public CanonPrintCallback(CustomPicCanonActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void notifyJob(CanonPrintJob printJob) {
		if (printJob.isDone()) {
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
				activity.progressDialog.cancel();
			}
			activity.findViewById(R.id.bt_send_file).setEnabled(true);
			// Replaces the finished job with a fresh one from the activity, ready for the next
			// send.
			activity.printJob = activity.createPrintJob();
		}
	}	
}
