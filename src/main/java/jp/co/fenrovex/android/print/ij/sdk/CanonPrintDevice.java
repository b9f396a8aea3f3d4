package jp.co.fenrovex.android.print.ij.sdk;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.download.core.DownloadTask;
import app.print.control.JobListener;
import app.print.control.PrinterStatus;
import app.print.control.PrinterStatusListener;
import app.print.control.PrintJobThread;
import app.print.control.PrintThread;
import app.print.control.StatusPollThread;
import app.print.render.CodeMaps;
import app.cache.print.PrintCapabilities;
import app.print.settings.PrintSettings;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob.Configuration;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob.PrintJobStatus;
import jp.co.fenrovex.bsd.ad.sdk.core.clss.struct.CLSSPaperSizeInfo;

/**
 * The representation of the mobile printer.
 * 
 *
 */
public final class CanonPrintDevice extends CanonPrintDeviceBase {

	/**
	 * The mobile printer device status. 
	 * 
	 *
	 */
	public enum DeviceStatus {
		/**
		 *  The Printer is Idle status. 
		 */
		Idle,
		/**
		 *  The Printer is Printing status. 
		 */
		Printing,
		/**
		 *  The Printer is Busy status. 
		 */
		Busy,
		/**
		 *  The Printer is PaperEmpty status. 
		 */
		PaperEmpty,
		/**
		 *  The Printer is PaperJammed status. 
		 */
		PaperJammed,
		/**
		 *  The Printer is CoverOpened status. 
		 */
		CoverOpened,
		/**
		 *  The Printer is GeneralError status. 
		 */
		GeneralError,
		/**
		 *  The Printer is Canceled status. 
		 */
		Canceled,
		/**
		 *  The Printer is Unknown status. 
		 */
	    Unknown
	}


	/**
	 * Handler for status polling and print job processing.
	 */
	public static final class PrintJobHandler	extends Handler
	{
		/**
		 * Every field holds its target weakly, so the handler does not keep the context, device,
		 * provider or listener alive; each get() may return null.
		 */
		public static final String TAG = PrintJobHandler.class.getSimpleName();
		
		/**
		 * constructor
		 */
		public PrintJobHandler(Context context, Looper looper, CanonPrintDevice device,DownloadTask statusProvider,JobListener jobListener) {
			super(looper);
			contextRef = new WeakReference<Context>(context);
			deviceRef = new WeakReference<CanonPrintDevice>(device);
			statusProviderRef = new WeakReference<DownloadTask>(statusProvider);
			listenerRef = new WeakReference<JobListener>(jobListener);
		}

		/**
		 * Reports device status
		 * 
		 * @param listener a listener to report to
		 */
		public final void reportStatus(PrinterStatusListener listener) {
			
			if( null == listener) return ;
			
			// execute() builds this handler with a null provider, so status reports from that path
			// always return here without notifying.
			DownloadTask statusProvider = this.statusProviderRef.get();
			if( null == statusProvider) return ;
			
			int state = statusProvider.getState();
			int error = statusProvider.getProgress();
			String message = statusProvider.getMessage();
			if( null == message) message = "";
			
			switch (state) {
			case 1:
			case 3:
				listener.onStatus  (new PrinterStatus(DeviceStatus.Idle, message));
				break;
			case 2:
				listener.onStatus  (new PrinterStatus(DeviceStatus.Printing,message));
				break;				
			case 4:
			case 5:
				listener.onStatus  (new PrinterStatus(DeviceStatus.Canceled, message));
				break;
			case 6:
			case 7:
				// error states: map the error code
				switch(error){
				case 1:
					listener.onStatus  (new PrinterStatus(DeviceStatus.Busy, message));
					break;
				case 2:
					listener.onStatus  (new PrinterStatus(DeviceStatus.PaperEmpty, message));
					break;
				case 3:
					listener.onStatus  (new PrinterStatus(DeviceStatus.PaperJammed, message));
					// A jam restarts the status provider; the reference is read again because it
					// may have been cleared.
					if(statusProviderRef.get() != null){
						statusProviderRef.get().begin();
					}
					break;
				case 4:
					listener.onStatus  (new PrinterStatus(DeviceStatus.CoverOpened, message));
					break;
				case 5:
				case 6:
				case 7:
				case 8:
					listener.onStatus  (new PrinterStatus(DeviceStatus.GeneralError, message));
					break;
				default:
					listener.onStatus  (new PrinterStatus(DeviceStatus.Unknown, message));
					break;
				}
				
				break;
			default:
				listener.onStatus  (new PrinterStatus(DeviceStatus.Unknown, message));
				break;
			}
		}
		
