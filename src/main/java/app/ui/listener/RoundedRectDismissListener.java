/*
 * Closes the rounded-rectangle activity's forceDialog on click; the dialog must already exist when
 * the view is clicked.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.RoundedRectangleActivity;

// 关闭圆角矩形操作框按钮监听器
public class RoundedRectDismissListener implements View.OnClickListener {
    public final RoundedRectangleActivity activity;

    public RoundedRectDismissListener(RoundedRectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();  // 关闭圆角矩形操作框
    }
}
