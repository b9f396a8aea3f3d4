/*
 * Handles the force dialog's submit button. It closes the dialog and keyboard, then, for non-empty
 * input, shows the value in forceEdit. If a Bluetooth or Wi-Fi link is up, it stores the value in
 * the AppSettings field for the current film type, sends it as a THCF command, saves it as a
 * preference and starts a cut session. Without a link, the field is reset to 0, a disconnect toast
 * is shown and no session starts.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.pt4cut.R;

import app.plot.AppSettings;

public class OtherFilmSubmitClickListener implements View.OnClickListener {

    public final OtherFilmCuttingActivity activity;
    public final EditText input;

    public OtherFilmSubmitClickListener(OtherFilmCuttingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();
        activity.hideKeyboard();
        String value = TextHelper.getText(input);
        // Empty or null input stops here, after the dialog and keyboard are already closed.
        if (value != null && value.length() > 0) {
            activity.forceEdit.setText(value);

            // Not connected: reset the value and tell the user
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.forceEdit.setText("0");
                TextHelper.getEditable(activity.forceEdit);
                // isBluetoothMode only picks which disconnect message is shown.
                if (AppSettings.getInstance().isBluetoothMode) {
                    activity.connection.showToast(activity.getString(R.string.tip_ble_disconnect));
                } else {
                    activity.connection.showToast(activity.getString(R.string.tip_wifi_disconnect));
                }
                return;
            }

            // When canSend is false no command is sent, but startCutSession still runs below.
            if (activity.canSend) {
                // Film types 1 and 4 share pageWidth and a_force, type 2 uses pageHeight and
                // b_force, and type 3 uses plotSize and c_force. Any other type sends nothing.
                if (AppSettings.getInstance().filmType == 1 || AppSettings.getInstance().filmType == 4) {
                    AppSettings.getInstance().pageWidth = value;
                    activity.forceEdit.setText(AppSettings.getInstance().pageWidth);
                    // The command is assembled from forceEdit with the THCF prefix, the value and
                    // a closing semicolon.
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.forceEdit, "THCF"),
                            AppSettings.getInstance().pageWidth, ";");
                    activity.connection.runTask(cmd);
                    activity.connection.putPreference(activity.appContext, "a_force", AppSettings.getInstance().pageWidth);
                } else if (AppSettings.getInstance().filmType == 2) {
                    AppSettings.getInstance().pageHeight = value;
                    activity.forceEdit.setText(AppSettings.getInstance().pageHeight);
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.forceEdit, "THCF"),
                            AppSettings.getInstance().pageHeight, ";");
                    activity.connection.runTask(cmd);
                    activity.connection.putPreference(activity.appContext, "b_force", AppSettings.getInstance().pageHeight);
                } else if (AppSettings.getInstance().filmType == 3) {
                    AppSettings.getInstance().plotSize = value;
                    activity.forceEdit.setText(AppSettings.getInstance().plotSize);
                    String cmd = TextHelper.finishCommand(
                            TextHelper.startCommand(activity.forceEdit, "THCF"),
                            AppSettings.getInstance().plotSize, ";");
                    activity.connection.runTask(cmd);
                    activity.connection.putPreference(activity.appContext, "c_force", AppSettings.getInstance().plotSize);
                }
            }
            activity.startCutSession(false);
        }
    }
}
