/*
 * Click handler for the force dialog's send button. It closes the dialog and hides the keyboard,
 * then copies the typed value into the edForce field. When a Bluetooth or Wi-Fi link is up, it
 * also sends the value to the device.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.pt4cut.R;

import app.plot.AppSettings;

public class BangsSendListener implements View.OnClickListener {
    public final EditText input;
    public final BangsActivity activity;

    public BangsSendListener(BangsActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        activity.forceDialog.dismiss();
        activity.commandSender.hideKeyboard();
        // A null or empty entry ends the click here, after the dialog and keyboard are already
        // gone.
        String s = TextHelper.getText(input);
        if (s != null && s.length() > 0) {
            activity.edForce.setText(s);
            // With no Bluetooth or Wi-Fi link, the field reverts to "0" and a tip for the current
            // mode is shown.
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.edForce.setText("0");
                TextHelper.resetText(activity.edForce);

                if (AppSettings.getInstance().isBluetoothMode) {
                    activity.commandSender.showTip(activity.getString(R.string.tip_ble_disconnect));
                }else{
                    activity.commandSender.showTip(activity.getString(R.string.tip_wifi_disconnect));
                }
                return;
            }
            // startConnect(false) below still runs when ready is false; only the command is
            // skipped.
            if (activity.ready) {
                String command = TextHelper.wrap("THCF", s, ";");
                activity.commandSender.sendCommand(command);
            }

            activity.startConnect(false);
        }
    }
}
