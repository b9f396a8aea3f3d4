/*
 * Click handler that closes the Bangs screen's name dialog if it is showing; it changes nothing
 * else, so the typed name is not saved.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.BangsActivity;

public class BangsDismissListener2 implements View.OnClickListener {
    public final BangsActivity activity;

    public BangsDismissListener2(BangsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.nameDialog != null && activity.nameDialog.isShowing()) {
            activity.nameDialog.dismiss();
        }
    }
}
