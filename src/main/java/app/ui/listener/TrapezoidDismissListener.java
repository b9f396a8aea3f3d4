/*
 * Click listener that closes TrapezoidActivity's forceDialog and does nothing else.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.TrapezoidActivity;

public class TrapezoidDismissListener implements View.OnClickListener {
    public final TrapezoidActivity activity;

    public TrapezoidDismissListener(TrapezoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();
    }
}
