/*
 * Contract for creating temporary resources and removing all of them at once.
 */
package app.http.tempfile;

import java.io.IOException;

public interface TempFileManager {
    TempResource createTempFile(String filenameHint) throws IOException;

    void clear();
}
