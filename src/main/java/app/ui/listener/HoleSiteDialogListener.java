/*
 * Click handler that dismisses the activity's mInputDialog; a null dialog or one already hidden is
 * left alone.
 */
package app.ui.listener;

import android.app.Dialog;
import android.view.View;

import com.ixderex.pt4cut.HoleSiteAdjustActivity;

public class HoleSiteDialogListener implements View.OnClickListener {
    public final HoleSiteAdjustActivity activity;

    public HoleSiteDialogListener(HoleSiteAdjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = activity.mInputDialog;
        if(dialog != null && dialog.isShowing()) activity.mInputDialog.dismiss();
    }
}
