/*
 * Clears all saved history on click. It deletes history_info, en_history_info and product_info
 * under the activity's filePath through its toaster helper. It then empties the queued, completed
 * and failed item lists in AppSettings, so the in-memory lists match the deleted files.
 */
package app.ui.listener;

import android.content.DialogInterface;

import app.plot.AppSettings;

import com.ixderex.pt4cut.ModelListViewActivity;

/**
 * 实现接口，清空历史记录按钮监听器
 */

public class ModelListClearHistoryListener implements DialogInterface.OnClickListener {
    public final ModelListViewActivity activity;
    public ModelListClearHistoryListener(ModelListViewActivity modelListViewActivity) {
        this.activity = modelListViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toaster.deleteFile(activity.filePath, "history_info");
        activity.toaster.deleteFile(activity.filePath, "en_history_info");
        activity.toaster.deleteFile(activity.filePath, "product_info");
        AppSettings.getInstance().queuedItems.clear();
        AppSettings.getInstance().completedItems.clear();
        AppSettings.getInstance().failedItems.clear();
    }
}
