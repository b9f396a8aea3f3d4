/*
 * Confirm handler for the drop-shape size dialog. It closes the dialog and keyboard and copies the
 * entered size to sizeText. Only when Bluetooth or Wi-Fi is connected may it send the size as a
 * THCF command and then refresh the view.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.ixderex.pt4cut.DropShapeActivity;
import com.ixderex.pt4cut.R;

import app.plot.AppSettings;

/**
 * 异型尺寸输入确认监听
 * 行为：
 *   1. dismiss Dialog + helper.hideKeyboard()
 *   2. 取 EditText 值（TextHelper.textOf）
 *   3. 写入目标 TextView
 *   4. 未连接时置 0 并提示蓝牙 / WiFi 断开
 *   5. 已连接时按 autoSend 发 THCF 指令，再调 refreshView(false)
 */
public class DropShapeConfirmListener implements View.OnClickListener {

    public final DropShapeActivity activity;
    public final EditText input;

    public DropShapeConfirmListener(DropShapeActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        activity.inputDialog.dismiss();
        activity.helper.hideKeyboard();
        String value = TextHelper.textOf(input);
        // Empty or null input ends here, with the dialog already closed and nothing else changed.
        if (value != null && value.length() > 0) {
            activity.sizeText.setText(value);
            // With neither link up, the shown size is reset to "0" and a disconnect tip is shown:
            // Bluetooth's in Bluetooth mode, Wi-Fi's otherwise. No command is sent and refreshView
            // is skipped.
            if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                activity.sizeText.setText("0");
                TextHelper.readText(activity.sizeText);
                if (AppSettings.isBluetoothMode) {
                    activity.helper.showTip(activity.getString(R.string.tip_ble_disconnect));
                    return;
                }
                activity.helper.showTip(activity.getString(R.string.tip_wifi_disconnect));
                return;
            }
            // Without autoSend the value is only shown locally, though refreshView(false) still
            // runs.
            if (activity.autoSend) {
                String command = TextHelper.concat("THCF", value, ";");
                activity.helper.sendCommand(command);
            }
            activity.refreshView(false);
        }
    }
}
