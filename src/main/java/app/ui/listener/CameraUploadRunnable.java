/*
 * Posts a task to a Handler that looks for upload.jpg in the activity's cache directory and, if
 * the file exists, passes its file Uri to the activity's loadImage with false; nothing happens
 * when the file is absent.
 */
package app.ui.listener;

import android.net.Uri;
import android.os.Handler;

import com.ixderex.pt4cut.CustomPicCloudBoxActivity;

import java.io.File;

/** 上传图片加载任务 */
public class CameraUploadRunnable implements Runnable {

    /** 所属窗体引用 */
    public final CustomPicCloudBoxActivity activity;

    public CameraUploadRunnable(CustomPicCloudBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The no-argument Handler binds to the looper of the thread calling run, so run must
        // execute on a thread that has a looper, such as the main thread.
        new Handler().post(new Runnable() {
            public void run() {
                String bitMapLocalPath = CustomPicCloudBoxActivity.resolveCacheDirFor(activity, activity) + "/upload.jpg";
                File photo = new File(bitMapLocalPath);
                if (photo.exists()) {
                    Uri uri = Uri.fromFile(photo);
                    activity.loadImage(uri, false);
                }
            }
        });
    }
}
