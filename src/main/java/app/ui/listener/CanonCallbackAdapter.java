/*
 * Stores each reported PrinterStatus in the owning PrinterItem's status field, replacing the
 * earlier value, so the item always holds the latest status.
 */
package app.ui.listener;

import app.print.control.PrinterStatus;
import app.print.control.PrinterStatusListener;

import com.ixderex.pt4cut.CustomPicCanonActivity;

public class CanonCallbackAdapter extends PrinterStatusListener {
    public final CustomPicCanonActivity.PrinterItem owner;

    public CanonCallbackAdapter(
            CustomPicCanonActivity.PrinterItem outerPrinterItem) {
        this.owner = outerPrinterItem;
    }

    @Override
    public void onStatus(PrinterStatus printerStatus) {
        owner.status = printerStatus;
    }
}
