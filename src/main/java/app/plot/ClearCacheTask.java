/*
 * Runnable that clears Glide's disk cache for the stored context. Glide requires that call off the
 * main thread, so run it on a worker.
 */
package app.plot;

import android.content.Context;

public class ClearCacheTask implements Runnable {
    public final Context context;

    public ClearCacheTask(CacheManager cacheManager, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        com.bumptech.glide.Glide.get(this.context).clearDiskCache();
    }
}