		/**
		 * handle message from another threads
		 * 
		 * <p>MESSAGE CONTRACT</p>
		 * <ol>
		 * <li>1: polling done, report the status.</li>
		 * <li>2: stop polling the status.</li>
		 * <li>3: start a status polling thread.</li>
		 * <li>4: report the status to the listener and schedule the next report.</li>
		 * <li>5: prepare the job and start the print data thread.</li>
		 * <li>6: configure the print settings and start the print job thread.</li>
		 * <li>7: clean up the job files and release the device.</li>
		 * </ol>
		 * 
		 */
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Dropping pending 1-messages coalesces repeated poll completions into one report.
				removeMessages(1);
				sendMessage(obtainMessage(4, msg.obj));
				break;
			case 2:
				// Clears start, periodic report and poll-done messages so no report fires after
				// stop.
				removeMessages(3);
				removeMessages(4);
				removeMessages(1);
				break;
			case 3:
				 {
					removeMessages(3);
					PrinterStatusListener listener = (PrinterStatusListener) msg.obj;
					
					//class for polling
					StatusPollThread t = new StatusPollThread(this,listener);
					t.start();
				}
				break;
			case 4:
				{
					removeMessages(4);
					PrinterStatusListener listener = (PrinterStatusListener) msg.obj;
					
					reportStatus(listener);
					
					// Reschedules itself every 3000 ms until a 2-message removes it;
					// removeMessages(4) above keeps only one pending cycle.
					sendMessageDelayed(obtainMessage(4,listener),
							3000L);
				}
				break;
			case 5:
				removeMessages(5);
				
				// update status
				CanonPrintJob job = (CanonPrintJob) msg.obj;
				job.scale = 0.05F;
				job.status = PrintJobStatus.Preparing;
				
				if(listenerRef.get() != null) { listenerRef.get().notifyJob(job); }
				
				int paper = job.getSetting(Configuration.PaperSize);
				int border = job.getSetting(Configuration.Borderless);
				
				// deviceRef may have been cleared, in which case getPaperSize dereferences null.
				Point size = getPaperSize(deviceRef.get(),paper, border);
				
				int width = size.x;
				int height = size.y;
				
				// Forces portrait: width is always the shorter side.
				if (width > height) {
					int tmp = width;
					width = height;
					height = tmp;
				}
				
				// class for printing document data
				PrintThread t = new PrintThread(this,job, width, height);
				t.start();
				break;
				
			case 6:
				removeMessages(6);
				
		        //Configure print job
				job = (CanonPrintJob) msg.obj;
				job.device = deviceRef.get();
				job.status = PrintJobStatus.Printing;
				
				if(listenerRef.get() != null) { listenerRef.get().notifyJob(job); }
				
		        PrintSettings setting = new PrintSettings();
		        // The copy count goes into the version field.
		        setting.version = job.getSetting(Configuration.Copies);
		        
		        setting.paperSize = CodeMaps.findSizeKey(job.getSetting(Configuration.PaperSize));
		      
		        setting.mediaType = CodeMaps.findTypeKey(job.getSetting(Configuration.MediaType));
		        setting.colorMode = CodeMaps.toPageScaling(job.getSetting(Configuration.ColorMode));

		        // 65535 is the fallback for any value other than 1 or 2; duplex uses it for values
		        // outside 1, 3 and 4.
		        switch (job.getSetting(Configuration.Borderless)) {
		        case 1:
		        	setting.borderless = 1;
		        	break;
		        case 2:
		        	setting.borderless = 2;
					break;
				default:
					setting.borderless = 65535;
					break;
		        }
		        
