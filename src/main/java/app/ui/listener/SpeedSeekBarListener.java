/*
 * Handles the speed slider: dragging converts the position to a speed, stores it as text in
 * AppSettings.topMargin and updates the label, and releasing sends a THCV speed command through
 * fragment.connection. Both steps are skipped while neither connection flag is set, and a release
 * then shows a disconnection toast.
 */
package app.ui.listener;

import android.os.Handler;
import android.widget.SeekBar;

import app.util.TextHelper;

import com.ixderex.pt4cut.R;

import app.plot.AppSettings;

// 速度滑动条监听器
public class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SettingsFragment fragment;

    public SpeedSeekBarListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        if (!AppSettings.isBluetoothConnected && !AppSettings.isWifiConnected) {
            return; // 两个状态标志都未设置时，忽略任何操作
        }

        // 将滑动条的值乘以10作为速度值，并显示在文本框中
        fragment.speed = arg1 * 10;
        AppSettings.topMargin = String.valueOf(fragment.speed);
        fragment.tvShowSpeed.setText(fragment.getString(R.string.speed) + AppSettings.topMargin);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        // 滑动开始时无需操作
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        if (!AppSettings.isBluetoothConnected && !AppSettings.isWifiConnected) {
            // 两个状态标志都未设置时，提示用户WiFi断开连接
            fragment.connection.showToast(fragment.getString(R.string.tip_wifi_disconnect));
            return;
        }

        // 判断速度是否为0
        if (fragment.speed == 0) {
            // 提示用户速度不能为0
            fragment.connection.showToast(fragment.getString(R.string.tip_speed_no_set_to_0));
        } else {
            // fragment.loaded alternates on each release: when true the command is sent after a 1
            // s delay and the flag cleared, otherwise it is sent at once and the flag set, so
            // successive releases alternate between delayed and immediate sends.
            if (fragment.loaded) {
                // 延迟发送速度命令
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable reads fragment.speed when it runs, so a newer drag
                        // within that second changes the value sent, e.g. THCV300; instead of
                        // THCV250;.
                        fragment.connection.sendCommand(TextHelper.builder("THCV").append(String.valueOf(fragment.speed)).append(";").toString());
                    }
                }, 1000);
                fragment.loaded = false;
            } else {
                fragment.connection.sendCommand(TextHelper.builder("THCV").append(String.valueOf(fragment.speed)).append(";").toString());
                fragment.loaded = true;
            }
        }
    }
}
