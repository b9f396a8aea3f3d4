package app.print.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.cache.print.PrintCapabilities;
import app.print.control.ListenerAdapter;

import discovery.PrinterSearch;

import java.util.concurrent.CountDownLatch;

/**
 * Print device discovery.
 */
public class PrintDispatcher {

	public static Handler handler = new DispatchHandler();

	/**
	 * Start network printer scan task.
	 *
	 * @param context  From application context.
	 * @param listener The listener for events.
	 */
	public static void startScan(Context context, Listener listener) {
		ScanRequest request = new ScanRequest();

		request.context = context;
		request.listener = listener;

		// The scan is started on the handler's thread, so checking and setting the active state
		// happen in order with the other handler messages.
		Message message = handler.obtainMessage(DispatchHandler.WHAT_BEGIN_SCAN, request);

		handler.sendMessage(message);
	}

	public static PrintCapabilities findDevice(@NonNull String settingsKey) {
		ScanLookup lookup = new ScanLookup(settingsKey);
		CountDownLatch latch = new CountDownLatch(1);

		new PrinterSearch(lookup.key).startSearch(new ResultCallback(lookup, latch));

		try {
			// Blocks the caller until the search reports its end code; an interrupt ends the wait
			// early and returns whatever has been found so far, possibly null.
			latch.await();
		} catch (InterruptedException ie) {
		}

		return lookup.result;
	}

	/**
	 * Listener for scan events.
	 */
	public interface Listener {}

	/**
	 * Message containing data to start a scan.
	 */
	public static class ScanRequest {

		public Context context;

		public Listener listener;

	}

	/**
	 * Static handler for {@link PrintDispatcher}.
	 */
	public static class DispatchHandler extends Handler {

		static final int WHAT_BEGIN_SCAN = 0;

		static final int WHAT_FINISH_SCAN = 1;

		static final int WHAT_ON_ENTRY = 2;

		static final int WHAT_REQUEST_ABORT = 3;

		public final Object lock = new Object();

		public Context context;

		/** Indicates if a scan is in progress. */
		public boolean active;

		/** Reported to the listener when the scan finishes. */
		public boolean completed;

		/** Set when an abort is requested; further entries are then dropped. */
		public boolean stopRequested;

		public Listener listener;

		/**
		 * Runs on the main looper: the class is first used on whichever thread touches it, e.g. the
		 * worker that connects to a typed printer IP, which has no looper of its own.
		 */
		public DispatchHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case WHAT_BEGIN_SCAN:
					ScanRequest request = (ScanRequest) message.obj;

					synchronized (this.lock) {
						// A scan already running, or a null context, is answered straight away
						// with a finished-false reply to the listener.
						if (this.active || (request.context == null)) {
							ListenerAdapter adapter = (ListenerAdapter) request.listener;
							Message reply = adapter.device.obtainMessage(1, Boolean.valueOf(false));
							adapter.device.sendMessage(reply);
							return;
						}

						this.active = true;
						this.completed = false;
						this.stopRequested = false;
						this.context = request.context;
						this.listener = request.listener;
					}

					(new Thread(new DiscoveryTask(this))).start();
					break;

				case WHAT_ON_ENTRY:
					synchronized (this.lock) {
						// Entries that arrive after the scan has finished are dropped.
						if (!this.active)
							return;
					}

					PrintCapabilities capabilities = (PrintCapabilities) message.obj;

					try {
						new StringBuilder().append(capabilities.name).append("(").append(capabilities.label).append(")");
						ListenerAdapter adapter = (ListenerAdapter) this.listener;
						new StringBuilder("#onFoundDevice: ").append(capabilities.name);
						Message found = adapter.device.obtainMessage(0, capabilities);
						adapter.device.sendMessage(found);
					} catch (Exception ex) {
						// ignore
					}
					break;

				case WHAT_FINISH_SCAN:
					synchronized (this.lock) {
						// The listener is told the value of completed, which nothing in this class
						// sets to true.
						this.active = false;
						this.stopRequested = false;
					}

					if (this.listener != null) {
						boolean result = this.completed;
						ListenerAdapter adapter = (ListenerAdapter) this.listener;
						Message reply = adapter.device.obtainMessage(1, Boolean.valueOf(result));
						adapter.device.sendMessage(reply);
					}
					break;

				case WHAT_REQUEST_ABORT:
					synchronized (this.lock) {
						if (!this.active)
							return;

						// Only stops entries from being forwarded; the search itself keeps
						// running.
						this.stopRequested = true;
					}
					break;
			}
		}
	}

	public static class ScanLookup {

		public String key;

		public PrintCapabilities result = null;

		public ScanLookup(@NonNull String settingsKey) {
			this.key = settingsKey;
		}
	}

}
