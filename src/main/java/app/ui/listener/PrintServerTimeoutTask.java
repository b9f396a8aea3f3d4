/*
 * Timer task that stops and purges the activity's search timer, then sends message 12 to
 * resultHandler.
 */
package app.ui.listener;

import android.os.Message;

import com.ixderex.pt4cut.CustomPicPrintServerActivity;

import java.util.TimerTask;

/**
 * Stops the activity's timer and posts message 12 to its handler
 */
public class PrintServerTimeoutTask extends TimerTask {
    public final CustomPicPrintServerActivity activity;

    public PrintServerTimeoutTask(CustomPicPrintServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Cancelling from inside the task lets this run finish but prevents any further scheduled
        // runs on that timer.
        activity.searchTimer.cancel();
        activity.searchTimer.purge();
        
        Message msg = activity.resultHandler.obtainMessage();
        msg.what = 12;
        activity.resultHandler.sendMessage(msg);
    }
}
