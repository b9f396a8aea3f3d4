/*
 * Loads a path file into the activity's point data on a worker thread: it reads the file,
 * decrypting it first when the name ends in .ecd, parses it with sizeInfo, adjusts the points and
 * sends message 1039 to the activity's handler when any points were found. With reloadOnly set it
 * reads the file as plain text and skips the offset step. In every outcome the progress dialog is
 * cancelled and downloadThread is interrupted and cleared.
 */
package app.ui.listener;

import android.os.Message;

import com.ixderex.pt4cut.MoveBackFilmActivity;

import java.io.File;

/** 文件导入线程任务 */
public class FileLoadRunnable implements Runnable {

    /** 所属窗体引用 */
    public final MoveBackFilmActivity activity;
    /** 数据源路径 */
    public final String path;
    /** 是否仅文件重载 */
    public final boolean reloadOnly;

    public FileLoadRunnable(MoveBackFilmActivity activity, String path, boolean reloadOnly) {
        this.activity = activity;
        this.path = path;
        this.reloadOnly = reloadOnly;
    }

    @Override
    public void run() {
        try {
            File file = new File(path);
            if (file.exists()) {
                if (!reloadOnly) {
                    // pointData is cleared and then reassigned to sizeInfo.points, so after
                    // parsing it holds whatever list sizeInfo produced.
                    activity.pointData.clear();
                    if (path.endsWith(".ecd")) {
                        String fileStr = MoveBackFilmActivity.decryptText(activity, activity.tipHelper.readFile(path));

                        activity.sizeInfo.parsePathString(fileStr);
                        activity.pointData = activity.sizeInfo.points;
                    } else {
                        String fileStr = activity.tipHelper.readFile(path);

                        activity.sizeInfo.parsePathString(fileStr);
                        activity.pointData = activity.sizeInfo.points;
                    }

                    if (null != activity.pointData && activity.pointData.size() > 0) {
                        // Bounds must be computed first because offsetPoints is passed the minY
                        // and minX they produce; flipPoints(0, 1) runs after the offset.
                        activity.sizeInfo.computeBounds();
                        activity.sizeInfo.offsetPoints(activity.sizeInfo.minY, activity.sizeInfo.minX);
                        activity.sizeInfo.flipPoints(0, 1);
                        if (null != activity.downloadThread) {
                            activity.downloadThread.interrupt();
                            activity.downloadThread = null;
                        }

                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1039;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    activity.pointData.clear();
                    String fileStr = activity.tipHelper.readFile(path);
                    activity.sizeInfo.parsePathString(fileStr);
                    activity.pointData = activity.sizeInfo.points;

                    if (null != activity.pointData && activity.pointData.size() > 0) {
                        activity.sizeInfo.computeBounds();

                        activity.sizeInfo.flipPoints(0, 1);
                        if (null != activity.downloadThread) {
                            activity.downloadThread.interrupt();
                            activity.downloadThread = null;
                        }

                        Message msg = activity.handler.obtainMessage();
                        msg.what = 1039;
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, failure and empty results alike, so the dialog is closed after
            // every load attempt.
            if (null != activity.progressDialog && activity.progressDialog.isShowing())
                activity.progressDialog.cancel();

            if (null != activity.downloadThread) {
                activity.downloadThread.interrupt();
                activity.downloadThread = null;
            }
        }
    }
}
