/*
 * When the user confirms, deletes the three cached history and product files from the activity's
 * cache directory and empties the queued, completed and failed item lists held in the shared
 * AppSettings instance.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.ixderex.pt4cut.BrandImageActivity;

import app.plot.AppSettings;

/**
 * Confirms history clearing for BrandImageActivity
 */
public class BrandImageClearHistoryListener implements DialogInterface.OnClickListener  {

    public final BrandImageActivity activity;

    public BrandImageClearHistoryListener(BrandImageActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toaster.deleteFile(activity.cacheDir, "history_info");
        activity.toaster.deleteFile(activity.cacheDir, "en_history_info");
        activity.toaster.deleteFile(activity.cacheDir, "product_info");
        // The lists live in the AppSettings singleton, so later readers of AppSettings see them
        // empty.
        AppSettings.getInstance().queuedItems.clear();
        AppSettings.getInstance().completedItems.clear();
        AppSettings.getInstance().failedItems.clear();
    }
}
