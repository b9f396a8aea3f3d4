/*
 * Confirm-button handler for SizeSetActivity's EnterSizeDialog. It closes the dialog, then hides
 * the keyboard through the activity's helper, and reads no entered value.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.SizeSetActivity;

import app.ui.dialog.EnterSizeDialog;

/**
 * 尺寸输入对话框确认键监听
 * dismiss 对话框后调用 helper.hideKeyboard()
 */
public class SizeSetConfirmListener implements View.OnClickListener {

    public final SizeSetActivity activity;
    public final EnterSizeDialog dialog;

    public SizeSetConfirmListener(SizeSetActivity activity, EnterSizeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.helper.hideKeyboard();
    }
}
