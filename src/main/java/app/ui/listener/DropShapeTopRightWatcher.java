/*
 * Keeps the top-right radius value and its label in step with the input: each edit copies the
 * field's text into topRValue and shows it as TOP_R = value mm.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.DropShapeActivity;

/**
 * Text watcher for top-right radius input in drop shape panel
 */
public class DropShapeTopRightWatcher implements TextWatcher {
    public final DropShapeActivity activity;

    public DropShapeTopRightWatcher(DropShapeActivity activity) {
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
        // The value comes from topRInput, not the Editable argument; for example, entering 3 shows
        // TOP_R = 3 mm.
        activity.topRValue = TextHelper.getText(activity.topRInput);
        activity.topRLabel.setText(
            TextHelper.startBuilder("TOP_R = ")
                .append(activity.topRValue)
                .append(" mm")
                .toString()
        );
    }
}
