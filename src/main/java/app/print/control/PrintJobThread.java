/*
 * Sends one print job on its own thread. run() turns the job's page files into JobItems and
 * computes the page and sheet totals. It then builds the job through the first JobFactory provider
 * that supports the printer and sends it through a PrintSession's sender. StatusListener and
 * ProgressCallback report back through the shared handler. finishJob, reached on cancel, on
 * failure or from ProgressCallback, posts the closing messages and clears the handler's current
 * job.
 */
package app.print.control;

import android.net.Uri;
import android.os.Message;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.cache.print.PrintCapabilities;
import app.core.factory.FactoryBase;
import app.download.core.DownloadTask;
import app.download.core.ProgressUpdater;
import app.print.job.JobFactory;
import app.print.job.JobItem;
import app.print.job.JobItemList;
import app.print.job.PrintJobBase;
import app.print.session.AltProtocolSender;
import app.print.session.PrintSession;
import app.print.settings.PrintSettings;
import app.util.TextHelper;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

public class PrintJobThread extends Thread {
  /**
   * The same instance goes out with message 1 at the start of run() and to reportStatus in
   * finishJob.
   */
  public final PrinterStatusListener statusListener = new StatusListener(this);
  public final CanonPrintDevice.PrintJobHandler deviceRef;
  public final JobListener jobListener;
  public final CanonPrintJob job;
  public final PrintSettings jobSettings;
  public final PrintCapabilities printerConnection;

  public PrintJobThread(CanonPrintDevice.PrintJobHandler ref, JobListener wHndl, CanonPrintJob job, PrintSettings settings, PrintCapabilities printer) {
    this.deviceRef = ref;
    this.jobListener = wHndl;
    this.job = job;
    this.jobSettings = settings;
    this.printerConnection = printer;
  }

  /**
   * Message 2 is posted first, and progress and status are then taken from the shared
   * DownloadTask. Only after that is message 7 posted with the job and currentJob cleared, so the
   * job carried by message 7 already holds its final status.
   */
  public final void finishJob() {
    Message message;
    message = this.deviceRef.obtainMessage(2);
    this.deviceRef.sendMessage(message);
    DownloadTask task = (DownloadTask) this.deviceRef.statusProviderRef.get();
    if (task != null) {
      this.updateProgress(task);
      // An error code of 3 from the task overrides any earlier status with Failed_PaperJam.
      if (((DownloadTask) this.deviceRef.statusProviderRef.get()).getProgress() == 3) {
        this.job.status = CanonPrintJob.PrintJobStatus.Failed_PaperJam;
      }

      this.deviceRef.reportStatus(this.statusListener);
    }

    message = this.deviceRef.obtainMessage(7, this.job);
    this.deviceRef.sendMessage(message);
    this.deviceRef.currentJob = null;
  }

