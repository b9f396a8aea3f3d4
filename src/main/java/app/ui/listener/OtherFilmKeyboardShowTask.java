/*
 * When a Timer fires it, asks the input method manager to show the soft keyboard for one EditText,
 * taking the manager from that field's own context.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the input; it runs on the timer thread.
 */
public class OtherFilmKeyboardShowTask extends TimerTask {
    public final EditText input;

    /**
     * The activity argument is not stored; only the EditText is kept.
     */
    public OtherFilmKeyboardShowTask(OtherFilmCuttingActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only works if the input can take focus and is attached when the task runs.
        imm.showSoftInput(input, 0);
    }
}
