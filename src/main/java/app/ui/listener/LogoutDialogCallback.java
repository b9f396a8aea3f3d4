/*
 * Backs the logout confirm dialog. onConfirm only closes it. onCancel closes it, marks AppSettings
 * disconnected, stores token 0, opens LoginActivity and finishes the hosting activity.
 */
package app.ui.listener;

import android.content.Intent;

import app.ui.dialog.ConfirmDialog;

import com.ixderex.pt4cut.LoginActivity;

import app.plot.AppSettings;

/**
 * Implements the logout confirm dialog callbacks.
 */
public class LogoutDialogCallback implements ConfirmDialog.ConfirmCallback {

    /** Fragment that opened the dialog */
    public final MeFragment me;
    public final ConfirmDialog dialog;

    public LogoutDialogCallback(MeFragment me, ConfirmDialog dialog){
        this.me = me;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        AppSettings.getInstance().isConnected = false;
        me.settingsStore.putString(me.getActivity(), "token", "0");
        Intent intent = new Intent(me.getActivity(), LoginActivity.class);
        me.startActivity(intent);
        // Finishing after starting LoginActivity removes this activity from the back stack.
        me.getActivity().finish();
    }
}
