package app.power;

import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.NonNull;

/**
 * Reference counted wake lock of the power controller.
 */
public final class WakeLockManager {
    public static WakeLockManager instance;
    public int refCount;
    @NonNull
    public final PowerManager.WakeLock wakeLock;

    public WakeLockManager(@NonNull Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext()
                .getSystemService(Context.POWER_SERVICE);
        // Uses the application context so the singleton never holds an Activity;
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "power-controller");
    }

    // get singleton
    public static synchronized WakeLockManager getInstance(@NonNull Context context) {
        if (instance == null)
            instance = new WakeLockManager(context);
        return instance;
    }

    // release wake lock, ref counter is used to avoid duplicate lock or unlock
    public final synchronized void release() {
        // Decrement first, so the last matching release reaches zero and drops the platform lock.
        refCount--;
        // An extra release is clamped back to zero and returns without touching the lock, which
        // is not held at that point.
        if (refCount < 0) {
            TraceLog.logCaller("reference counter should not be minus: " + refCount);
            refCount = 0;
            return;
        }
        if (refCount == 0) {
            TraceLog.logInfo(" releases wake lock.");
            // Goes through the static instance, not this object, so it assumes this object is the
            // singleton.
            instance.wakeLock.release();
        } else {
            TraceLog.logInfo(" releases wake lock (Acquired by other " + refCount + " process(es)).");
        }
    }

    // acquire wake lock, ref counter is used to avoid duplicate lock or unlock
    public final synchronized void acquire() {
        if (refCount < 0) {
            TraceLog.logCaller("reference counter should not be minus: " + refCount);
            refCount = 0;
        }
        // Only the first holder acquires the platform lock; later callers only bump the counter.
        if (refCount == 0) {
            TraceLog.logInfo(" acquires wake lock.");
            instance.wakeLock.acquire();
        } else {
            TraceLog.logInfo(" acquires wake lock (Acquired by other " + refCount + " process(es)).");
        }
        // The counter is raised after acquire, so a throwing acquire leaves the count unchanged.
        refCount++;
    }
}
