/*
 * Click handler for the other-film screen's force dialog that only closes it, reading
 * activity.forceDialog at click time so the dialog the activity holds at that moment is dismissed.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

/**
 * 对话框关闭监听器
 *
 * <p>本监听器实现点击按钮时关闭 {@link OtherFilmCuttingActivity} 中对话框的功能。</p>
 *
 */
public class OtherFilmForceDismissListener implements View.OnClickListener {
    /** 目标Activity引用，使用OtherFilmCuttingActivity类型 */
    public final OtherFilmCuttingActivity activity;

    /**
     * 构造监听器实例
     *
     * @param activity OtherFilmCuttingActivity实例，用于访问对话框并执行关闭操作
     */
    public OtherFilmForceDismissListener(OtherFilmCuttingActivity activity) {
        // Only the activity is kept; the dialog is looked up on each click.
        this.activity = activity;
    }

    /**
     * 按钮点击回调，关闭对话框
     *
     * @param v 被点击的按钮视图
     */
    @Override
    public void onClick(View v) {
        // dialog is not checked for null or showing here, unlike DialogDismissListener2.
        activity.forceDialog.dismiss();//关闭对话框
    }
}
