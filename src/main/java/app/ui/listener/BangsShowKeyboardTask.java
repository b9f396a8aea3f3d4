/*
 * Shows the soft keyboard for one EditText when its timer fires. It looks up the input method
 * service through the field's own context, so it holds no reference to the activity.
 */
package app.ui.listener;

import android.app.Service;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixderex.pt4cut.BangsActivity;

import java.util.TimerTask;

/**
 * Timer task that asks the input method to show the soft keyboard for editText. The activity
 * argument is not kept.
 */
public class BangsShowKeyboardTask extends TimerTask {
	
	public final EditText editText;
	
	public BangsShowKeyboardTask(BangsActivity activity, EditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void run() {
		((InputMethodManager)editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
	}

}
