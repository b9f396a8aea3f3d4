/*
 * Closes the dialog held by a RoundedRectangleActivity when the bound button is clicked; the
 * dialog field is read at click time, so whichever dialog the activity holds then is the one
 * closed.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.RoundedRectangleActivity;

/**
 * 尺寸输入对话框关闭监听器
 *
 * <p>本监听器实现点击按钮时关闭 {@link RoundedRectangleActivity} 中正在显示的对话框。</p>
 *
 */
public class DialogDismissListener2 implements View.OnClickListener {
    /** 目标Activity引用，使用RoundedRectangleActivity类型 */
    public final RoundedRectangleActivity activity;

    /**
     * 构造监听器实例
     *
     * @param activity RoundedRectangleActivity实例，用于访问对话框并执行关闭操作
     */
    public DialogDismissListener2(RoundedRectangleActivity activity) {
        this.activity = activity;
    }

    /**
     * 按钮点击回调，关闭对话框
     *
     * @param v 被点击的按钮视图
     */
    @Override
    public void onClick(View v) {
        // A click when there is no dialog, or when it is already hidden, does nothing.
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();//关闭对话框
        }
    }
}
