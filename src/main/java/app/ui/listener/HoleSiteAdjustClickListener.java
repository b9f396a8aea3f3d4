/*
 * Dialog click handler that clears the hole-site adjust records through the static
 * HoleSiteAdjustActivity.Clear_record, whatever button index was clicked.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.HoleSiteAdjustActivity;

/**
 * 点击事件，预览界面点击清空数据
 */

public class HoleSiteAdjustClickListener implements DialogInterface.OnClickListener {
    public final HoleSiteAdjustActivity activity;

    public HoleSiteAdjustClickListener(HoleSiteAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HoleSiteAdjustActivity.Clear_record(activity);
    }
}
