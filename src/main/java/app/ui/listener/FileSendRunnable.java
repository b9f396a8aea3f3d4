/*
 * Streams a file to the connected device in 256-byte chunks on a worker thread and updates a round
 * progress bar as it goes. It first writes a header carrying the length of the activity's
 * gcodeText, then each chunk after NetUtil.shiftBytes has processed it, then an "@" terminator.
 * isBluetoothMode is read again for every write, so each write picks its stream at that moment.
 * When done or failed, it cancels the task and clears activity.workThread.
 */
package app.ui.listener;

import com.ixderex.pt4cut.ScaleSetActivity;
import com.ixderex.view.RoundProgressBar;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileSendRunnable implements Runnable {
    public final ScaleSetActivity activity;
    public final String filePath;
    public final RoundProgressBar progressBar;
    public final CancelableTask task;

    public FileSendRunnable(ScaleSetActivity activity, String filePath, RoundProgressBar progressBar, CancelableTask cancelableTask) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.task = cancelableTask;
    }


    @Override
    public void run() {
        // Sending proceeds only when isBluetoothConnected or isWifiConnected is set; with both false the thread
        // returns at once.
        if(!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) return;

        try
        {
            InputStream inputStream = new FileInputStream(filePath);
            // For a FileInputStream, available() gives the bytes left in the file, and that count
            // is used as the progress maximum.
            int size =inputStream.available();
            int DEFAULT_BUFFER_SIZE = 256;

            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int length = -1;
            int sum = 0;
            progressBar.setMax(size);


            // The size sent is the character count of gcodeText, not the file's byte size.
            String resFileName=  "DSZ:" + activity.gcodeText.length() + ";TID26039046;";
            byte[] infoName = resFileName.getBytes();
            // is96m is true for the first chunk and stays true while every chunk so far was a full
            // 256 bytes. Reads of 256, 256 and 100 bytes each pass true; a further chunk after the
            // 100 would pass false.
            boolean is96m = true;
            // isBluetoothMode selects the Bluetooth stream, otherwise the network stream; a null stream
            // skips the write silently.
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput != null) { BluetoothConnection.getInstance().btOutput.write(infoName, 0, infoName.length); BluetoothConnection.getInstance().btOutput.flush(); }
            } else {
                if(BluetoothConnection.getInstance().netOutput != null) { BluetoothConnection.getInstance().netOutput.write(infoName, 0, infoName.length); BluetoothConnection.getInstance().netOutput.flush();}
            }
            while ((length = inputStream.read(buffer)) > 0)
            {
                app.base.common.util.NetUtil.shiftBytes(buffer, length, is96m);
                if(AppSettings.getInstance().isBluetoothMode){
                    if(BluetoothConnection.getInstance().btOutput != null) { BluetoothConnection.getInstance().btOutput.write(buffer, 0, length); BluetoothConnection.getInstance().btOutput.flush(); }
                } else {
                    if(BluetoothConnection.getInstance().netOutput != null) { BluetoothConnection.getInstance().netOutput.write(buffer, 0, length); BluetoothConnection.getInstance().netOutput.flush();}
                }
                sum = sum + length;
                is96m = sum % DEFAULT_BUFFER_SIZE == 0;
                progressBar.setProgress(sum);
                // Each chunk is followed by a 25 ms pause. An interrupt during it goes to the
                // InterruptedException branch, which does not cancel the task.
                Thread.sleep(25);
            }

            byte[] _pkgEnd = "@".getBytes();
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput != null) { BluetoothConnection.getInstance().btOutput.write(_pkgEnd, 0, _pkgEnd.length); BluetoothConnection.getInstance().btOutput.flush(); }
            } else {
                if(BluetoothConnection.getInstance().netOutput != null) { BluetoothConnection.getInstance().netOutput.write(_pkgEnd, 0, _pkgEnd.length); BluetoothConnection.getInstance().netOutput.flush();}
            }

            inputStream.close();
            task.cancel();

        } catch (IOException e)
        {
            e.printStackTrace();
            task.cancel();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finally {
            // This runs after success or either exception, but not after the early return above,
            // since that return is outside the try.
            if(activity.workThread != null) {
                activity.workThread.interrupt();
                activity.workThread = null;
            }
        }
    }
}
