/*
 * Runnable that cancels the owning activity's progress dialog, reached through the worker's owner
 * field, when the dialog exists and is showing.
 */
package app.ui.listener;

import com.ixderex.pt4cut.CustomPicCanonActivity;

public class CancelDialogTask implements Runnable {
    public final CustomPicCanonActivity.Worker activity;

    public CancelDialogTask(CustomPicCanonActivity.Worker activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.owner.progressDialog != null && activity.owner.progressDialog.isShowing()) {
            activity.owner.progressDialog.cancel();
        }
    }
}
