/*
 * Turns text typed in a CheckableInputDialog into sampled outline points when OK is pressed. The
 * chosen font is copied once from the app assets into filesDir. The text is outlined with
 * PathExtractor at size 24, and each contour is sampled into points paired with 'U'/'D' commands
 * in activity.charList. Points and commands are added together, so both lists keep the same
 * length. They go to a BackFilmLoadTask on a new worker thread while a progress dialog shows.
 */
package app.ui.listener;

import android.content.res.AssetManager;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.os.Build;

import com.ixderex.pt4cut.MoveBackFilmActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.util.PathExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.base.common.util.NetUtil;
import app.util.TextHelper;
import app.ui.dialog.CheckableInputDialog;

public class MoveBackFilmDrawer implements CheckableInputDialog.CheckInputCallback {
    public final MoveBackFilmActivity activity;
    public final CheckableInputDialog dialog;

    public MoveBackFilmDrawer(MoveBackFilmActivity activity, CheckableInputDialog checkableInputDialog) {
        this.activity = activity;
        this.dialog = checkableInputDialog;
    }


    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        // selectedIndex chooses the font in activity.fontNames; both values are read before
        // dismiss.
        int i = dialog.selectedIndex;
        String text = TextHelper.getInput(dialog.editText);
        dialog.dismiss();
        InputStream inputStream = null;
        File fontfile = new File(activity.filesDir  + "/" + activity.fontNames[i]);
        // The asset is copied only when filesDir has no file of that name, so later calls reuse
        // the copy.
        if (!fontfile.exists()) {
            String fontfilename = activity.fontNames[i];
            AssetManager assetManager = activity.getAssets();
            OutputStream outputStream = null;
            try {
                try {
                    inputStream = assetManager.open(fontfilename);
                    outputStream = new FileOutputStream(activity.filesDir + "/" + fontfilename);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On a copy error the partial file is deleted so the next attempt copies
                    // again, and no text is outlined.
                    fontfile.delete();
                    return;
                }
            } finally {
                // Closes both streams again whatever happened; the normal path has already closed
                // them.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        long face = PathExtractor.loadFace(activity.filesDir + "/" + activity.fontNames[i], 24);
        Path path = null;
        // From SDK O upward a 't' is put in front of the text before outlining; below O the text
        // is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            path = PathExtractor.getOutlinePathForCharacter(face, "t" + text);
        }else{
            path = PathExtractor.getOutlinePathForCharacter(face, text);
        }

        ArrayList pointList = new ArrayList<>();
        PathMeasure measure = new PathMeasure(path, false);
        // charList is cleared so it holds only this text's commands.
        activity.charList.clear();
        pointList.clear();
        float[] pos = new float[2];
        float[] tan = new float[2];
        // Sample each contour roughly every 100 units; the first point of a contour is marked 'U', the rest 'D'.
        while (measure.nextContour()) {
            float length = measure.getLength();
            // count is the number of samples per contour. A length of 450 gives 4 samples, at 0,
            // 150, 300 and 450; any length under 200 gives 1.
            int count = Math.max(1, (int) (length / 100.0F));
            for (int j = 0; j < count; j++) {
                // With count of 1 the single sample is taken at the start of the contour.
                measure.getPosTan(count > 1 ? j * length / (count - 1) : 0.0F, pos, tan);
                char command;
                if (j == 0) {
                    command = 'U';
                } else {
                    command = 'D';
                }
                // The distance test compares against the last kept point, even across contours. A
                // contour's first 'U' point is therefore dropped if it lies within 10 of the
                // previous contour's last point.
                if (!pointList.isEmpty()) {
                    PointF last = (PointF) pointList.get(pointList.size() - 1);
                    double dxSquared = Math.pow(pos[0] - last.x, 2.0);
                    // skip points closer than 10 to the previous one
                    if (Math.sqrt(Math.pow(pos[1] - last.y, 2.0) + dxSquared) > 10.0) {
                        pointList.add(new PointF(pos[0], pos[1]));
                        activity.charList.add(Character.valueOf(command));
                    }
                } else {
                    pointList.add(new PointF(pos[0], pos[1]));
                    activity.charList.add(Character.valueOf(command));
                }
            }
        }

        activity.progressDialog = NetUtil.createProgressDialog(activity, activity.getString(R.string.show_state35) + "...", true);
        activity.progressDialog.show();
        // BackFilmLoadTask gets the same charList object the activity holds, together with the
        // point list.
        activity.worker = new Thread(new BackFilmLoadTask(activity,  pointList, activity.charList));
        activity.worker.start();
        // The face is released right after the worker starts; the task receives only points and
        // commands.
        PathExtractor.releaseFace(face);
    }

}
