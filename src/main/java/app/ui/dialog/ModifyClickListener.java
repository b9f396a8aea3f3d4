/*
 * Forwards a click to the ModifyDialog callback's onModify when a callback is set; the dialog
 * stays open.
 */
package app.ui.dialog;

import android.view.View;

public class ModifyClickListener implements View.OnClickListener {

    public final ModifyDialog dialog;

    public ModifyClickListener(ModifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.callback!=null)dialog.callback.onModify();
    }
}
