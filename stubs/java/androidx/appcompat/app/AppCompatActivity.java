package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity (the AAR's resources can't be linked here).
 * Hands on to android.app.Activity through {@link FragmentActivity}; the app's activities use only
 * the framework's Activity members and getSupportFragmentManager().
 */
public class AppCompatActivity extends FragmentActivity {
}
