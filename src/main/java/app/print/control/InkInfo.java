/*
 * Ink entry built from one polled ink record; keeps model and colour.
 */
package app.print.control;

public class InkInfo {
  public InkInfo(String model, String colour, int status, int level, int index) {
    this.model = model;
    this.color = colour;
  }
  public String model, color;
}
