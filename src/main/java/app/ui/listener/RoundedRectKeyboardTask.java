/*
 * Timer task that shows the soft keyboard for one text field. It gets InputMethodManager from the
 * field's own context, and only the field is kept from the constructor arguments.
 */
package app.ui.listener;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.RoundedRectangleActivity;

import java.util.TimerTask;

/**
 * 圆角四边形的定时器任务，弹出软键盘
 */

public class RoundedRectKeyboardTask extends TimerTask {
    public final EditText inputField;

    public RoundedRectKeyboardTask(RoundedRectangleActivity activity, EditText inputField) {
        this.inputField = inputField;
    }

    @Override
    public void run() {
        InputMethodManager inputManager =
                (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(inputField, 0);
    }
}
