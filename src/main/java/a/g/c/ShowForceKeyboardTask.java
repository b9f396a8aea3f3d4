/*
 * When the timer fires, asks the input method service, reached through the field's own context, to
 * show the soft keyboard for that field. The activity argument is not kept. Flag 0 asks for the
 * keyboard without SHOW_IMPLICIT or SHOW_FORCED.
 */
package a.g.c;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.TearingFoilCuttingActivity;

import java.util.TimerTask;

/** Shows the soft keyboard for the field of the force or peel-parameter dialog once it is up (timer thread). */
public class ShowForceKeyboardTask extends TimerTask {
    public final EditText input;

    public ShowForceKeyboardTask(TearingFoilCuttingActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, 0);
    }
}
