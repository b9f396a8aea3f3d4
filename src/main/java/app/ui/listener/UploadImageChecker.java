/*
 * Posts a check to a Handler bound, through its no-argument constructor, to the Looper of the
 * thread running this task. If upload.jpg exists in the activity's cache directory, its file Uri
 * is passed to loadImage with false; otherwise nothing happens.
 */
package app.ui.listener;

import android.net.Uri;
import android.os.Handler;

import com.ixderex.pt4cut.CustomPicEsponActivity;

import java.io.File;

public class UploadImageChecker implements Runnable {
    public final CustomPicEsponActivity activity;

    public UploadImageChecker(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                File file = new File(CustomPicEsponActivity.getCacheDirOf(activity, activity) + "/upload.jpg");
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    activity.loadImage(uri, false);
                }
            }
        });
    }
}
