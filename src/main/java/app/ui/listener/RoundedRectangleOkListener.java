/*
 * Dialog click listener that hands every click to the static RoundedRectangleActivity.confirm with
 * the activity given at construction, ignoring which button was pressed.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.RoundedRectangleActivity;

public class RoundedRectangleOkListener implements DialogInterface.OnClickListener {
    public final RoundedRectangleActivity activity;

    public RoundedRectangleOkListener(RoundedRectangleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RoundedRectangleActivity.confirm(this.activity);
    }
}
