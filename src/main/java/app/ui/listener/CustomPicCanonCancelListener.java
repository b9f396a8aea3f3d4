/*
 * Cancel button of the IP-entry dialog on the CustomPicCanon screen. It closes the dialog and
 * hides the keyboard through the activity's toastHelper, and changes nothing else.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.EnterIpDialog;

import com.ixderex.pt4cut.CustomPicCanonActivity;

/**
 * 取消按钮的监听事件
 */

public class CustomPicCanonCancelListener implements View.OnClickListener{
    public final CustomPicCanonActivity activity;
    public final EnterIpDialog dialog;

    public CustomPicCanonCancelListener(CustomPicCanonActivity activity, EnterIpDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.toastHelper.hideKeyboard();
    }
}
