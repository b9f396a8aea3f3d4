package app.ui.listener;

import android.content.Intent;
import android.os.Bundle;

import com.ixderex.pt4cut.ClassifyActivity;

import app.plot.AppSettings;

/**
 * Runnable that sends default settings to the device and then launches ClassifyActivity.
 */
public class ClassifyLaunchRunnable implements Runnable {

    // MeFragment that invoked this runnable
    public final MeFragment me;

    public ClassifyLaunchRunnable(MeFragment me){
        this.me = me;
    }

    /**
     * Sends two device commands, records the matching values in the shared settings, then closes
     * the dialog and worker and opens ClassifyActivity.
     */
    @Override
    public void run() {
        try {
            // Set initial force and wait for device to process
            me.userInfoView.runTask("THCF300;");
            AppSettings.getInstance().leftMargin = "300";
            // Pauses 1200 ms so the device can process the first command before the second is
            // sent; this blocks the calling thread.
            Thread.sleep(1200);

            // Send the THCV value
            me.userInfoView.runTask("THCV50;");
            AppSettings.getInstance().topMargin = "50";

            // Close progress dialog if showing
            if (me.progressDialog != null && me.progressDialog.isShowing()) {
                me.progressDialog.dismiss();
            }

            // Stop the worker thread
            if (me.threadC != null) {
                // Interrupts and clears the worker so a second launch finds no stale thread.
                me.threadC.interrupt();
                me.threadC = null;
            }

            // Launch ClassifyActivity
            Bundle bundle = new Bundle();
            bundle.putInt("id", 2);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(me.context, ClassifyActivity.class);
            me.startActivity(intent);
            // The hosting activity is finished, so back navigation does not return to it.
            me.getActivity().finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
