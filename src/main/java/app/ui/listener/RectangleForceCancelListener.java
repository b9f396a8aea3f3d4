/*
 * Click handler for the cancel button of the rectangle screen's force dialog, which dismisses
 * activity.forceDialog as the activity holds it at click time.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.RectangleActivity;

/**
 * 对话框取消事件
 */
public class RectangleForceCancelListener implements View.OnClickListener {

    public final RectangleActivity activity;

    public RectangleForceCancelListener(RectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the dialog and keeps any typed value.
        activity.forceDialog.dismiss(); //关闭dialog
    }
}
