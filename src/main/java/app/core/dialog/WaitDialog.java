/*
 * Keeps the last loading dialog a screen built through NetUtil so that later calls can check it or
 * close it. create, init and show all build and store a new one without showing it, and isShowing
 * and dismiss check for null first.
 */
package app.core.dialog;

import android.app.Dialog;
import android.content.Context;

import app.base.common.util.NetUtil;

/**
 * Holder for the spinning "please wait" dialog of the cutting screens. create/init/show only build
 * the dialog (the callers then call dialog.show() themselves); isShowing() and dismiss() are safe
 * before anything was built.
 */
public class WaitDialog {
    public Dialog dialog;

    public WaitDialog() {
    }

    /** Builds the loading dialog with the given message; it is not shown yet. */
    public Dialog create(Context context, String message, boolean cancelable) {
        // Each call replaces the field, so dismiss() reaches only the dialog built last.
        dialog = NetUtil.createLoadingDialog(context, message, cancelable);
        return dialog;
    }

    public Dialog init(Context context, String message, boolean cancelable) {
        return create(context, message, cancelable);
    }

    public Dialog show(Context context, String message, boolean cancelable) {
        return create(context, message, cancelable);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
