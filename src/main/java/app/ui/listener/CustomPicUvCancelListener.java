/*
 * Cancel button of the IP-entry dialog on the CustomPicUv screen. It closes the dialog and hides
 * the keyboard through the activity's tipManager, and changes nothing else.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.EnterIpDialog;

import com.ixderex.pt4cut.CustomPicUvActivity;

/**
 * 自制UV，输入IP界面，取消按钮监听器
 */

public class CustomPicUvCancelListener implements View.OnClickListener{
    public final CustomPicUvActivity activity;
    public final EnterIpDialog dialog;

    public CustomPicUvCancelListener(CustomPicUvActivity activity, EnterIpDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.tipManager.hideKeyboard();
    }
}
