/*
 * Turns touch gestures on a LoopView into inertial scrolling: a fling starts a FlingScrollTask
 * repeating every 20 ms with the vertical velocity, and a new touch cancels the running timer.
 */
package app.datepicker;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixderex.date.LoopView;

import java.util.Timer;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final LoopView loopView;

    public FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    
    public final boolean onDown(MotionEvent event) {
       Timer timer = this.loopView.timer;
       if (timer != null) {
          timer.cancel();
       }

       return true;
    }

    
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
       LoopView loop = this.loopView;
       Timer timer = new Timer();
       // Stored on the view so the next onDown can cancel it.
       loop.timer = timer;
       timer.schedule(new FlingScrollTask(loop, velocityY, timer), 0L, 20L);
       return true;
    }
}
