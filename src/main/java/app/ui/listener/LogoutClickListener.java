/*
 * On each click, builds a new confirmation dialog whose title and message come from string
 * resources. Its callback is a LogoutDialogCallback that receives both the fragment and the
 * dialog.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.ConfirmDialog;

import com.ixderex.pt4cut.R;

public class LogoutClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public LogoutClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        dialog.message = fragment.getString(R.string.tip_log_out);
        dialog.title = fragment.getString(R.string.tip);
        dialog.callback = new LogoutDialogCallback(fragment, dialog);
        dialog.show();
    }
}
