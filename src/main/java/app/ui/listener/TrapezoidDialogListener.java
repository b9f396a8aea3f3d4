/*
 * Dialog button handler whose click does nothing; the activity passed to the constructor is not
 * kept.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.TrapezoidActivity;

public class TrapezoidDialogListener implements DialogInterface.OnClickListener {

    public TrapezoidDialogListener(TrapezoidActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
