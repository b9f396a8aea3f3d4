/*
 * Handles the login button: it closes the server picker if open, checks the server address input,
 * saves it along with a fixed line value of 3 to both AppSettings and stored preferences, then
 * reads username and password and, when both are non-empty, shows a loading dialog and calls
 * submitLogin.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import app.util.TextHelper;
import app.plot.AppSettings;
import app.base.common.util.NetUtil;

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
        if (null != activity.getUserServers && activity.getUserServers.isShowing())
            activity.getUserServers.dismiss();

        String textInput = TextHelper.textOf(input);
        // An empty address stops here with a toast, before any setting is saved.
        if (textInput.isEmpty())
            activity.tool.showToast(activity.getString(R.string.tip_input_empty));
        else {
            int retryCount = 3;
            AppSettings.getInstance().serverLine = retryCount;
            // The line value is stored as the string "3" under the key line.
            activity.tool.saveValue(activity, "line", "".concat(String.valueOf(retryCount)));

            AppSettings.getInstance().serverHost = textInput;
            activity.tool.saveValue(activity, "server_address", textInput);
            activity.userNmae = TextHelper.textOf(activity.et_user);
            activity.password = TextHelper.textOf(activity.et_pass);
            activity.tool.hideSoftInput();

            // The server address is already saved at this point, so it is kept even when the
            // credentials are empty.
            if (activity.userNmae.length() > 0 && activity.password.length() > 0) {
                activity.ld = NetUtil.createLoadingDialog(activity, activity.getString(R.string.tip_logging), true);
                activity.ld.show();
                activity.submitLogin();
            } else {
                activity.tool.showToast(activity.getString(R.string.tip_input_empty));
            }
        }
    }
}
