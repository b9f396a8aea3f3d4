/*
 * OK-button handler for a RectangleActivity tip dialog. It passes its activity to the static
 * RectangleActivity.handleTipConfirm and ignores the dialog and button arguments.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.RectangleActivity;

/**
 * Rectangle 提示对话框 OK 按钮点击
 *   - 调 RectangleActivity.handleTipConfirm(activity)
 */
public class RectangleConfirmClickListener implements DialogInterface.OnClickListener {

    public final RectangleActivity activity;

    public RectangleConfirmClickListener(RectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RectangleActivity.handleTipConfirm(activity);
    }
}
