/*
 * Device status snapshot with support code and optional ink and battery data. Equality covers only
 * status and support code.
 */
package app.print.control;

import java.util.Objects;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;

public final class PrinterStatus {
  public CanonPrintDevice.DeviceStatus status;
  public String supportCode = "";
  public InkInfo[] inks;
  public BatteryState battery;
  public PrinterStatus(CanonPrintDevice.DeviceStatus status, String supportCode) {
    this.status = status;
    this.supportCode = supportCode;
  }

  public PrinterStatus(CanonPrintDevice.DeviceStatus status, String supportCode, InkInfo[] inks, BatteryState battery) {
    this.status = status;
    this.supportCode = supportCode;
    this.inks = inks;
    this.battery = battery;
  }

  /**
   * Ink and battery data are ignored, so two polls that differ only in ink levels are equal.
   * StatusListener relies on this to drop repeats.
   */
  @Override
  public final boolean equals(Object other) {
    if(!(other instanceof PrinterStatus)) {
      return false;
    } else {
      PrinterStatus that = (PrinterStatus)other;
      // The other object's supportCode must not be null, or equals throws NullPointerException.
      return that.status == this.status && that.supportCode.equals(this.supportCode);
    }
  }

  @Override
  public final int hashCode() {
    return Objects.hash(this.status, this.supportCode);
  }
}
