/*
 * Keeps the W2 label of the drop-shape screen in step with its input, doing work only after each
 * text change.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.TextHelper;

import com.ixderex.pt4cut.DropShapeActivity;

public class WidthTextWatcher2 implements TextWatcher {
    public final DropShapeActivity activity;

    public WidthTextWatcher2(DropShapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 不需要实现
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // 不需要实现
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The label is rebuilt from the text as read, so entering 12 shows "W2 = 12 mm"; no
        // parsing or range check is made.
        activity.width2Text = TextHelper.textOf(activity.width2Input);
        activity.width2Label.setText(TextHelper.builder("W2 = ").append(activity.width2Text).append(" mm").toString());
    }
}
