/*
 * A dialog button listener that ignores which button was pressed and hands every click to
 * DropShapeActivity.handleDialogClick for its activity.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.DropShapeActivity;

public class DropShapeDialogListener implements DialogInterface.OnClickListener {

    public final DropShapeActivity activity;

    public DropShapeDialogListener(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DropShapeActivity.handleDialogClick(activity);
    }
}
