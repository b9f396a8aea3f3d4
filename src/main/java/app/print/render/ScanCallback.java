package app.print.render;

import android.os.Message;

import app.cache.base.NameKey;
import app.cache.base.ResultListener;

/**
 * Handles actual network printer search events.
 */
public class ScanCallback implements ResultListener {

	/** The task that owns the callback. */
	public final DiscoveryTask task;

	/**
	 * Constructor.
	 *
	 * @param task The discovery task
	 */
	public ScanCallback(DiscoveryTask task) {
		this.task = task;
	}

	@Override
	final public void onEntry(NameKey entry) {
		synchronized (this.task.handler.lock) {
			// Checked under the handler's lock, so no entry is posted after an abort request has
			// been recorded.
			if (!this.task.handler.stopRequested) {
				Message message = this.task.handler.obtainMessage(PrintDispatcher.DispatchHandler.WHAT_ON_ENTRY, entry);

				this.task.handler.sendMessage(message);
			}
		}
	}

	@Override
	final public void onCode(int result) {
		synchronized (this.task.handler.lock) {

			// tells the handler the scan has finished
			this.task.handler.sendEmptyMessage(PrintDispatcher.DispatchHandler.WHAT_FINISH_SCAN);
		}
	}

}
