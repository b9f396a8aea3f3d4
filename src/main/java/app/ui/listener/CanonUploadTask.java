/*
 * Reloads the cached upload.jpg into the Canon custom picture screen. run() posts a task that,
 * when that file exists in the activity's cache path, passes its file Uri to loadImage with false.
 */
package app.ui.listener;

import android.net.Uri;
import android.os.Handler;

import com.ixderex.pt4cut.CustomPicCanonActivity;

import java.io.File;

public class CanonUploadTask implements Runnable {
    public final CustomPicCanonActivity activity;

    public CanonUploadTask(CustomPicCanonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The no-argument Handler binds to the calling thread's Looper and throws if that thread
        // has none.
        Handler handler = new Handler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String imageFileName = CustomPicCanonActivity.getCachePathFor(activity, activity) + "/upload.jpg";
                File file = new File(imageFileName);
                if (file.exists()) {
                    Uri file2 = Uri.fromFile(file);
                    activity.loadImage(file2, false);
                }
            }
        };
        handler.post(task);
    }
}
