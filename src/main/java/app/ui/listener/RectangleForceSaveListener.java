/*
 * Handles the confirm button of the rectangle screen's force dialog. It copies the typed value
 * into forceEdit and, when a device is linked, may send it as a THCF command before calling
 * connectDevice(false).
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;
import app.plot.AppSettings;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.RectangleActivity;

/**
 * 矩形输入确认事件
 */
public class RectangleForceSaveListener implements View.OnClickListener {

    public final RectangleActivity activity;
    /**
     * The dialog's input field, read once per click.
     */
    public final EditText inputTxt;

    public RectangleForceSaveListener(RectangleActivity activity, EditText inputTxt) {
        this.activity = activity;
        this.inputTxt = inputTxt;
    }

    @Override
    public void onClick(View view) {
        // The dialog and keyboard close first, even for an empty name.
        activity.forceDialog.dismiss(); //关闭dialog

        activity.commandSender.hideKeyboard();
        String name = TextHelper.textOf(inputTxt);
        // A null or empty entry does nothing more after the dialog closes, and forceEdit keeps its
        // old value.
        if(name != null && name.length() > 0) {
            activity.forceEdit.setText(name);

            // 未连接设备时提示
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                // While disconnected the field is reset to "0", the tip chosen by isBluetoothMode
                // is shown, and neither the command nor connectDevice is sent.
                activity.forceEdit.setText("0");

                TextHelper.textOfView(activity.forceEdit);
                if (AppSettings.getInstance().isBluetoothMode) {
                    activity.commandSender.showTip(activity.getString(R.string.tip_ble_disconnect));
                } else {
                    activity.commandSender.showTip(activity.getString(R.string.tip_wifi_disconnect));
                }

                return;
            }

            if (activity.ready) {
                // The command takes the form THCF<name>; and goes out only when precut is enabled.
                String cmdzStr = TextHelper.join("THCF", name, ";");
                // For example, input 120 gives "THCF120;".
                activity.commandSender.sendCommand(cmdzStr);
            }

            // Runs whether or not a command was sent.
            activity.connectDevice(false);
        }
    }
}
