/*
 * Loads cut points for the back-film screen off the UI thread. It rebuilds the activity's PlotData
 * from two parallel lists, publishes the points and signals the activity's handler with message
 * 1041. Whatever happens, it then interrupts and clears the activity's worker thread and dismisses
 * its progress dialog.
 */
package app.ui.listener;

import android.os.Message;

import app.plot.PlotData;

import com.ixderex.pt4cut.MoveBackFilmActivity;

import java.util.ArrayList;

public class BackFilmLoadTask implements Runnable {

    public final MoveBackFilmActivity activity;
    public final ArrayList names;
    public final ArrayList values;

    public BackFilmLoadTask(MoveBackFilmActivity activity, ArrayList names, ArrayList values) {
        this.activity = activity;
        this.names = names;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            // Both fields are reset first. An empty, null or mismatched pair of lists therefore
            // leaves the activity with an empty PlotData and an empty point list, and no message
            // is sent.
            activity.sizeInfoCopy = new PlotData();
            activity.cutPoints = new ArrayList<>();
            if (names != null && names.size() > 0 && values != null && values.size() == names.size()) {
                activity.sizeInfoCopy.buildFromPoints(names, values);
                activity.cutPoints = activity.sizeInfoCopy.points;
                activity.sizeInfoCopy.computeBounds();
                activity.sizeInfoCopy.offsetPoints(activity.sizeInfoCopy.minX, activity.sizeInfoCopy.minY);
                Message msg = activity.handler.obtainMessage();
                msg.what = 1041;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.worker != null) {
                activity.worker.interrupt();
                activity.worker = null;
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
        }
    }
}
