/*
 * TimerTask that asks the input method service, found through the field's context, to show the
 * keyboard for that field; how long to wait before it runs is up to whoever schedules it.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.CircleActivity;

import java.util.TimerTask;

/**
 * Timer task that shows the soft keyboard for the input field, run later so the field can take
 * focus first.
 */
public class CircleShowKeyboardTask extends TimerTask {

    public final EditText input;

    /**
     * The activity is not kept; only the input field is used.
     */
    public CircleShowKeyboardTask(CircleActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        // The service is looked up on every run, so the task only needs to keep the field.
        InputMethodManager imm = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //InputMethodManager.showSoftInput() 可以用来显示输入法
        imm.showSoftInput(input, 0);
    }

}
