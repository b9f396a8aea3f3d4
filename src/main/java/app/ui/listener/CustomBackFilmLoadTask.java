/*
 * Reads a cut-path file, decrypting it first when the name ends in .ecd, and parses it into the
 * activity's PlotData. It then normalises the points and notifies the activity's handler.
 * replaceExisting picks the target: false refills previewSize and points and sends 1039, while
 * true builds a fresh resultSize and resultPoints, scaled by their height-to-width ratio, and
 * sends 1040. The finally block always dismisses the progress dialog and interrupts and clears
 * loadThread.
 */
package app.ui.listener;

import android.os.Message;

import com.ixderex.pt4cut.CustomBackFilmActivity;

import java.io.File;
import java.util.ArrayList;

import app.plot.PlotData;

public class CustomBackFilmLoadTask implements Runnable {

    public final boolean replaceExisting;
    public final CustomBackFilmActivity activity;
    public final String path;

    public CustomBackFilmLoadTask(CustomBackFilmActivity activity, String path, boolean replaceExisting) {
        this.activity = activity;
        this.path = path;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public void run() {
        try {
            // A missing file loads nothing and sends no message; only the finally cleanup runs.
            if (new File(path).exists()) {
                if (!replaceExisting) {
                    // The current list is cleared before activity.points is repointed at the
                    // parser's list.
                    activity.points.clear();
                    if (path.endsWith(".ecd")) {
                        String encrypted = activity.tipHelper.readFile(path);
                        String pathData = CustomBackFilmActivity.decrypt(activity, encrypted);
                        activity.previewSize.parsePathString(pathData);
                        activity.points = activity.previewSize.points;
                    } else {
                        String plain = activity.tipHelper.readFile(path);
                        activity.previewSize.parsePathString(plain);
                        activity.points = activity.previewSize.points;
                    }
                    // The shift and flip only run when parsing produced at least one point;
                    // otherwise no 1039 message is sent.
                    if (activity.points != null && activity.points.size() > 0) {
                        activity.previewSize.computeBounds();
                        // computeBounds must run first so that minX and minY reflect the loaded
                        // points before they are passed to offsetPoints.
                        activity.previewSize.offsetPoints(activity.previewSize.minX, activity.previewSize.minY);
                        activity.previewSize.flipPoints(0, 1);
                        // loadThread is released before the message goes out, so the finally block
                        // finds it null and skips a second interrupt.
                        if (activity.loadThread != null) {
                            activity.loadThread.interrupt();
                            activity.loadThread = null;
                        }
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1039;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    activity.resultSize = new PlotData();
                    activity.resultPoints = new ArrayList<>();
                    if (path.endsWith(".ecd")) {
                        String encrypted = activity.tipHelper.readFile(path);
                        String decryptedData = CustomBackFilmActivity.decrypt(activity, encrypted);
                        activity.resultSize.parsePathString(decryptedData);
                        activity.resultPoints = activity.resultSize.points;
                    } else {
                        String plain = activity.tipHelper.readFile(path);
                        activity.resultSize.parsePathString(plain);
                        activity.resultPoints = activity.resultSize.points;
                    }
                    if (activity.resultPoints != null && activity.resultPoints.size() > 0) {
                        activity.resultSize.computeBounds();
                        // The height-to-width ratio becomes the scale factor; for example, height
                        // 50 and width 200 give 0.25. A zero width yields Infinity or NaN, not an
                        // exception.
                        float diff = (float) activity.resultSize.height / (float) activity.resultSize.width;
                        activity.resultSize.scalePoints(diff, true);
                        // Bounds are recomputed because scaling changed them, so the offset uses
                        // the scaled minimum.
                        activity.resultSize.computeBounds();
                        activity.resultSize.offsetPoints(activity.resultSize.minX, activity.resultSize.minY);
                        activity.resultSize.flipPoints(1, 1);
                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1040;
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            // Read, decrypt or parse failures are only printed; no message is sent, but cleanup
            // still runs.
            e.printStackTrace();
        } finally {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (activity.loadThread != null) {
                activity.loadThread.interrupt();
                activity.loadThread = null;
            }
        }
    }
}
