/*
 * A two-option dialog whose modify and clear text views report to ModifyCallback through
 * ModifyClickListener and ClearClickListener. Those clicks don't dismiss it, but touching outside
 * does. The views exist only after onCreate, so callback is the field to set before showing.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

public class ModifyDialog extends Dialog {
    public TextView modifyView, clearView;
    public ModifyCallback callback;

    public ModifyDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_dialog_layout);
        setCanceledOnTouchOutside(true);
        modifyView = findViewById(R.id.tv_modify);
        clearView = findViewById(R.id.tv_clear_data);
        modifyView.setOnClickListener(new ModifyClickListener(this));
        clearView.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ModifyCallback {
        void onModify();
        void onClear();
    }
}
