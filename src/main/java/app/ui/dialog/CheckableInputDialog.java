/*
 * A dialog with four checkboxes that act as a single choice, a text field, and OK and cancel
 * buttons. Every click reaches onClick, which either records the chosen box in selectedIndex and
 * redraws the four boxes through selectCheckBox, or passes OK or cancel to the callback. The first
 * box starts checked, matching the initial selectedIndex of 0. The OK and cancel paths leave the
 * dialog open, so dismissing it is up to the callback.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixderex.pt4cut.R;

public class CheckableInputDialog
        extends Dialog implements View.OnClickListener{
    /**
     * Index 0 to 3 of the chosen checkbox. Only clicks change it; calling selectCheckBox directly
     * does not.
     */
    public int selectedIndex = 0;
    public CheckInputCallback callback;

    public CheckBox checkBox1;
    public CheckBox checkBox2;
    public CheckBox checkBox3;
    public CheckBox checkBox4;

    public EditText editText;

    public Button cancelButton;
    public Button okButton;

    public CheckableInputDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.custom_input_text_dialog);

        checkBox1 = findViewById(R.id.checkbox1);
        checkBox2 = findViewById(R.id.checkbox2);
        checkBox3 = findViewById(R.id.checkbox3);
        checkBox4 = findViewById(R.id.checkbox4);
        editText = findViewById(R.id.edit_text);

        cancelButton = findViewById(R.id.cancel_button);
        okButton = findViewById(R.id.ok_button);
        checkBox1.setChecked(true);
        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        checkBox4.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    /**
     * Checks the box at index and unchecks the other three; an index outside 0 to 3 leaves all
     * four boxes as they are.
     */
    public final void selectCheckBox(int index) {
        switch (index) {
            case 0:
                checkBox1.setChecked(true);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                break;
            case 1:
                checkBox1.setChecked(false);
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                checkBox4.setChecked(false);
                break;
            case 2:
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);
                checkBox4.setChecked(false);
                break;
            case 3:
                checkBox1.setChecked(false);
                checkBox2.setChecked(false);
                checkBox3.setChecked(false);
                checkBox4.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A CheckBox toggles itself before its click listener runs, so clicking the box that is
        // already checked unchecks it. Calling selectCheckBox checks it again, so one box stays
        // checked.
        switch (v.getId()) {
            case R.id.checkbox1:
                selectedIndex=0;
                selectCheckBox(0);
                break;
            case R.id.checkbox2:
                selectedIndex=1;
                selectCheckBox(1);
                break;
            case R.id.checkbox3:
                selectedIndex=2;
                selectCheckBox(2);
                break;
            case R.id.checkbox4:
                selectedIndex=3;
                selectCheckBox(3);
                break;
            case R.id.cancel_button:
                if(callback!=null)callback.onCancel();
                break;
            case R.id.ok_button:
                if(callback!=null)callback.onOk();
                break;
            default: break;
        }
    }

    public interface CheckInputCallback {
        void onOk();
        void onCancel();
    }
}
