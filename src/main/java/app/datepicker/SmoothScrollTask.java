/*
 * Eases a LoopView onto an item boundary after a scroll. Each tick moves scrollOffset by a tenth
 * of the remaining distance, at least one pixel, and redraws. Once the distance reaches zero, it
 * stops the timer and sends message 3000 to report the selection.
 */
package app.datepicker;

import com.ixderex.date.LoopView;

import java.util.Timer;
import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    public final LoopView loopView;
    public final int initialOffset;
    public final Timer timer;
    /**
     * Sentinel value meaning the target distance has not been computed yet.
     */
    public int remainingOffset = Integer.MAX_VALUE;
    public int step = 0;

    public SmoothScrollTask(LoopView loopView, int initialOffset, Timer timer) {
        this.loopView = loopView;
        this.initialOffset = initialOffset;
        this.timer = timer;
    }

    public final void run() {
        // Snap to the nearer item on the first run
        if (remainingOffset == Integer.MAX_VALUE) {
            if (initialOffset < 0) {
                LoopView loop = this.loopView;
                // An offset past half an item goes on to the next item; otherwise it returns to
                // zero. With item height times spacing of 60 and an offset of -40, the remaining
                // distance is -20, so the scroll ends at -60.
                if ((float) (-initialOffset) > (float) loop.itemHeight * loop.lineSpacingMultiplier / 2.0F) {
                    remainingOffset = (int) (-loop.lineSpacingMultiplier * (float) loop.itemHeight - (float) initialOffset);
                } else {
                    remainingOffset = -initialOffset;
                }
            } else {
                LoopView loop = this.loopView;
                if ((float) initialOffset > (float) loop.itemHeight * loop.lineSpacingMultiplier / 2.0F) {
                    remainingOffset = (int) (loop.lineSpacingMultiplier * (float) loop.itemHeight - (float) initialOffset);
                } else {
                    remainingOffset = -initialOffset;
                }
            }
        }

        // A remaining distance of -20 gives a step of -2. Below 10 the 10% truncates to 0, and the
        // ±1 floor keeps it moving.
        step = (int) ((float) remainingOffset * 0.1F);
        if (step == 0) {
            if (remainingOffset < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }

        if (Math.abs(remainingOffset) <= 0) {
            this.timer.cancel();
            this.loopView.scrollHandler.sendEmptyMessage(3000);
        } else {
            LoopView loop = this.loopView;
            loop.scrollOffset += step;
            loop.scrollHandler.sendEmptyMessage(1000);
            remainingOffset -= step;
        }
    }
}
