package androidx.core.app;

import android.app.Activity;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.core's ActivityCompat (the AAR can't be linked here).
 * Hands on to the framework's Activity.requestPermissions (API 23+); the answer arrives in the
 * activity's onRequestPermissionsResult.
 */
public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Calls the API 23 method directly, unlike the library, which also covers older releases.
        activity.requestPermissions(permissions, requestCode);
    }
}
