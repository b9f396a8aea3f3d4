package app.print.render;

import discovery.PrinterSearch;

/**
 * Background task for the search.
 * The callback handler must be called in a thread-safe manner.
 * When onCode is called, the scan is complete.
 */
public class DiscoveryTask implements Runnable {

	/**
	 * The owning dispatch handler.
	 */
	public final PrintDispatcher.DispatchHandler handler;

	/**
	 * Constructor.
	 *
	 * @param handler the owning dispatch handler
	 */
	public DiscoveryTask(PrintDispatcher.DispatchHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		(new PrinterSearch(this.handler.context)).startSearch(new ScanCallback(this));
	}

}
