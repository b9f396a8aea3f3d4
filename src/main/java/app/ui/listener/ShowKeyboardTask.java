/*
 * Timer task that asks the input method service, found through the text field's own context, to
 * show the soft keyboard for that field. When scheduled on a Timer, run executes on that Timer's
 * thread after the chosen delay.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.TrapezoidActivity;

import java.util.TimerTask;

// 定时任务，用于显示软键盘
public class ShowKeyboardTask extends TimerTask {
    public final EditText input;

    public ShowKeyboardTask(TrapezoidActivity activity, EditText input) {
        this.input = input;
    }

    @Override
    public void run() {
        InputMethodManager inputManager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(input, 0);
    }
}
