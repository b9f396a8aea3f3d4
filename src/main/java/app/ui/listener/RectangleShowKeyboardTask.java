/*
 * A Timer task that shows the soft keyboard for one EditText of the rectangle screen, using the
 * input method manager taken from that field's context.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.RectangleActivity;

import java.util.TimerTask;

/**
 * Meant to run after a delay so the EditText is attached and focusable when the soft keyboard is
 * requested.
 */
public class RectangleShowKeyboardTask extends TimerTask {
    public final EditText editText;
    /**
     * The activity parameter is accepted but not kept.
     */
    public RectangleShowKeyboardTask(RectangleActivity activity, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void run() {
        InputMethodManager manager = ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        // Flag 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        manager.showSoftInput(editText, 0);
    }
}
