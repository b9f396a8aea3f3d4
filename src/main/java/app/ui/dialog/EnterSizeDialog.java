/*
 * A dialog for entering a length and a width, built in the constructor so both fields and both
 * buttons are ready before show(). Wiring the buttons and reading the values is left to the
 * caller.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixderex.pt4cut.R;

@SuppressLint("InflateParams")
public class EnterSizeDialog extends Dialog {

    public EditText lengthEdit;
    public EditText widthEdit;
    public Button positiveButton, negativeButton;
    public Context context;

    public EnterSizeDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        LayoutInflater inflater =
                LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.enter_size_layout,
                null);
        lengthEdit = view.findViewById(R.id.ed_l_size);
        lengthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        widthEdit = view.findViewById(R.id.ed_w_size);
        widthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both fields accept only the digits 0 to 9, so values are non-negative whole numbers with
        // no decimal point or sign. A field can still be left empty, so callers must handle empty
        // text before parsing.
        lengthEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789"));
        widthEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789"));
        negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton = view.findViewById(R.id.positiveButton);
        super.setContentView(view);

    }
}
