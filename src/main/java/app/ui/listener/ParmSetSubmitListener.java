/*
 * Handles the confirm button of the activity's resetUserDialog: it closes the dialog, hides the
 * soft keyboard, stores the typed text in the activity and, when a link is up, sends it to the
 * cutter as a command.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.TextHelper;
import app.plot.AppSettings;

import com.ixderex.pt4cut.ParmSet2Activity;

public class ParmSetSubmitListener implements View.OnClickListener {
    public final ParmSet2Activity activity;
    public final EditText text;

    public ParmSetSubmitListener(ParmSet2Activity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        this.activity.resetUserDialog.dismiss();
        Activity host = this.activity;
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and then the keyboard
        // is left alone.
        View v = host.getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // The text is stored even when nothing is sent.
        this.activity.text = TextHelper.readText(this.text);
        // The command is sent only while the cutter is linked. The format is
        // "USERREID:<name>;", so "X1" becomes "USERREID:X1;".
        if (AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected) {
            this.activity.commander.send(TextHelper.createBuilder("USERREID:").append(this.activity.text).append(";").toString());
        }
    }
}
