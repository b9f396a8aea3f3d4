/*
 * Confirm button of the IP-entry dialog. After the dialog and keyboard close, a non-empty entry is
 * stored as AppSettings.defaultText, shown in ipTextView, saved under the "printIp" preference and
 * followed by connectPrinter(). Empty input only shows a toast.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.ui.dialog.EnterIpDialog;
import app.plot.AppSettings;
import app.util.TextHelper;

import com.ixderex.pt4cut.CustomPicCanonActivity;
import com.ixderex.pt4cut.R;

/**
 * 自制相机，输入IP的对话框的，确定按钮的监听器
 */

public class CustomPicIpConfirmListener implements View.OnClickListener{
    public final CustomPicCanonActivity activity;
    public final EnterIpDialog dialog;
    public final EditText inputField;

    public CustomPicIpConfirmListener(CustomPicCanonActivity activity, EnterIpDialog dialog, EditText inputField) {
        this.activity = activity;
        this.dialog = dialog;
        this.inputField = inputField;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        activity.toastHelper.hideKeyboard();

        String text = TextHelper.textOf(inputField);

        if (text != null && text.length() > 0){
            AppSettings.getInstance().defaultText = text;
            // The size part is fixed text, so an input "X" shows "IP:X   120mm*180mm".
            activity.ipTextView.setText("IP:"+text+"   "+"120mm*180mm");
            activity.toastHelper.putPreference(activity.getApplicationContext(), "printIp", AppSettings.getInstance().defaultText);
            // The preference is written before connectPrinter runs, so the saved value is already
            // in place when the connection starts.
            activity.connectPrinter();
        }else {
            activity.toastHelper.showToast(activity.getString(R.string.tip_input_empty));
        }
    }
}
