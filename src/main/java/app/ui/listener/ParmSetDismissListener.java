/*
 * Click listener that closes the activity's resetUserDialog without reading or sending anything.
 */
package app.ui.listener;

import android.view.View;

import com.ixderex.pt4cut.ParmSet2Activity;

public class ParmSetDismissListener implements View.OnClickListener {
    public final ParmSet2Activity activity;

    public ParmSetDismissListener(ParmSet2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetUserDialog.dismiss();
    }
}
