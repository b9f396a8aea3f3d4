/*
 * Adapts a device discovery handler to PrintDispatcher's listener type by holding that handler in
 * a final field.
 */
package app.print.control;

import app.print.render.PrintDispatcher;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase;

public final class ListenerAdapter implements PrintDispatcher.Listener {
  public final CanonPrintDeviceBase.DiscoveryHandler device;

  public ListenerAdapter(CanonPrintDeviceBase.DiscoveryHandler ref) {
    this.device = ref;
  }
}
