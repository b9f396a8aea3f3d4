/*
 * Click handler that closes the activity's forceDialog without reading or sending any value from
 * it.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.BangsActivity;

public class BangsDismissListener implements View.OnClickListener {
    public final BangsActivity activity;

    public BangsDismissListener(BangsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.forceDialog.dismiss();
    }
}
