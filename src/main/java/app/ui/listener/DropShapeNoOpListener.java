/*
 * Dialog click listener whose onClick does nothing; the activity passed in is not kept.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.DropShapeActivity;

public class DropShapeNoOpListener implements DialogInterface.OnClickListener {
    public DropShapeNoOpListener(DropShapeActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
