/*
 * Timer task that cancels and purges the activity's scanTimer, then posts a message with what = 12
 * to the activity's handler. The follow-up work therefore runs on that handler's looper rather
 * than on the timer thread.
 */
package app.ui.listener;

import android.os.Message;

import com.ixderex.pt4cut.CustomPicUvActivity;

import java.util.TimerTask;

/**
 * 自制UV，定时任务：停止计时器并发送消息12
 */

public class CustomPicUvMessageTask extends TimerTask{

    public final CustomPicUvActivity activity;

    public CustomPicUvMessageTask(CustomPicUvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scanTimer.cancel();
        activity.scanTimer.purge();
        Message msg = activity.handler.obtainMessage();
        msg.what = 12;
        activity.handler.sendMessage(msg);
    }
}
