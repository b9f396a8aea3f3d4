/*
 * Keeps the bottom-right radius value and its label in step with the input: each edit copies the
 * field's text into bottomRValue and shows it as BOT_R = value mm.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.DropShapeActivity;

/**
 * Text watcher for bottom-right radius input in drop shape panel
 */
public class DropShapeBottomRightWatcher implements TextWatcher {
    public final DropShapeActivity activity;

    public DropShapeBottomRightWatcher(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text is read from bottomRInput rather than from the Editable passed in; for example,
        // typing 4.5 shows BOT_R = 4.5 mm.
        activity.bottomRValue = TextHelper.getText(activity.bottomRInput);
        activity.bottomRLabel.setText(
            TextHelper.startBuilder("BOT_R = ")
                .append(activity.bottomRValue)
                .append(" mm")
                .toString()
        );
    }
}
