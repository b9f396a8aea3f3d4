/*
 * Runs on the activity's work thread to turn sampled outline points and their markers into
 * PlotData, then signals the activity's handler with message 1041. It resets resultSize and
 * resultPoints first. In every outcome it clears workThread and closes the progress dialog if it
 * is showing.
 */
package app.ui.listener;

import android.os.Message;

import app.plot.PlotData;

import com.ixderex.pt4cut.CustomBackFilmActivity;

import java.util.ArrayList;

public class PathProcessTask implements Runnable {
    public final CustomBackFilmActivity activity;
    public final ArrayList points;
    public final ArrayList characters;

    public PathProcessTask(CustomBackFilmActivity activity,  ArrayList points,  ArrayList characters) {
        this.activity = activity;
        this.points = points;
        this.characters = characters;
    }

    @Override
    public void run() {
        try {
            activity.resultSize = new PlotData();
            activity.resultPoints = new ArrayList();
            // The lists must be non-empty and equal in length; five points with four markers skip
            // the build, send no message and leave resultPoints as an empty list.
            if (points != null && points.size() > 0 && characters != null && characters.size() == points.size()) {
                activity.resultSize.buildFromPoints(points, characters);
                activity.resultPoints = activity.resultSize.points;
                activity.resultSize.computeBounds();
                // offsetPoints receives minX and minY as computeBounds left them.
                activity.resultSize.offsetPoints(activity.resultSize.minX, activity.resultSize.minY);

                Message msg = activity.handler.obtainMessage();
                msg.what = 1041;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (activity.workThread != null) {
                activity.workThread.interrupt();
                activity.workThread = null;
            }
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
