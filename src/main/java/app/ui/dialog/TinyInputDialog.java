/*
 * A small numeric-entry dialog with an optional title and two buttons that report to EditCallback
 * through EditConfirmClickListener and EditCancelClickListener. Neither button dismisses the
 * dialog, and touches outside don't cancel it, so the callback must close it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.TextHelper;

import com.ixderex.pt4cut.R;

public class TinyInputDialog
        extends Dialog  {
    public String title;
    public TextView titleView;
    public EditText editText;
    public Button positiveButton, negativeButton;

    public EditCallback callback;

    public TinyInputDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * editText is assigned in onCreate, so this only returns the entry once the dialog has been
     * shown or created.
     */
    public String getText(){
        return TextHelper.getText(editText);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tiny_dialog_layout);
        setCanceledOnTouchOutside(false);
        negativeButton = findViewById(R.id.negativeButton);
        positiveButton =  findViewById(R.id.positiveButton);
        titleView = findViewById(R.id.title);
        editText= findViewById(R.id.ed_tiny);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Limits typing to digits and '.', so 12.5 is accepted but a minus sign is not. Several
        // dots, as in 1.2.3, can still be entered.
        editText.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        // title is read only once, here, so set it before the first show(); an empty title hides
        // the title view.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }else {
            titleView.setVisibility(View.GONE);
        }
        positiveButton.setOnClickListener(new EditConfirmClickListener(this));
        negativeButton.setOnClickListener(new EditCancelClickListener(this));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface EditCallback {
        void onConfirm();
        void onCancel();
    }
}
