/*
 * Dialog button handler that calls TrapezoidActivity.applySettings on the given activity,
 * whichever button was pressed.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.TrapezoidActivity;

public class TrapezoidConfirmListener implements DialogInterface.OnClickListener {

    public final TrapezoidActivity activity;

    public TrapezoidConfirmListener(TrapezoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TrapezoidActivity.applySettings(activity);
    }
}
