/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.http.model;

public class Placeholder {

    public Placeholder() {
    }
}
