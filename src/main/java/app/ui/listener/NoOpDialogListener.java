/*
 * A dialog button listener that does nothing when pressed; the activity passed to the constructor
 * is neither stored nor used.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.BangsActivity;

public class NoOpDialogListener implements DialogInterface.OnClickListener {
    public NoOpDialogListener(BangsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 这个监听器不执行任何操作
    }
}
