package app.ui.listener;

import com.ixderex.pt4cut.ModelListViewActivity;

import app.plot.PlotSettings;

// 刷新模型列表
public class ModelListRefreshTask implements Runnable {
    public final ModelListViewActivity activity;

    public ModelListRefreshTask(ModelListViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With PlotSettings.hidden set, the English names are used; the image URLs are the same in
        // both cases.
        if (PlotSettings.hidden) {
            activity.gridAdapter.names = activity.displayEnNames;
            activity.gridAdapter.imageUrls = activity.displayUrls;
        } else {
            activity.gridAdapter.names = activity.displayNames;
            activity.gridAdapter.imageUrls = activity.displayUrls;
        }
        // Must run on the UI thread since it notifies the adapter.
        activity.gridAdapter.notifyDataSetChanged();
    }
}
