/*
 * Empty class with only a no-argument constructor and no fields.
 */
package app.http.tempfile;

public class EmptyTempFile {

    public EmptyTempFile() {
    }
}
