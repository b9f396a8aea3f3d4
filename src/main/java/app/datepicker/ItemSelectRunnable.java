/*
 * Reports the LoopView's current item index to its listener; ScrollHandler posts this after a
 * scroll settles.
 */
package app.datepicker;

import com.ixderex.date.LoopView;

public final class ItemSelectRunnable implements Runnable {
    public final LoopView loopView;
	
	public ItemSelectRunnable(LoopView loopView) {
        this.loopView = loopView;
    }

    public final void run() {
        LoopView loop = this.loopView;
        loop.listener.onItemSelected(loop.getCurrentItem());
    }
}
