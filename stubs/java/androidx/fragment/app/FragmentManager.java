package androidx.fragment.app;

/**
 * Stand-in for androidx.fragment's FragmentManager (the AAR's resources can't be linked here).
 * Wraps the framework's android.app.FragmentManager of the activity.
 */
@SuppressWarnings("deprecation")
public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** Starts a series of edits on the fragments of this manager. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
