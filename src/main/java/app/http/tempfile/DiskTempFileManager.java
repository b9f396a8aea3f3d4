/*
 * Allocates DiskTempFile objects in the JVM temporary directory and remembers each one, so a
 * single clear call can delete them all.
 */
package app.http.tempfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.nanohttpd.protocols.http.NanoHTTPD;

public class DiskTempFileManager implements TempFileManager {

    public final File tempDir;

    public final List<TempResource> tempFiles;

    /**
     * Constructs a temporary File allocator
     */
    public DiskTempFileManager() {
        this.tempFiles = new ArrayList<TempResource>();
        // The java.io.tmpdir directory is created when it is missing.
        this.tempDir = new File(System.getProperty("java.io.tmpdir"));
        if (!this.tempDir.exists()) {
            this.tempDir.mkdirs();
        }
    }

    /**
     * The name hint is ignored, and every file gets a generated name.
     */
    @Override
    public TempResource createTempFile(String filename_hint) throws IOException {
        DiskTempFile tempFile = new DiskTempFile(this.tempDir);
        this.tempFiles.add(tempFile);
        return tempFile;
    }

    @Override
    public void clear() {
        // A failed delete is logged at WARNING level and the loop moves on to the next file. The
        // list is emptied afterwards even when some files could not be removed.
        for (TempResource file : this.tempFiles) {
            try {
                file.delete();
            } catch (Exception ignored) {
                NanoHTTPD.m.log(Level.WARNING, "could not delete file ", ignored);
            }
        }
        this.tempFiles.clear();
    }
}
