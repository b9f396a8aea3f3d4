package androidx.fragment.app;

import android.app.Activity;

/**
 * Stand-in for androidx.fragment's FragmentActivity (the AAR's resources can't be linked here).
 * Hands on to android.app.Activity; its support fragment manager wraps the framework's
 * Activity.getFragmentManager().
 */
public class FragmentActivity extends Activity {
    private FragmentManager supportFragmentManager;

    /** The manager for the fragments of this activity (framework fragments underneath). */
    @SuppressWarnings("deprecation")
    public FragmentManager getSupportFragmentManager() {
        if (supportFragmentManager == null) {
            supportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return supportFragmentManager;
    }
}
