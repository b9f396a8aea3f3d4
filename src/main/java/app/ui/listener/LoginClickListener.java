package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.common.util.text.TextHelper;
import app.plot.PlotSettings;
import b.b.a.m.g_2;

import com.ixderex.pt4cut.LoginActivity;
import com.ixderex.pt4cut.R;

/** 登录点击监听器 */
public class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final EditText input;

    public LoginClickListener(LoginActivity act, EditText input) {
        activity = act;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        if (null != activity.serverInputDialog && activity.serverInputDialog.isShowing())
            activity.serverInputDialog.dismiss();

        String textInput = TextHelper.textOf(input);
        // An empty server address stops here and nothing is saved.
        if (textInput.isEmpty())
            activity.toaster.showToast(activity.getString(R.string.tip_input_empty));
        else {
            // The retry count is fixed at 3 and stored both in settings and under "line".
            int retryCount = 3;
            PlotSettings.getInstance().retryCount = retryCount;
            activity.toaster.saveValue(activity, "line", "".concat(String.valueOf(retryCount)));

            PlotSettings.getInstance().serverHost = textInput;
            activity.toaster.saveValue(activity, "server_address", textInput);
            activity.userName = TextHelper.textOf(activity.userInput);
            activity.password = TextHelper.textOf(activity.passwordInput);
            activity.toaster.hideSoftInput();

            // Login is submitted only when both user name and password are non-empty. The server
            // address is saved either way.
            if (activity.userName.length() > 0 && activity.password.length() > 0) {
                activity.loadingDialog = g_2.a(activity, activity.getString(R.string.tip_logging), true);
                activity.loadingDialog.show();
                activity.submitLogin();
            } else {
                activity.toaster.showToast(activity.getString(R.string.tip_input_empty));
            }
        }
    }
}