		        switch (job.getSetting(Configuration.Duplex)) {
		        case 1:
		        	setting.duplex = 1;
		        	break;
		        case 3:
		        	setting.duplex = 3;
		        	break;
		        case 4:
		        	setting.duplex = 4;
		        	break;
				default:
		        	setting.duplex = 65535;
					break;
		        }
		        // class for printing document data
				PrintJobThread thread = new PrintJobThread(this,listenerRef.get(),job,setting,deviceRef.get().info);
				thread.start();
				break;
				
			case 7:
				removeMessages(7);
				
				// clean a created job file
				job = (CanonPrintJob) msg.obj;
				job.scale = 1.0f;
				
				// Deletion failures, including a ClassCastException if pages holds no ArrayList,
				// are swallowed so the device is still released below.
				try {
					if (job.outputFile != null) {
						
						job.outputFile.delete();
						job.outputFile = null;
					}
					if (job.autoSelect) {
						
						for (File f : (ArrayList<File>) (Object) job.pages)
							f.delete();
					}
				} catch (Exception e) {
					// ignore deletion failures
				}
				
				job.device = null;
				
				if(listenerRef.get() != null) { listenerRef.get().notifyJob(job); }
				
				// Release printer
				releaseDevice(deviceRef.get());
				break;
			}
		}

		public final WeakReference<Context> contextRef;
		public final WeakReference<CanonPrintDevice> deviceRef;
		public final WeakReference<DownloadTask> statusProviderRef;
		public final WeakReference<JobListener> listenerRef;
		public CanonPrintJob currentJob;
	}

	public CanonPrintDevice(Context context, PrintCapabilities cap) {
		super(context,cap);
	}
	
	/**
	 * Returns (-1, -1) when the device is unsupported or no paper size matches, since the defaults
	 * are 0 before the subtraction.
	 */
	public static Point getPaperSize(CanonPrintDevice d,int paper, int border){
	
		Point size = new Point(0, 0);
		if (d.supported) {
			int size_id = CodeMaps.findSizeKey(paper);
			Iterator iterator = java.util.Arrays.asList(d.info.capPrint.sizeinfo).iterator();
			while (iterator.hasNext()) {
				CLSSPaperSizeInfo s = (CLSSPaperSizeInfo) iterator.next();
				if (s.papersizeID == size_id) {
					// 2: borderless
					if (border == 2) {
						size.x = s.borderlessprintWidth;
						size.y = s.borderlessprintLength;
					} else {
						size.x = s.borderprintWidth;
						size.y = s.borderprintLength;

					}
					break;
				}
			}
		}
		
		// Both dimensions are reduced by one, e.g. a width of 4960 becomes 4959.
		return new Point(size.x - 1, size.y - 1);
	}

	/**
	 * This method tries to acquire the device.
	 * 
	 * @return false if it's currently busy or true if it's successfully acquired
	 */
	public final boolean tryAcquire() {
		
		// Test-and-set under lock2 ensures only one caller gets the device until releaseDevice
		// clears busy.
		synchronized (lock2) {
			
			if(busy) return false;
			
			busy = true;
			
			return true;
		}
	}

	/**
	 * Starts polling the device status for the listener.
	 * 
	 * @return false if the listener is null
	 */
	@Override
	public final boolean execute(PrinterStatusListener listener) {
		if(listener == null) return false;
			
		// The main looper handles these messages, so the periodic report runs on the UI thread.
		Handler h = new PrintJobHandler(context,Looper.getMainLooper(),this,null, null);
		
		h.sendMessage(h.obtainMessage(3, listener));
		
		return true;
	}
	
	/**
	 * Releases the device acquired by tryAcquire.
	 */
    public static void releaseDevice(CanonPrintDevice device)
    {
        // Uses the same lock as tryAcquire so a release is seen by the next acquire.
        synchronized (device.lock2)
        {
        	device.busy = false;
        }
    }
	
    public final Object lock2 = new Object();
    
    public CanonPrintDevice.PrintJobHandler handler = null;
    
    public DownloadTask statusProvider;
	public JobListener jobListener;
	
	/** in use flag */
	public boolean busy = false;

}
