/*
 * A dialog for typing a network address, built in the constructor so ipEdit and both buttons can
 * be used before show(). Callers attach the button listeners and read the text.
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
public class EnterIpDialog extends Dialog {

    public EditText ipEdit;
    public Button positiveButton, negativeButton;
    public Context context;

    public EnterIpDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        LayoutInflater inflater =
                LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.enter_ip_layout,
                null);
        ipEdit = view.findViewById(R.id.edittext);
        ipEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Only digits, '.' and ':' can be typed, so text such as 12.3:45 is accepted while letters
        // are dropped. The format of the whole entry is not checked.
        ipEdit.setKeyListener(DigitsKeyListener
                .getInstance("0123456789.:"));
        negativeButton = view.findViewById(R.id.negativeButton);
        positiveButton = view.findViewById(R.id.positiveButton);
        super.setContentView(view);

    }
}
