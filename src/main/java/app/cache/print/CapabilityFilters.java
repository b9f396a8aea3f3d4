/*
 * Keeps a static raw-typed registry list and defines CapabilityProcessor, annotated to map one
 * PrintCapabilities to another, or to null, on a worker thread.
 */
package app.cache.print;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

public final class CapabilityFilters {

    public static List registry;

    static {
        registry = new ArrayList();
    }

    public interface CapabilityProcessor {
        @Nullable @WorkerThread
        PrintCapabilities process(PrintCapabilities src);
    }
}
