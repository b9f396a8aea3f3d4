/*
 * A confirm-dialog callback that deletes the point classes marked as selected. onConfirm only
 * closes the dialog. onCancel, which CancelClickListener calls from the negative button, closes
 * it, removes the selected entries, syncs the select-all box and refreshes the plot and the list.
 */
package app.ui.dialog;

import app.ui.listener.PltEditDrawListener;

import com.ixderex.data.SpClassPoint;
import com.ixderex.view.DrawPltView;

import java.util.List;

public class DeleteSelectedListener implements ConfirmDialog.ConfirmCallback {

    public final DrawPltView pltView;
    public final ConfirmDialog dialog;

    public DeleteSelectedListener(DrawPltView pltView, ConfirmDialog confirmDialog) {
        this.pltView = pltView;
        this.dialog = confirmDialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        if (pltView.listener == null) return;
        PltEditDrawListener listener = (PltEditDrawListener) pltView.listener;
        List<SpClassPoint> spClassPoints = listener.activity.pointClasses;
        if (spClassPoints != null && spClassPoints.size() > 0) {
            // Walks from the end so that removals don't shift items not yet visited. For [a,b,c]
            // with b and c selected, i=2 removes c and i=1 removes b, leaving [a].
            for (int i = listener.activity.pointClasses.size() - 1; i > -1; i--) {
                if (listener.activity.pointClasses.get(i).getSelect()) {
                    listener.activity.pointClasses.remove(i);
                }
            }
            // An emptied list cannot stay all-selected, so the flag is cleared before the checkbox
            // is synced to it.
            if (listener.activity.pointClasses.size() == 0) {
                listener.activity.allSelected = false;
            }

            if (listener.activity.allSelected) {
                listener.activity.selectAllBox.setChecked(true);
            } else {
                listener.activity.selectAllBox.setChecked(false);
            }
            listener.activity.pltView.invalidate();
            listener.activity.pointAdapter.notifyDataSetChanged();
        }
    }
}
