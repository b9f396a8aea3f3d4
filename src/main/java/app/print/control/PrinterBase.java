package app.print.control;

public abstract class PrinterBase {
  /** A printer was found by the discovery. */
  public abstract void notifyAdd(jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase device);

  /** The discovery ended; {@code finished} is false when it was cancelled or failed. */
  public abstract void notifyDiscoveryFinished(boolean finished);
}
