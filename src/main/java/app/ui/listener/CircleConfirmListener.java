/*
 * Dialog button handler that applies the current selection through CircleActivity.applySelection,
 * whichever button was pressed.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.CircleActivity;

public class CircleConfirmListener implements DialogInterface.OnClickListener {
    public final CircleActivity activity;

    public CircleConfirmListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CircleActivity.applySelection(activity);
    }
}
