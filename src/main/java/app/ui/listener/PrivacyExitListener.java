/*
 * Exit button of the login screen's privacy dialog, writing through NetUtil.putValue where the
 * accept button uses putSharedPreference.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.ChoiceDialog;
import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.LoginActivity;

/**
 * On confirm, stores the start time under the version key, records the privacy flag as false, and
 * closes the login screen.
 */
public class PrivacyExitListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final ChoiceDialog dialog;

    public PrivacyExitListener(LoginActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NetUtil.putValue(activity, activity.versionCodeKey, Long.valueOf(activity.startTime));
        NetUtil.putValue(activity, activity.privacyPrefKey, Boolean.valueOf(false));
        // finish is called only after both writes have been issued.
        activity.finish();
    }
}
