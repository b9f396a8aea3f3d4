/*
 * Dialog button handler that opens the system location source settings screen so the user can turn
 * on location, then dismisses the dialog.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

//前往设置
public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public LocationSettingsListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 转到手机设置界面，用户设置GPS
        Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
