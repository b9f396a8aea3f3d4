/*
 * Handles a select-part confirmation. The dialog's callback must be a CustomBackFilmState; its
 * controller is dismissed first, then the controller's points are added as a page to the
 * activity's custom view using the stored index and count.
 */
package app.ui.dialog;

import android.view.View;

import app.ui.listener.CustomBackFilmState;

public class ConfirmSelectClickListener implements View.OnClickListener {

    public final SelectPartDialog dialog;

    public ConfirmSelectClickListener(SelectPartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null) {
            CustomBackFilmState callback = (CustomBackFilmState) dialog.callback;
            callback.controller.dismiss();
            callback.activity.customView.addPage(callback.controller.points, callback.index, callback.count);
        }
    }
}
