/*
 * Runs every 20 ms after a fling, moving the LoopView's scrollOffset by a velocity that loses 20
 * per tick, and asks the view's handler to redraw after each tick. When the velocity falls to 20
 * or below, the timer stops and message 2000 hands off to the view's post-fling step.
 */
package app.datepicker;

import com.ixderex.date.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class FlingScrollTask extends TimerTask {
    public final LoopView loopView;
    public final float velocity;
    public final Timer timer;
    /**
     * Sentinel value meaning the first run has not happened yet.
     */
    public float remainingVelocity = 2.147484E09F;
	
	public FlingScrollTask(LoopView loopView, float velocity, Timer timer) {
       this.loopView = loopView;
       this.velocity = velocity;
       this.timer = timer;
    }

    public final void run() {
       // Clamp the starting velocity on the first run
       if (remainingVelocity == 2.147484E09F) {
          if (Math.abs(this.velocity) > 2000.0F) {
             if (this.velocity > 0.0F) {
                remainingVelocity = 2000.0F;
             } else {
                remainingVelocity = -2000.0F;
             }
          } else {
             remainingVelocity = this.velocity;
          }
       }

       if (Math.abs(remainingVelocity) >= 0.0F && Math.abs(remainingVelocity) <= 20.0F) {
          this.timer.cancel();
          this.loopView.scrollHandler.sendEmptyMessage(2000);
          return;
       }

       // Pixels moved this tick are velocity times 10/1000, so 2000 gives 20 px. Starting from
       // 2000, the decay of 20 per tick gives about 99 moving ticks.
       int step = (int)(remainingVelocity * 10.0F / 1000.0F);
       LoopView loop = this.loopView;
       int offset = loop.scrollOffset - step;
       loop.scrollOffset = offset;
       // Stop at the first and last item when the list does not wrap
       if (!loop.cyclic) {
          int initialPosition = loop.initialPosition;
          float spacing = loop.lineSpacingMultiplier;
          int itemHeight = loop.itemHeight;
          // The lower edge is the first item, at -initialPosition item heights (height times
          // spacing). The offset is pinned there and the velocity set to 40, which decays to 20
          // and stops the timer on the next tick. The last-item bound below does the same with
          // -40.
          if (offset <= (int)(itemHeight * spacing * -initialPosition)) {
             remainingVelocity = 40.0F;
             loop.scrollOffset = (int)(spacing * itemHeight * -initialPosition);
          } else {
             int lastIndex = this.loopView.items.size() - 1;
             LoopView lowerLoop = this.loopView;
             float lastPosition = lastIndex - lowerLoop.initialPosition;
             if (offset >= (int)(lowerLoop.lineSpacingMultiplier * lowerLoop.itemHeight * lastPosition)) {
                int lastIndexAgain = lowerLoop.items.size() - 1;
                LoopView upperLoop = this.loopView;
                float lastPositionAgain = lastIndexAgain - upperLoop.initialPosition;
                lowerLoop.scrollOffset = (int)(upperLoop.lineSpacingMultiplier * upperLoop.itemHeight * lastPositionAgain);
                remainingVelocity = -40.0F;
             }
          }
       }

       float current = remainingVelocity;
       if (current < 0.0F) {
          remainingVelocity = current + 20.0F;
       } else {
          remainingVelocity = current - 20.0F;
       }

       this.loopView.scrollHandler.sendEmptyMessage(1000);
    }
}
