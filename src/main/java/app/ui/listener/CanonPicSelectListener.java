/*
 * Binds the printer chosen in a dialog as the activity's print device.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.CustomPicCanonActivity;

// 打印设备选择对话框监听器
public class CanonPicSelectListener implements DialogInterface.OnClickListener {
    public final CustomPicCanonActivity activity;

    public CanonPicSelectListener(CustomPicCanonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row index, so printers must hold items in the same order the dialog
        // lists them; an index outside the list throws.
        CustomPicCanonActivity.PrinterItem item = activity.printers.get(which);
        CustomPicCanonActivity.bindPrintDevice(activity, item.device);
    }
}
