/*
 * Accept button of the login screen's privacy dialog; it writes both values through
 * NetUtil.putSharedPreference and, unlike the exit button, leaves the login screen open.
 */
package app.ui.listener;

import android.view.View;

import app.ui.dialog.ChoiceDialog;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.LoginActivity;

public class PrivacyAgreeListener implements View.OnClickListener {
    public final LoginActivity activity;
    public final ChoiceDialog dialog;

    public PrivacyAgreeListener(LoginActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog and stores the start time and the accepted privacy flag in preferences.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // startTime is stored as a Long under versionCodeKey; the exit button stores the same
        // value, so both answers update it.
        NetUtil.putSharedPreference(activity, activity.versionCodeKey, Long.valueOf(activity.startTime));
        NetUtil.putSharedPreference(activity, activity.privacyPrefKey, Boolean.valueOf(true));
    }
}
