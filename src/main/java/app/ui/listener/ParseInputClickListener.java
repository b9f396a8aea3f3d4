/*
 * On click, closes the activity's forceDialog, hides the keyboard and stores the entered number as
 * the activity's pendingScale.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

public class ParseInputClickListener implements View.OnClickListener {
    public final OtherFilmCuttingActivity activity;
    public final EditText input;

    public ParseInputClickListener(OtherFilmCuttingActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        activity.forceDialog.dismiss();
        activity.hideKeyboard();
        String inputText = TextHelper.textOf(input);
        // Any parse failure sets pendingScale to 0.0: "1.25" stores 1.25, while an empty or "abc"
        // entry stores 0.0.
        try {
            activity.pendingScale = Double.parseDouble(inputText);
        } catch (Exception e) {
            activity.pendingScale = 0.0;
        }
    }
}
