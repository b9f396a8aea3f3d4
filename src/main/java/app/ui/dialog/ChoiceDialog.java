/*
 * Modal dialog with a fixed layout and style. Back presses and touches outside are both turned
 * off, so it only leaves the screen when code dismisses it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixderex.pt4cut.R;

/**
 * The privacy-agreement dialog of the login screen. The content is set in the constructor so the
 * caller can find its views (tv_privacy_tips, tv_note, btn_exit, btn_enter) before show(). Only
 * the two buttons close it.
 */
public class ChoiceDialog extends Dialog {

    public ChoiceDialog(Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
