/*
 * Handles a pick in the printer list on CustomPicEsponActivity. It stops printer discovery, takes
 * the printer at the clicked index, labels the size text with its model name and registers it with
 * EPSetting.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.ixderex.pt4cut.CustomPicEsponActivity;

public class PrinterSelectClickListener implements DialogInterface.OnClickListener {

    public final CustomPicEsponActivity activity;

    public PrinterSelectClickListener(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.printManager.cancelFindPrinter();
        activity.selectedPrinter = activity.foundPrinters.get(i);
        // A null entry still stops discovery and resets the label to the bare size, but leaves
        // EPSetting unchanged.
        if (activity.selectedPrinter == null) {
            activity.sizeText.setText("180mm*120mm");
            return;
        }
        activity.sizeText.setText(activity.selectedPrinter.getModelName() + " 180mm*120mm");
        EPSetting.instance().setSelEpsPrinter(activity.selectedPrinter);
    }
}
