/*
 * A text-entry dialog with a title, an edit field and two buttons, built entirely in the
 * constructor. No button listeners or texts are set here; callers wire positiveButton and
 * negativeButton and read editText themselves.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderex.pt4cut.R;

@SuppressLint("InflateParams")
public class EditTextDialog extends Dialog {

    public EditText editText;
    public Button positiveButton,negativeButton;
    public TextView titleView;
    public Context context;
    public EditTextDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
        LayoutInflater inflater =
                LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.edit_dialog,
                null);
        editText = view.findViewById(R.id.edittext);
        negativeButton =  view.findViewById(R.id.negativeButton);
        positiveButton =  view.findViewById(R.id.positiveButton);
        titleView=view.findViewById(R.id.title);
        // Because the view is set in the constructor, every field can be used right after
        // construction, before show().
        super.setContentView(view);
    }
}
