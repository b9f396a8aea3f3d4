/*
 * Points the model list adapter at the English or the other name list according to
 * AppSettings.isEnglish, keeps the same image list, and asks the adapter to redraw.
 */
package app.ui.listener;

import com.ixderex.pt4cut.ModelListViewActivity;

import app.plot.AppSettings;

// 刷新模型列表
public class ModelListRefreshTask implements Runnable {
    public final ModelListViewActivity activity;

    public ModelListRefreshTask(ModelListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppSettings.isEnglish) {
            activity.modInfoAdapter.names = activity.showEnNames;
            activity.modInfoAdapter.imageUrls = activity.showImgs;
        } else {
            activity.modInfoAdapter.names = activity.showNames;
            activity.modInfoAdapter.imageUrls = activity.showImgs;
        }
        // Notification follows both assignments, so the redraw sees the new names and images
        // together.
        activity.modInfoAdapter.notifyDataSetChanged();
    }
}
