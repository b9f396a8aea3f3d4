/*
 * Click handler that only dismisses the given EditTextDialog; the activity argument is accepted
 * but not stored.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.EditTextDialog;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

public class DismissClickListener implements View.OnClickListener {
    public final EditTextDialog dialog;

    public DismissClickListener(OtherFilmCuttingActivity activity, EditTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
