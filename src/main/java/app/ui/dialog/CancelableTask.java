/*
 * Dialog that takes an already-built view and a theme, installs the view as its content at
 * construction and keeps a reference to it in contentView.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog that shows a ready-made view (the send-file progress ring, a QR code ...) with the
 * given theme. The file senders hold it to cancel() it when the transfer ends.
 */
public class CancelableTask extends Dialog {
    public View contentView;

    public CancelableTask(Context context, View view, int themeResId) {
        super(context, themeResId);
        this.contentView = view;
        setContentView(view);
    }
}
