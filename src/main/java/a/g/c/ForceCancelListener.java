/*
 * Closes the screen's shared input dialog and hides the keyboard on cancel; nothing is sent to the
 * cutter, and neither the stored force nor the force field changes.
 */
package a.g.c;

import android.view.View;

import com.ixderex.pt4cut.TearingFoilCuttingActivity;

/** Cancel of TearingFoilCuttingActivity's force dialog: closes it, the force stays as it was. */
public class ForceCancelListener implements View.OnClickListener {
    public final TearingFoilCuttingActivity activity;

    public ForceCancelListener(TearingFoilCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
        activity.hideKeyboard();
    }
}
