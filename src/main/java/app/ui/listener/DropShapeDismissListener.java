/*
 * Click listener that closes the drop-shape activity's dialog, doing nothing when the dialog is
 * absent or already hidden.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.DropShapeActivity;

public class DropShapeDismissListener implements View.OnClickListener {
    public final DropShapeActivity activity;

    public DropShapeDismissListener(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.dialog != null && activity.dialog.isShowing()){
            activity.dialog.dismiss();
        }
    }
}
