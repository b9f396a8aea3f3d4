/*
 * Flips every point's selection flag in the dialog, from selected to unselected and back, then
 * refreshes the grid; flags [on, off] become [off, on]. Nothing happens until both points and the
 * adapter exist.
 */
package app.ui.dialog;

import android.view.View;

public class SelectAllClickListener implements View.OnClickListener {

    public final SelectPartDialog dialog;

    public SelectAllClickListener(SelectPartDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.points != null && dialog.adapter != null) {
            for (int i = 0; i < dialog.points.size(); i++) {
                if (dialog.points.get(i).getSelect()) {
                    dialog.points.get(i).setSelect(false);
                } else {
                    dialog.points.get(i).setSelect(true);
                }
                dialog.adapter.notifyDataSetChanged();
            }
        }
    }
}
