/*
 * Sleeps in a polling loop, so it is meant for a background thread, while a main-looper Handler
 * receives the shared reader's messages and forwards them. The volatile finished flag is the only
 * state shared between the two threads.
 */
package app.ui.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixderex.pt4cut.SearchBleActivity;

import app.http.StreamReaderThread;
import app.plot.PrefsStore;

/**
 * Read loop of the Bluetooth handshake on the device search screen. It makes sure the shared
 * reader runs, passes every reply on to the screen's handler as what 6 (where GETVF; leads to
 * GETPSC;, the PSC reply to USERID:, YES/NO to GETHOMEDIST;), and once the last reply of the chain
 * has arrived (HOMEDIST:, or PSC: when no user is logged in) it sends what 8, which stops this loop
 * and closes the screen.
 */
public class ReadLoop implements Runnable {
    public final SearchBleActivity activity;
    /**
     * Written by forward on the main thread and read by the polling loop, hence volatile.
     */
    public volatile boolean finished = false;

    public ReadLoop(SearchBleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The connect step has normally started the reader on the new link already; it is then
        // only re-pointed here, otherwise a reader is started.
        Handler forwarder = new Handler(Looper.getMainLooper(), this::forward);
        StreamReaderThread reader = StreamReaderThread.getInstance();
        // A reader that is alive and not stopped is reused by swapping its handler; a dead or
        // stopped one is replaced by a new reader from startReading.
        if (reader.isAlive() && !reader.stopped) {
            reader.handler = forwarder;
        } else {
            reader = StreamReaderThread.startReading(forwarder);
        }
        try {
            while (!finished) {
                if (activity.isDestroyed()) {
                    // A destroyed screen ends the loop without restoring the reader's handler or
                    // sending what 8; an interrupt below does the same.
                    return;
                }
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            return;
        }
        // Later screens re-point the reader at their own handler.
        reader.handler = activity.handler;
        activity.handler.sendEmptyMessage(8);
    }

    /** Hands one reply to the screen and notes whether it ends the handshake. */
    public boolean forward(Message msg) {
        // A copy is sent because the incoming message is still being dispatched and cannot be
        // queued a second time.
        Message copy = Message.obtain(msg);
        activity.handler.sendMessage(copy);
        // The handshake is judged only from what 6 messages carrying a String; everything else is
        // just passed on.
        if (msg.what == 6 && msg.obj instanceof String) {
            String reply = (String) msg.obj;
            if (reply.contains("HOMEDIST:")) {
                finished = true;
            } else if (reply.contains("PSC:") && reply.contains(",")
                    && new PrefsStore().getString2(activity, "user").equals("0")) {
                finished = true;
            }
        }
        // Returning true marks the message as handled by this callback.
        return true;
    }
}
