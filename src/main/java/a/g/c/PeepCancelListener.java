/*
 * Closes the shared input dialog and sets pendingOffset back to 0, so a value accepted earlier by
 * the peel OK button is not applied; unlike the force cancel, it does not hide the keyboard.
 */
package a.g.c;

import android.view.View;

import com.ixderex.pt4cut.TearingFoilCuttingActivity;

/** Cancel of the peel-parameter dialog: closes it and drops a pending peel parameter. */
public class PeepCancelListener implements View.OnClickListener {
    public final TearingFoilCuttingActivity activity;

    public PeepCancelListener(TearingFoilCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputDialog.dismiss();
        activity.pendingOffset = 0.0;
    }
}
