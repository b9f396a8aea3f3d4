/*
 * Closes the name dialog from a button click, doing nothing when the dialog was never created or
 * is already hidden.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.CircleActivity;

// 关闭Circle详细信息的对话框
public class CircleDismissListener implements View.OnClickListener {
    public final CircleActivity activity;

    public CircleDismissListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }
    }
}
