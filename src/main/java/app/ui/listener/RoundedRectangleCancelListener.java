/*
 * Dialog click listener whose onClick does nothing; the RoundedRectangleActivity passed in is not
 * kept.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.RoundedRectangleActivity;

public class RoundedRectangleCancelListener implements DialogInterface.OnClickListener {
    public RoundedRectangleCancelListener(RoundedRectangleActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
