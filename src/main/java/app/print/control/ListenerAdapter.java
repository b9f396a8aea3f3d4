package app.print.control;

import app.print.render.PrintDispatcher;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase;

/**
 * Holds the device reference for the print dispatcher.
 */
public final class ListenerAdapter implements PrintDispatcher.Listener {
  public final CanonPrintDeviceBase.a_2 device;

  public ListenerAdapter(CanonPrintDeviceBase.a_2 ref) {
    this.device = ref;
  }
}
