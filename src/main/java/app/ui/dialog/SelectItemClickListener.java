/*
 * Toggles the selection flag of the tapped grid item and redraws the dialog's grid. items must be
 * the list behind the adapter, with SpClassPoint elements, so that position indexes the same point
 * shown in that cell.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.ixderex.data.SpClassPoint;

import java.util.List;

public class SelectItemClickListener implements AdapterView.OnItemClickListener {

    public final SelectPartDialog dialog;
    public final List items;

    public SelectItemClickListener(SelectPartDialog dialog, List items) {
        this.dialog = dialog;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isselect = ((SpClassPoint) items.get(position)).getSelect();
        if (!isselect) {
            ((SpClassPoint) items.get(position)).setSelect(true);
        } else {
            ((SpClassPoint) items.get(position)).setSelect(false);
        }
        dialog.adapter.notifyDataSetChanged();
    }
}
