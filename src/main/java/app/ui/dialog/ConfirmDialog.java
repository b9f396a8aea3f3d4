/*
 * A two-button confirmation dialog whose title and message come from public fields. Its buttons
 * report to ConfirmCallback through ConfirmClickListener and CancelClickListener. Neither button
 * dismisses the dialog, so the callback has to.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

public class ConfirmDialog
        extends Dialog  {
    public String title, message;
    public TextView titleView, messageView;
    public Button positiveButton, negativeButton;
    public ConfirmCallback callback;

    public ConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        setCanceledOnTouchOutside(false);
        negativeButton = findViewById(R.id.negativeButton);
        positiveButton =  findViewById(R.id.positiveButton);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.tv_message);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }else {
            titleView.setVisibility(View.GONE);
        }
        // An empty message keeps whatever text the layout already holds, unlike an empty title,
        // which hides the title view.
        if(!TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
        negativeButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ConfirmCallback {
        void onConfirm();
        void onCancel();
    }
}
