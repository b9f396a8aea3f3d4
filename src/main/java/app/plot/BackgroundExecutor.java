/*
 * Holds one cached thread pool in a public static field, shared by every caller.
 */
package app.plot;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    public static ExecutorService executor = Executors.newCachedThreadPool();
}