  @Override
  public void run() {
    Message message = this.deviceRef.obtainMessage(1, this.statusListener);
    this.deviceRef.sendMessage(message);
    ArrayList jpg = new ArrayList();

    for (File f : (List<File>) this.job.pages.clone()) {
      jpg.add(f.getAbsolutePath());
    }

    int pageCount;
    // Duplex values 1 and 65535 count every page. Any other value rounds up to an even count: 5
    // files give (5 + 1) / 2 * 2 = 6.
    if (this.jobSettings.duplex == 1 || this.jobSettings.duplex == 65535) {
      pageCount = jpg.size();
    } else {
      pageCount = (jpg.size() + 1) / 2 * 2;
    }

    this.job.pageTo = pageCount;
    this.job.pageFrom = pageCount * this.jobSettings.version;
    // A job already flagged h is marked Canceled and finished, and never sent.
    if (this.job.cancelRequested) {
      String tag = CanonPrintDevice.PrintJobHandler.TAG;

      this.job.status = CanonPrintJob.PrintJobStatus.Canceled;
      this.finishJob();
    } else {
      ((JobListener) this.deviceRef.listenerRef.get()).notifyJob(this.job);

      DownloadTask task = (DownloadTask) this.deviceRef.statusProviderRef.get();
      PrintCapabilities printer = this.printerConnection;
      PrintSettings settings = this.jobSettings;
      ProgressCallback callback = new ProgressCallback(this);
      PrintJobBase printJob = null;
      ArrayList items = new ArrayList();
      for (String path : (ArrayList<String>) jpg) {
        Uri uri = Uri.fromFile(new File(path));
        items.add(new JobItem(uri));
      }

      // number of sheets: two pages per sheet when printing duplex
      int sheetCount;
      if (settings.duplex == 1 || settings.duplex == 65535) {
        sheetCount = jpg.size();
      } else {
        // Odd counts round up: 5 files give 3 sheets, and total becomes 3 * settings.version.
        sheetCount = (jpg.size() + 1) / 2;
      }
      int total = sheetCount * settings.version;

      int result;
      // When the task reports an invalid configuration, nothing is sent. Progress becomes 5, and
      // result -1 leads to the failure mapping below.
      if (!task.configInvalid) {
        JobItemList itemList = new JobItemList(items);
        FactoryBase factory = new JobFactory(task.context);
        int jobId = FactoryBase.jobIdCounter.addAndGet(1);
        // The first provider that accepts the printer and settings wins. If none does, printJob
        // stays null and reading session.started throws NullPointerException.
        for (JobFactory.Provider provider : (List<JobFactory.Provider>) JobFactory.providers) {
          if (provider.supports(printer, settings)) {
            printJob = provider.create(factory.context, jobId, printer, settings, itemList);
            break;
          }
        }
        task.jobListener = printJob;
        ProgressUpdater updater = new ProgressUpdater(task, callback, total);
        PrintSession session = (PrintSession) printJob;
        if (session.started) {
          throw new IllegalStateException("this method can be invoked only once");
        }
        session.started = true;
        // Mode 1 and protocols 0 and 3 all use AltProtocolSender. Any other protocol outside mode
        // 1 throws.
        if (session.mode == 1) {
          session.sender = new AltProtocolSender(session);
        } else {
          int protocol = session.protocol;
          if (protocol == 0) {
            session.sender = new AltProtocolSender(session);
          } else if (protocol == 3) {
            session.sender = new AltProtocolSender(session);
          } else {
            throw new IllegalStateException(TextHelper.concat("Unknown protocol ", protocol));
          }
        }
        result = session.sender.send(updater);
      } else {
        task.progress = 5;
        result = -1;
      }

      // Task state 4 or 5 gives Canceled, then error code 5 gives Failed_InvalidConfig, and
      // anything else gives Failed. A pending cancel request then overrides all of these.
      if (result != 0) {
        if (((DownloadTask) this.deviceRef.statusProviderRef.get()).getState() == 4 || ((DownloadTask) this.deviceRef.statusProviderRef.get()).getState() == 5) {
          this.job.status = CanonPrintJob.PrintJobStatus.Canceled;
        } else if (((DownloadTask) this.deviceRef.statusProviderRef.get()).getProgress() == 5) {
          this.job.status = CanonPrintJob.PrintJobStatus.Failed_InvalidConfig;
        } else {
          this.job.status = CanonPrintJob.PrintJobStatus.Failed;
        }

        if (this.job.cancelRequested) {
          this.job.status = CanonPrintJob.PrintJobStatus.Canceled;
        }

        this.finishJob();
      }

    }
  }

  /**
   * Doubles the task's progress value unless duplex is 1 or 65535, and takes copies by integer
   * division by pageTo. For example, value 3 doubled with pageTo 4 gives progress 6 and copies 1.
   * A pageTo of 0 throws ArithmeticException.
   */
  public final void updateProgress(@NonNull DownloadTask task) {
    int progress = task.progressValue;
    int mul = this.jobSettings.duplex == 1 || this.jobSettings.duplex == 65535 ? 1 : 2;
    int current = progress * mul;
    int newCopy = current / this.job.pageTo;
    this.job.progress = current;
    this.job.copies = newCopy;
  }
}
