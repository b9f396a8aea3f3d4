/*
 * Closes the reminder dialog on either button; only cancel acts further. The screen's timeoutTimer
 * is the shared guard between presses. While it runs, a new GETVER; is refused and only the
 * show_state80 tip appears. Otherwise the request is sent and the timer is armed for 5000 ms, so
 * repeated presses within that window send nothing more.
 */
package a.g.c;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.TearingFoilCuttingActivity;

import app.ui.dialog.ConfirmDialog;

/**
 * Positioning-film reminder before a cut on TearingFoilCuttingActivity. As in the other cut
 * screens' dialogs, onCancel goes on with the cut: GETVER; (5 s debounce), whose VER: reply starts
 * the server "cut" request; onConfirm only closes the dialog.
 */
public class PositioningFilmCallback implements ConfirmDialog.ConfirmCallback {
    public final TearingFoilCuttingActivity activity;
    public final ConfirmDialog dialog;

    public PositioningFilmCallback(TearingFoilCuttingActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if (activity.timeoutTimer.running) {
            activity.machineLink.showTip(activity.getString(R.string.show_state80));
        } else {
            activity.machineLink.send("GETVER;");
            activity.timeoutTimer.start(5000L);
        }
    }
}
