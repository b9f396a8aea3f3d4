/*
 * Holds one lazily created registry whose list is guarded by the instance lock. register ignores
 * null and screens already listed, and unregistering an absent screen does nothing.
 */
package app.plot;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so they can all be closed at once, e.g. when the launch state was lost
 * and the app starts again from SplashActivity, or on logout. Screens register in onCreate and
 * unregister in onDestroy.
 */
public class ActivityRegistry {
    private static ActivityRegistry instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityRegistry getInstance() {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every registered screen that is not finishing already and empties the list. */
    public void finishAll() {
        List<Activity> open;
        synchronized (this) {
            // The list is copied and cleared under the lock, and finish is called outside it.
            // unregister calls made while the loop runs therefore cannot disturb the copy being
            // walked.
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            // Screens that are already finishing are only dropped from the list, not finished
            // again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
