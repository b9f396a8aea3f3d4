/*
 * Dismisses the activity's tip dialog when a view is clicked; the null and isShowing checks make a
 * click with no visible dialog do nothing.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.TrapezoidActivity;

public class DialogDismissListener implements View.OnClickListener {
    public final TrapezoidActivity activity;

    public DialogDismissListener(TrapezoidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tipDialog != null && activity.tipDialog.isShowing()) {
            activity.tipDialog.dismiss();
        }

    }
}
