/*
 * Forwards a click to the TinyInputDialog callback's onConfirm when a callback is set, leaving the
 * dialog open.
 */
package app.ui.dialog;

import android.view.View;

public class EditConfirmClickListener implements View.OnClickListener {

    public final TinyInputDialog dialog;

    public EditConfirmClickListener(TinyInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback!=null)dialog.callback.onConfirm();
    }
}
