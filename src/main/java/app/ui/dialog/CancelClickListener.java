/*
 * Forwards a click to the ConfirmDialog callback's onCancel when a callback is set, without
 * dismissing the dialog.
 */
package app.ui.dialog;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback!=null)dialog.callback.onCancel();
    }
}
