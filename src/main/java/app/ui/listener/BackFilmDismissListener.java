/*
 * Closes the activity's forceDialog when the bound view is clicked; the activity must have created
 * that dialog before any click arrives.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.BackFilmCuttingActivity;

// 关闭背膜切对话框的点击监听器
public class BackFilmDismissListener implements View.OnClickListener {
    public final BackFilmCuttingActivity activity;

    public BackFilmDismissListener(BackFilmCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();
    }
}
