/*
 * Confirm button of the force dialog on the rounded-rectangle screen. It closes the dialog and
 * keyboard and ignores empty input. When a device is connected it sends the typed value as a
 * "THCF" command if sendEnabled is set, then calls connectDevice(false).
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.plot.AppSettings;
import app.util.TextHelper;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.RoundedRectangleActivity;

/**
 * 圆角四边形的对话框，确定按钮的监听器
 */

public class RoundedRectConfirmListener implements View.OnClickListener{
    public final RoundedRectangleActivity activity;
    public final EditText inputField;

    public RoundedRectConfirmListener(RoundedRectangleActivity activity, EditText inputField) {
        this.activity = activity;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();
        activity.deviceManager.hideKeyboard();

        String pageHeight = TextHelper.textOf(inputField);

        if (pageHeight != null && pageHeight.length() > 0) {
            // The typed value is shown first, then overwritten with "0" when neither isBluetoothConnected
            // nor isWifiConnected is set. This branch stands for "no device connected" and never sends a
            // command.
            activity.forceEdit.setText(pageHeight);
            // 未连接设备时重置输入并提示
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.forceEdit.setText("0");
                // The object that TextHelper.selectEnd returns for the force field decides whether
                // the Bluetooth or the Wi-Fi disconnect toast is shown.
                if (TextHelper.selectEnd(activity.forceEdit).isBluetoothMode) {
                    activity.deviceManager.showToast(activity.getString(R.string.tip_ble_disconnect));
                    return;
                }
                activity.deviceManager.showToast(activity.getString(R.string.tip_wifi_disconnect));
                return;
            }

            if (activity.sendEnabled){
                // TextHelper.concat joins "THCF", the typed text and ";". The value is only sent
                // and is not stored in AppSettings or in preferences here.
                String msg_height = TextHelper.concat("THCF",pageHeight, ";");
                activity.deviceManager.sendCommand(msg_height);
            }
            // connectDevice(false) runs whether or not sendEnabled allowed a command.
            activity.connectDevice(false);

        }
    }
}
