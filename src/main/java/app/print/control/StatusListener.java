/*
 * Records printer status updates for one PrintJobThread and ignores repeats of the last recorded
 * status.
 */
package app.print.control;

import app.ui.listener.UiListener;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

public class StatusListener extends PrinterStatusListener {
  public final PrintJobThread owner;

  public PrinterStatus lastStatus;

  public StatusListener(PrintJobThread t) {
    this.owner = t;
  }

  @Override
  public void onStatus(PrinterStatus proposed) {
    synchronized(this) {
      // Repeats are judged by PrinterStatus.equals, so only changes in status or support code
      // replace lastStatus. The lock keeps concurrent callbacks from interleaving.
      if (this.lastStatus == null || !this.lastStatus.equals(proposed)) {
        this.lastStatus = proposed;
        if (this.owner.jobListener != null) {
          JobListener listener = this.owner.jobListener;
          CanonPrintJob job = this.owner.job;
          // The job listener must be a UiListener, or the cast throws ClassCastException.
          UiListener ui = (UiListener) listener;
          if (ui == null)
            throw new NullPointerException();
        }
      }
    }

  }
}
