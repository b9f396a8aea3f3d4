/*
 * Listens to a DownloadTask while a job is sent. reportResult turns the task's final state and
 * error code into the job's status and closes the job through the owning PrintJobThread.
 */
package app.print.control;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;
import app.download.core.DownloadTask;

public class ProgressCallback implements DownloadTask.ProgressListener {
  public final PrintJobThread owner;

  public long lastTime;
  public float progress;

  public ProgressCallback(PrintJobThread t) {
    this.owner = t;
    this.lastTime = System.currentTimeMillis();
    this.progress = 0.0F;
  }

  /**
   * Error code 5 wins over any state, giving Failed_InvalidConfig. Then state 7 gives Failed and
   * state 5 gives Canceled. Every other combination counts as Succeeded before finishJob runs.
   */
  public final void reportResult() {
    int state = ((DownloadTask) this.owner.deviceRef.statusProviderRef.get()).getState();
    int errorCode = ((DownloadTask) this.owner.deviceRef.statusProviderRef.get()).getProgress();
    String tag = CanonPrintDevice.PrintJobHandler.TAG;
    new StringBuilder("status = ").append(state).append(", errorCode = ").append(errorCode);

    if (errorCode == 5) {
      this.owner.job.status = CanonPrintJob.PrintJobStatus.Failed_InvalidConfig;
    } else if (state == 7) {
      this.owner.job.status = CanonPrintJob.PrintJobStatus.Failed;
    } else if (state == 5) {
      this.owner.job.status = CanonPrintJob.PrintJobStatus.Canceled;
    } else {
      this.owner.job.status = CanonPrintJob.PrintJobStatus.Succeeded;
    }

    this.owner.finishJob();
  }
}
