/*
 * Handles messages sent by the timer tasks, on the handler's thread: 1000 redraws the view, 2000
 * calls scrollFromStart after a fling, and 3000 reports the selection 200 ms later if a listener
 * is set.
 */
package app.datepicker;

import android.os.Handler;
import android.os.Message;

import com.ixderex.date.LoopView;

public final class ScrollHandler extends Handler {
    public final LoopView loopView;
	
	public ScrollHandler(LoopView loopView) {
        this.loopView = loopView;
    }

   
    public final void handleMessage(Message msg) {
       if (msg.what == 1000) {
          loopView.invalidate();
       }

       if (msg.what == 2000) {
          LoopView.scrollFromStart(loopView);
       } else if (msg.what == 3000 && loopView.listener != null) {
          (new Handler()).postDelayed((Runnable)(new ItemSelectRunnable(loopView)), 200L);
       }

       super.handleMessage(msg);
    }
}
