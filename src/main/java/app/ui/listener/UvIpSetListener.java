/*
 * Applies an IP typed into the dialog: the dialog and keyboard are closed first, then non-empty
 * text becomes AppSettings.defaultText, is shown in ipTextView and is saved as the printIp
 * preference, while empty text gives a toast.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;
import app.plot.AppSettings;
import app.ui.dialog.EnterIpDialog;

import com.ixderex.pt4cut.CustomPicUvActivity;
import com.ixderex.pt4cut.R;

// 设置IP按钮监听器：设置IP并更新相关UI和存储。
public class UvIpSetListener implements View.OnClickListener {
    public final CustomPicUvActivity activity;
    public final EnterIpDialog dialog;
    public final EditText input;

    public UvIpSetListener(CustomPicUvActivity activity, EnterIpDialog dialog, EditText input) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();  // 关闭对话框
        activity.tipManager.hideKeyboard();  // 隐藏键盘

        // 获取用户输入的IP地址
        String s = TextHelper.textOf(input);

        if (s != null && s.length() > 0) {
            // 如果IP地址不为空，更新全局变量并修改UI显示
            AppSettings.defaultText = s;  // 保存IP地址
            // The label reads IP: followed by the input and then the fixed 190mm*120mm text.
            activity.ipTextView.setText("IP:" + s + "   190mm*120mm");
            // The same string goes to the global and to the preference, written under key printIp
            // through tipManager with the application context.
            activity.tipManager.putPreference(activity.getApplicationContext(), "printIp", AppSettings.defaultText);
        } else {
            // 如果IP地址为空，显示提示信息
            activity.tipManager.showToast(activity.getString(R.string.tip_input_empty));
        }
    }
}
