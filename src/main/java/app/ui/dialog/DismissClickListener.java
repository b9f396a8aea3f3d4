/*
 * Ends the select-part flow by dismissing the controller of the dialog's callback, which must be a
 * CustomBackFilmState; without a callback nothing happens.
 */
package app.ui.dialog;

import android.view.View;

import app.ui.listener.CustomBackFilmState;

public class DismissClickListener implements View.OnClickListener {

    public final SelectPartDialog dialog;

    public DismissClickListener(SelectPartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.callback != null)
            ((CustomBackFilmState) dialog.callback).controller.dismiss();
    }
}
