/*
 * Timer task that, when it fires, asks the input method service to show the soft keyboard for the
 * given EditText; the activity argument is not stored.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.DropShapeActivity;

import java.util.TimerTask;

public class DelayedKeyboardShowTask extends TimerTask {

    public final EditText input;

    public DelayedKeyboardShowTask(DropShapeActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        // The service is looked up from the EditText's own context.
        InputMethodManager inputManager = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //noinspection ConstantConditions
        inputManager.showSoftInput(input, 0);
    }
}
