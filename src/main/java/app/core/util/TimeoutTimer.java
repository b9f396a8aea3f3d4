/*
 * Sets a volatile flag and clears it on the main looper after a delay.
 */
package app.core.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Debounce flag of the cut button: start(ms) sets running, and it clears itself after ms, so a
 * second GETVER within that time is refused.
 */
public class TimeoutTimer {
    public volatile boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            running = false;
        }
    };

    public void start(long ms) {
        running = true;
        // Dropping the pending clear makes a new start extend the window. Example: start(2000) and
        // then start(2000) a second later keep running true until three seconds after the first
        // call.
        handler.removeCallbacks(clear);
        handler.postDelayed(clear, ms);
    }
}
