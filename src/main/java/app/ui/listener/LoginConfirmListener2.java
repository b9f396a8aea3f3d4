package app.ui.listener;

import android.view.View;

import app.ui.dialog.ChoiceDialog;

import b.b.a.m.g_2;

import com.ixderex.pt4cut.LoginActivity;

public class LoginConfirmListener2 implements View.OnClickListener {
    public final LoginActivity activity;
    public final ChoiceDialog dialog;

    public LoginConfirmListener2(LoginActivity activity, ChoiceDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog and stores the start time and the accepted privacy flag in preferences.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        g_2.a(activity, activity.versionCodeKey, Long.valueOf(activity.startTime));
        g_2.a(activity, activity.privacyPrefKey, Boolean.valueOf(true));
    }
}
