/*
 * Represents a temporary file on disk, created in a given directory with an output stream opened
 * at construction. Deleting it first passes that stream to NanoHTTPD.a and then removes the file.
 */
package app.http.tempfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class DiskTempFile implements TempResource {

    public final File file;

    public final OutputStream output;

    public DiskTempFile(File tempdir) throws IOException {
        this.file = File.createTempFile("NanoHTTPD-", "", tempdir);
        this.output = new FileOutputStream(this.file);
    }

    @Override
    public void delete() throws Exception {
        NanoHTTPD.a(this.output);
        // A false return from File.delete becomes an exception naming the absolute path.
        if (!this.file.delete()) {
            throw new Exception("could not delete temporary file: " + this.file.getAbsolutePath());
        }
    }

    @Override
    public String getName() {
        return this.file.getAbsolutePath();
    }

}
