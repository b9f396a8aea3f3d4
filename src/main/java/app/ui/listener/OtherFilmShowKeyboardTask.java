/*
 * Timer task that asks the input method service to show the soft keyboard for the given EditText.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;

import java.util.TimerTask;

/**
 * Shows the soft keyboard for OtherFilmCuttingActivity
 */
public class OtherFilmShowKeyboardTask extends TimerTask {

    public final EditText input;

    public OtherFilmShowKeyboardTask(OtherFilmCuttingActivity activity, EditText input){
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager inputMgr = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flags value of 0 requests a plain show, with neither the implicit nor the forced
        // variant.
        inputMgr.showSoftInput(input, 0);
    }
}
