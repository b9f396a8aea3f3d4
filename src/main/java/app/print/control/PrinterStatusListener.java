/*
 * Receives each PrinterStatus that a status poll produces.
 */
package app.print.control;

public abstract class PrinterStatusListener {
  public abstract void onStatus(PrinterStatus status);
}
