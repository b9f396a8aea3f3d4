/*
 * Click handler that closes the rectangle screen's name dialog if it is showing, leaving the typed
 * name unsaved.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.RectangleActivity;

public class RectangleDismissListener implements View.OnClickListener {
    public final RectangleActivity activity;

    public RectangleDismissListener(RectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }

    }
}
