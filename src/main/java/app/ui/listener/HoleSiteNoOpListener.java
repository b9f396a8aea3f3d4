/*
 * Dialog click listener whose constructor and onClick both do nothing, so a button wired to it
 * takes no action of its own.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.HoleSiteAdjustActivity;

public class HoleSiteNoOpListener implements DialogInterface.OnClickListener {
    public HoleSiteNoOpListener(HoleSiteAdjustActivity activity) {
        // 什么都不做，仅作为占位符
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 什么都不做，仅作为占位符
    }
}
