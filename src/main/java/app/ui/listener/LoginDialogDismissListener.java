/*
 * Cancel-button handler that closes LoginActivity's server-input dialog.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.LoginActivity;

/**
 * Login 服务器输入 Dialog 的取消按钮监听
 * 取消时若 dialog 正在显示则直接 dismiss。
 */
public class LoginDialogDismissListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginDialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null and isShowing checks make a click do nothing if it comes before the dialog
        // exists or after it has closed.
        if (activity.getUserServers != null && activity.getUserServers.isShowing()) {
            activity.getUserServers.dismiss();
        }
    }
}
