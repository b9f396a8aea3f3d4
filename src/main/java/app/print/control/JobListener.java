/*
 * Receives a print job each time its fields have been updated.
 */
package app.print.control;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

public abstract class JobListener {
  abstract public void notifyJob(CanonPrintJob job);
}
