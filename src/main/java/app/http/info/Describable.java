/*
 * Declares one method that returns a text description of the implementer.
 */
package app.http.info;

public interface Describable {

    String getDescription();
}
