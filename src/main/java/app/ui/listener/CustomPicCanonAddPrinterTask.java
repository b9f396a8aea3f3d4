/*
 * When run, wraps the found Canon print device in a PrinterItem, appends it to the activity's
 * printers list and sends handler message 1024 carrying that item as its object.
 */
package app.ui.listener;

import android.os.Message;

import com.ixderex.pt4cut.CustomPicCanonActivity;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase;

/**
 * Adds a found printer to the activity's list and posts it to the handler
 */
public class CustomPicCanonAddPrinterTask implements Runnable {

    public final CustomPicCanonActivity.SearchCallback owner;
    public final CanonPrintDeviceBase printDevice;

    public CustomPicCanonAddPrinterTask(CustomPicCanonActivity.SearchCallback owner, CanonPrintDeviceBase printDevice){
        this.owner = owner;
        this.printDevice = printDevice;
    }

    @Override
    public void run() {
        CustomPicCanonActivity.PrinterItem item = new CustomPicCanonActivity.PrinterItem(printDevice, null);
        owner.activity.printers.add(item);
        // The handler receives the same item instance that was just added to the list.
        Message msg = owner.activity.handler.obtainMessage(1024, item);
        owner.activity.handler.sendMessage(msg);
    }
}
