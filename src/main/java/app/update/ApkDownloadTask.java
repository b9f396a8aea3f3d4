/*
 * Downloads an APK from the URL passed to execute, shows progress in a DownloadDialog, and then
 * opens the package installer on it. On API 24 and above the file goes under the app's files
 * directory and is shared through a FileProvider content URI. Below that it goes to external
 * storage and is shared as a file URI. doInBackground returns null on success and an error string
 * otherwise. onPostExecute launches the installer only for null, so the folder and file name must
 * match in both methods.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.TextHelper;

import com.ixderex.pt4cut.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    public Activity mcontext;
    public DownloadDialog dialog;

    public ApkDownloadTask(Activity context) {
        mcontext = context;
    }

    @Override
    public String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // create url
            URL url = new URL(sUrl[0]);
            // open connection
            connection = (HttpURLConnection) url.openConnection();
            // The finally block below still disconnects when the non-200 early return is taken.
            connection.connect();
            // response code is not 200
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // return error msg
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }
            // get download file total size
            int fileLength = connection.getContentLength();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String sdCard = "";
            File dir = null;
            if (Build.VERSION.SDK_INT >= 24) {
                dir = mcontext.getFilesDir();
            } else {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            sdCard = dir.toString();
            if (sdCard.equals("-1")) {
                Toast.makeText(mcontext, "SD card not mounted", Toast.LENGTH_LONG).show();
            } else {
                File root = new File(sdCard, "/Apk");
                if (!root.exists()) {
                    root.mkdirs();
                }
                // The same fixed name is reused on every download, and FileOutputStream below
                // creates or truncates it either way.
                File download = new File(root, "PT4Cut.apk");
                if (!download.exists()) {
                    download.createNewFile();
                } else {
                    download.delete();
                }
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(download);
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            return e.toString();
        } finally {
            // A failure while closing is ignored so that the connection is still disconnected.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the download starts. The bar stays indeterminate until the
        // first progress value arrives.
        dialog = new DownloadDialog(mcontext);
        dialog.setCanceledOnTouchOutside(false);
        String title = mcontext.getString(R.string.show_state66) + "...";
        dialog.setTitle(title);
        dialog.setCustomTitle(LayoutInflater.from(mcontext).inflate(R.layout.title_dialog, null));
        dialog.setMessage(mcontext.getString(R.string.show_state66) + "...");
        if (dialog.progressBar != null) {
            dialog.progressBar.setIndeterminate(true);
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // The first progress update switches the bar from indeterminate to determinate.
        if (dialog.progressBar != null) {
            dialog.progressBar.setIndeterminate(false);
        }
        // apply the values directly once the bar exists, otherwise keep them for later
        if (dialog.progressBar != null) {
            dialog.progressBar.setMax(100);
            dialog.refreshProgress();
        } else {
            dialog.pendingMax = 100;
        }
        int value = progress[0];
        // Until dialog.started is set, the value is kept in pendingProgress instead of being
        // applied to the bar.
        if (dialog.started) {
            dialog.progressBar.setProgress(value);
            dialog.refreshProgress();
        } else {
            dialog.pendingProgress = value;
        }
    }

    @Override
    public void onPostExecute(String result) {
        dialog.dismiss();
        // null is returned after a complete download. An error string skips installation, and the
        // dialog is already gone.
        if (result == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri photoURI = null;
            String filePath = "";
            if (Build.VERSION.SDK_INT >= 24) {
                filePath = mcontext.getFilesDir().toString();
                // This path must match the one doInBackground wrote: files directory, then Apk,
                // then the fixed file name.
                final File file = new File(TextHelper.join(filePath, "/Apk"), "PT4Cut.apk");
                String packageName = mcontext.getPackageName();
                // The authority packageName + ".fileprovider" must match the one the FileProvider
                // is registered under, or getUriForFile throws IllegalArgumentException.
                photoURI = FileProvider.getUriForFile(
                        mcontext,
                        packageName + ".fileprovider",
                        file);
                // setFlags replaces all flags. The read grant is added afterwards so the installer
                // can open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
            } else {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Apk";
                final File file = new File(filePath, "PT4Cut.apk");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            mcontext.startActivity(intent);
        }
    }
}
