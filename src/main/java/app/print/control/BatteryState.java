/*
 * Value object that StatusPollThread builds from each polled battery record.
 */
package app.print.control;

public class BatteryState {
  public BatteryState(int[] btinfo, int status) {
  }
}
