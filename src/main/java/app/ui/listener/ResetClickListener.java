/*
 * Click handler that closes the activity's force dialog and sets its pending scale back to zero.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

public class ResetClickListener implements View.OnClickListener {
    public final OtherFilmCuttingActivity activity;

    public ResetClickListener(OtherFilmCuttingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.forceDialog.dismiss();
        activity.pendingScale = 0.0;
    }
}
