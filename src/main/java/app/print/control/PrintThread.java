/*
 * Worker thread that renders pages firstPage through lastPage of the job's file with PageRenderer,
 * using the job's sides and quality. Each finished page goes to a PageCallback tied to this
 * thread.
 */
package app.print.control;

import android.content.Context;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;
import app.print.render.PageRenderer;

public class PrintThread extends Thread {
  public final CanonPrintDevice.PrintJobHandler deviceRef;
  public final CanonPrintJob job;
  public final int firstPage;
  public final int lastPage;

  public PrintThread(CanonPrintDevice.PrintJobHandler ref, CanonPrintJob job, int firstPage, int lastPage) {
    this.deviceRef = ref;
    this.job = job;
    this.firstPage = firstPage;
    this.lastPage = lastPage;
  }

  @Override
  public void run() {
    // The handler's context reference must still hold a Context when the thread runs.
    new PageRenderer((Context) deviceRef.contextRef.get()).render(job.file, job.sides, firstPage, lastPage, job.quality, new PageCallback(this));
  }
}
