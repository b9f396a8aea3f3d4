/*
 * Dialog button handler that does nothing on click; the activity passed to the constructor is not
 * kept.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.CircleActivity;

public class CircleDialogListener implements DialogInterface.OnClickListener {
    public CircleDialogListener(CircleActivity activity) {

    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
