/*
 * Handles confirm in CircleActivity's text dialog. It dismisses the dialog and hides the keyboard.
 * For non-empty input it shows the value in mForce, sends it as a THCF message when canSend
 * allows, and starts a request. Empty or null input closes the dialog and does nothing else.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import com.ixderex.pt4cut.CircleActivity;
import com.ixderex.pt4cut.R;

import app.util.TextHelper;
import app.plot.AppSettings;

public class TextConfirmListener implements View.OnClickListener {
    public final CircleActivity activity;
    public final EditText editText;

    public TextConfirmListener(CircleActivity pt4cutCircleActivity, EditText editText) {
        this.activity = pt4cutCircleActivity;
        this.editText = editText;
    }


    @Override
    public void onClick(View view) {

        this.activity.dialog.dismiss();
        this.activity.sender.hideKeyboard();
        String text = TextHelper.getInput(this.editText);
        if (text != null && text.length() > 0) {
            this.activity.mForce.setText(text);
            // With both isBluetoothConnected and isWifiConnected false, the view is reset to "0" and a disconnect
            // tip is shown instead of sending.
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.mForce.setText("0");
                TextHelper.readText(activity.mForce);
                // Both branches return, so without a link startRequest is never reached.
                if (AppSettings.getInstance().isBluetoothMode) {
                    this.activity.sender.showTip(this.activity.getString(R.string.tip_ble_disconnect));
                    return;
                } else {
                    this.activity.sender.showTip(this.activity.getString(R.string.tip_wifi_disconnect));
                    return;
                }
            }
            // When canSend is false the message is skipped, but startRequest(false) still runs.
            if (activity.canSend) {
                String msg = TextHelper.concat("THCF", text, ";");
                activity.sender.send(msg);
            }
            activity.startRequest(false);

        }
    }

}
