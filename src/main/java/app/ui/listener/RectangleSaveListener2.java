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
public class RectangleSaveListener2 implements View.OnClickListener {

    public final RectangleActivity activity;
    public final EditText inputTxt;

    public RectangleSaveListener2(RectangleActivity activity, EditText inputTxt) {
        this.activity = activity;
        this.inputTxt = inputTxt;
    }

    @Override
    public void onClick(View view) {
        // The dialog and keyboard close first, even for an empty name.
        activity.inputDialog.dismiss(); //关闭dialog

        activity.utils.hideKeyboard();
        String name = TextHelper.textOf(inputTxt);
        if(name != null && name.length() > 0) {
            activity.precutText.setText(name);

            // 未连接设备时提示
            if (!AppSettings.getInstance().isCancelled && !AppSettings.getInstance().isPaused) {
                activity.precutText.setText("0");

                TextHelper.textOfView(activity.precutText);
                if (AppSettings.getInstance().isActive) {
                    activity.utils.showTip(activity.getString(R.string.tip_ble_disconnect));
                } else {
                    activity.utils.showTip(activity.getString(R.string.tip_wifi_disconnect));
                }

                return;
            }

            if (activity.precutEnabled) {
                // The command takes the form THCF<name>; and goes out only when precut is enabled.
                String cmdzStr = TextHelper.join("THCF", name, ";");
                activity.utils.sendCommand(cmdzStr);
            }

            // Runs whether or not a command was sent.
            activity.refreshView(false);
        }
    }
}
