/*
 * Closes the activity's popupDialog when the bound view is clicked; popupDialog must already be
 * set by then.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.DropShapeActivity;

/** 取消对话框监听器 */
public class DismissClickListener2 implements View.OnClickListener {

    /** 所属窗体引用 */
    public final DropShapeActivity activity;

    public DismissClickListener2(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupDialog.dismiss();
    }
}
