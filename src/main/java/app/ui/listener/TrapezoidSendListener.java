/*
 * Sends a typed force value for trapezoid cutting: dismisses the dialog and keyboard, copies
 * non-empty text into forceInput and, when a connection flag is set, sends a THCF command and
 * calls connectDevice(false). Without a connection, forceInput is reset to 0 and a Bluetooth or
 * Wi-Fi disconnection toast appears.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.TrapezoidActivity;

import app.plot.AppSettings;

// 梯形切发送指令按钮监听器
public class TrapezoidSendListener implements View.OnClickListener {
    public final TrapezoidActivity activity;
    public final EditText input;

    public TrapezoidSendListener(TrapezoidActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        activity.forceDialog.dismiss();
        activity.deviceCommander.hideKeyboard();

        // 获取用户输入的文本
        String s = TextHelper.textOf(input);

        // 检查用户输入是否为空
        if (s != null && s.length() > 0) {
            activity.forceInput.setText(s);
            // 任一状态标志已设置时，发送相应的指令
            if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
                // 允许发送时，发送THCF指令
                if (activity.canSend) {
                    // Builds the command from the raw text, e.g. input 120 becomes THCF120;.
                    String s1 = TextHelper.concat("THCF", s, ";");
                    activity.deviceCommander.sendCommand(s1);
                }
                // connectDevice(false) runs whenever a connection flag is set, even when canSend
                // blocks the command.
                activity.connectDevice(false);
            }
            // 否则提示用户相应的连接中断信息
            else {
                activity.forceInput.setText("0");
                TextHelper.settingsFor(activity.forceInput);
                // AppSettings.isBluetoothMode selects the Bluetooth message, otherwise the Wi-Fi one.
                if (AppSettings.isBluetoothMode) {
                    activity.deviceCommander.showToast(activity.getString(R.string.tip_ble_disconnect));
                } else {
                    activity.deviceCommander.showToast(activity.getString(R.string.tip_wifi_disconnect));
                }
            }
        }
    }
}
