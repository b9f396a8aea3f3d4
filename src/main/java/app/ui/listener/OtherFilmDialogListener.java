/*
 * Callback for a ConfirmDialog on OtherFilmCuttingActivity. Confirming only closes it, while
 * cancelling may query the device with GETVER;.
 */
package app.ui.listener;

import app.ui.dialog.ConfirmDialog;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.pt4cut.R;

/**
 * 通用切割确认对话框的回调
 * onConfirm 仅 dismiss；onCancel dismiss 后，计时器运行中则提示，否则发 GETVER 指令并启动 5 秒计时
 */
public class OtherFilmDialogListener implements ConfirmDialog.ConfirmCallback {

    public final OtherFilmCuttingActivity activity;
    public final ConfirmDialog dialog;

    public OtherFilmDialogListener(OtherFilmCuttingActivity activity, ConfirmDialog d) {
        this.activity = activity;
        this.dialog = d;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // The running flag is checked first, so a request whose timer is still running is not
        // restarted; the user gets a tip instead of a new GETVER;.
        if (activity.responseTimer.running) {
            activity.connection.showTip(activity.getString(R.string.show_state80));
        } else {
            activity.connection.sendCommand("GETVER;");
            activity.responseTimer.start(5000L);
        }
    }
}
