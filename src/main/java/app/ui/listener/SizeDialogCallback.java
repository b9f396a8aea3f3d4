/*
 * Callback for a saved size's dialog: onConfirm only closes the dialog, while onCancel removes the
 * entry at position from both sizeList and the shared recordMaps, saves the list, and rebinds the
 * list view with a new adapter and item listener.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import ui.adapter.PhoneNameAdapter;
import app.ui.dialog.ConfirmDialog;
import app.plot.AppSettings;

import com.ixderex.pt4cut.SizeSetActivity;

/** 尺码确认回调 */
public class SizeDialogCallback implements ConfirmDialog.ConfirmCallback {

    /** 所属窗体引用 */
    public final SizeSetActivity activity;
    /** 所属对话框引用 */
    public final ConfirmDialog dialog;
    /** 尺码项序号 */
    public final int position;

    public SizeDialogCallback(SizeSetActivity act, ConfirmDialog dlg, int pos) {
        activity = act;
        dialog = dlg;
        position = pos;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        // Both lists are indexed by the same position, so they must stay aligned; a position past
        // either list's end throws IndexOutOfBoundsException.
        activity.sizeList.remove(position);
        AppSettings.getInstance().recordMaps.remove(position);
        activity.saveCustomSizes(AppSettings.getInstance().recordMaps);
        activity.adapter = new PhoneNameAdapter(activity.getApplicationContext(), activity.sizeList);
        activity.listView.setAdapter(activity.adapter);
        // The new listener reads sizeList when tapped, so positions refer to the list after this
        // removal.
        activity.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SizeSetActivity.showDeleteDialog(activity, (activity.sizeList.get(position)), position);
            }
        });
    }
}
