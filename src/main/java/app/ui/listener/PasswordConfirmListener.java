/*
 * Confirm button of the password dialog on the other-film cutting screen. It closes the dialog and
 * reads the typed text through TextHelper.readText. If that text matches the password given at
 * construction, it opens HoleSiteAdjustActivity; otherwise it shows error_incorrect_pass through
 * the activity's connection.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.ui.dialog.EditTextDialog;
import app.util.TextHelper;

import com.ixderex.pt4cut.HoleSiteAdjustActivity;
import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.pt4cut.R;

public class PasswordConfirmListener implements View.OnClickListener {
    public final OtherFilmCuttingActivity activity;
    public final EditTextDialog dialog;
    public final EditText passwordInput;
    public final String password;

    public PasswordConfirmListener(OtherFilmCuttingActivity activity, EditTextDialog dialog, EditText passwordInput, String password) {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.password = password;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the check, so retrying after a wrong password needs the dialog
        // shown again.
        dialog.dismiss();
        String p = TextHelper.readText(passwordInput);
        // equals compares exactly, case included.
        if (p.equals(password)) {
            Intent intent = new Intent(activity, HoleSiteAdjustActivity.class);
            activity.startActivity(intent);
        } else {
            activity.connection.showToast(activity.getString(R.string.error_incorrect_pass));
        }
    }
}
