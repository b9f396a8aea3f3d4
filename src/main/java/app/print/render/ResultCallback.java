package app.print.render;

import app.cache.base.NameKey;
import app.cache.base.ResultListener;
import app.cache.print.PrintCapabilities;

import java.util.concurrent.CountDownLatch;

/**
 * Searches for a specific device.
 */
public class ResultCallback implements ResultListener {

	/**
	 * The lookup filled in for {@link PrintDispatcher#findDevice(String)}.
	 */
	public final PrintDispatcher.ScanLookup lookup;

	/**
	 * Single-step latch to hold up the search.
	 */
	public final CountDownLatch latch;

	/**
	 * Constructor.
	 *
	 * @param lookup The looked-up data
	 * @param latch  A single-step latch to hold up the search
	 */
	public ResultCallback(PrintDispatcher.ScanLookup lookup, CountDownLatch latch) {
		this.lookup = lookup;
		this.latch = latch;
	}

	@Override
	final public void onEntry(NameKey entry) {
		if (entry instanceof PrintCapabilities) {
			// Keeps the last entry whose label equals the key; entries of other types are ignored.
			if (this.lookup.key.equals(entry.label))
				this.lookup.result = (PrintCapabilities) entry;
		}
	}

	@Override
	final public void onCode(int result) {
		// The end code releases findDevice whether or not a match was found.
		this.latch.countDown();
	}

}
