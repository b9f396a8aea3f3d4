/*
 * Forwards a click to the ConfirmDialog callback's onConfirm when a callback is set, leaving the
 * dialog open.
 */
package app.ui.dialog;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback!=null)dialog.callback.onConfirm();
    }
}
