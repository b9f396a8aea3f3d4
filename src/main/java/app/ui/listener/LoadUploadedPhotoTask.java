/*
 * Reloads the cached upload photo, upload.jpg in the UV picture screen's cache directory, into
 * that screen; nothing happens when the file is absent.
 */
package app.ui.listener;

import android.net.Uri;
import android.os.Handler;

import com.ixderex.pt4cut.CustomPicUvActivity;

import java.io.File;

/**
 * 加载缓存的上传照片
 */
public class LoadUploadedPhotoTask implements Runnable {
	
	public final CustomPicUvActivity activity;
	
	public LoadUploadedPhotoTask(CustomPicUvActivity customPicUvActivity) {
		this.activity = customPicUvActivity;
		
	}

	@Override
	public void run() {
		// The no-argument Handler binds to the calling thread's Looper, so run() must be called on
		// a thread that has one; the load is then queued on that thread.
		Handler uiThreadHandler = new Handler();
		uiThreadHandler.post(new Runnable(){
			@Override
			public void run() {
				String cacheDir = CustomPicUvActivity.getCacheDirPath(activity, activity)+"/upload.jpg";
				File file = new File(cacheDir);
				if (file.exists()) {
					Uri uri = Uri.fromFile(file);
					activity.loadPicture(uri, false);
				}
			}
		});
	}
}
