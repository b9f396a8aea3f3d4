/*
 * Feeds each page that PageRenderer finishes into the owning PrintThread's job. It updates the
 * page counters and a preparation scale, notifies any registered JobListener, and tells the
 * renderer whether to go on.
 */
package app.print.control;

import java.io.File;

import app.print.render.PageRenderer;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

public class PageCallback implements PageRenderer.Callback {
  public final PrintThread owner;

  public PageCallback(PrintThread t) {
    this.owner = t;
  }

  public final boolean onPageReady(File file, int which, int final_, boolean last) {
    owner.job.autoSelect = last;
    owner.job.pages.add(file);
    owner.job.pageTo = which;
    owner.job.pageFrom = final_;
    // The scale rises from 0.05 toward 0.2 as pages arrive. For example, page 3 of 6 gives 0.05 +
    // 0.45 / 6 = 0.125.
    owner.job.scale = 0.05F + (float)which * 0.15F / (float)final_;
    owner.job.status = CanonPrintJob.PrintJobStatus.Preparing;
    if (owner.deviceRef.listenerRef.get() != null) {
      ((JobListener) owner.deviceRef.listenerRef.get()).notifyJob(owner.job);
    }

    // Returning false stops rendering once the job has a pending cancel request.
    if (owner.job.cancelRequested) {
      String tag = CanonPrintDevice.PrintJobHandler.TAG;

      return false;
    } else {
      return true;
    }
  }
}
