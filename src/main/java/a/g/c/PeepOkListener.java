/*
 * Stores the number typed into the shared input dialog in pendingOffset on the screen, after
 * closing the dialog and hiding the keyboard; nothing is sent to the cutter here.
 */
package a.g.c;

import android.view.View;
import android.widget.EditText;

import com.ixderex.pt4cut.TearingFoilCuttingActivity;

/**
 * OK of TearingFoilCuttingActivity's peel-parameter dialog: the number is kept in pendingOffset
 * and applied (as a scale) to the next cut only; text that is not a number gives 0, i.e. none.
 */
public class PeepOkListener implements View.OnClickListener {
    public final TearingFoilCuttingActivity activity;
    public final EditText input;

    public PeepOkListener(TearingFoilCuttingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
        activity.hideKeyboard();
        try {
            // Example: " 1.5 " is trimmed and stored as 1.5; empty text throws
            // NumberFormatException and so also ends as 0.0, the same as "abc".
            activity.pendingOffset = Double.parseDouble(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            activity.pendingOffset = 0.0;
        }
    }
}
