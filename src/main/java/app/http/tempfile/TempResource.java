/*
 * Contract for a temporary resource that can be deleted and can report a name.
 */
package app.http.tempfile;

public interface TempResource {
    void delete() throws Exception;

    String getName();
}
