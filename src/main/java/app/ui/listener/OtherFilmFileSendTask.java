/*
 * Streams a prepared cut file from disk to the cutter on a worker thread: a DSZ header first, then
 * the file in 256-byte chunks with a progress update and a 25 ms pause after each, then a closing
 * "@". The output is chosen for every write from AppSettings.isBluetoothMode, using the btOutput
 * or netOutput stream of the shared BluetoothConnection, and a null stream turns that write into a
 * no-op. The task passed in is cancelled when the transfer ends or an I/O error occurs, and the
 * activity's sendThread is cleared in the finally block.
 */
package app.ui.listener;

import app.ui.dialog.CancelableTask;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.OtherFilmCuttingActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发送文件任务
 */
public class OtherFilmFileSendTask implements Runnable {

    public final OtherFilmCuttingActivity activity;
    public final String filePath;
    /**
     * Its max is set from the file size estimate and its progress is the byte count sent so far.
     */
    public final RoundProgressBar progressBar;
    /**
     * Cancelled after the end marker or on an I/O error; an interrupted pause does not cancel it.
     */
    public final CancelableTask task;

    public OtherFilmFileSendTask(OtherFilmCuttingActivity activity, String filePath, RoundProgressBar progressBar, CancelableTask task) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.task = task;
    }

    @Override
    public void run() {
        // Sending starts only when the cutter is linked over Bluetooth or Wi-Fi.
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected)
            return;

        // A missing file throws FileNotFoundException, an IOException, before the header, so
        // nothing is sent and the task is cancelled.
        try {
            InputStream fis = new FileInputStream(filePath);
            // available() sets the progress maximum, treated as the file size.
            int available = fis.available();
            byte[] buffer = new byte[256];

            progressBar.setMax(available);

            // The header carries the PLT data length and must go out before the file bytes.
            byte[] cmdBytes = ("DSZ:" + activity.cutData.length() + ";TID26039046;").getBytes();

            //发送数据
            if (AppSettings.getInstance().isBluetoothMode) {
                // The mode is read again for each write, so a mode switch during the transfer
                // sends the later parts to the other stream.
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(cmdBytes, 0, cmdBytes.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(cmdBytes, 0, cmdBytes.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }

            // count holds the bytes sent so far and drives both the progress and isUpdate; offset
            // holds the size of the latest read.
            int count = 0, offset = 0;
            // Starts true because zero bytes sent counts as a multiple of 256.
            boolean isUpdate = true;

            // The loop ends at end of file, when read returns -1; a 600-byte file goes out as 256,
            // 256 and 88 bytes.
            while ((offset = fis.read(buffer)) > 0) {
                // Each chunk is passed with isUpdate before it is written.
                NetUtil.shiftBytes(buffer, offset, isUpdate);

                // Only the first offset bytes are written, so leftover bytes from an earlier,
                // fuller read are never sent.
                if (AppSettings.getInstance().isBluetoothMode) {
                    if (BluetoothConnection.getInstance().btOutput != null) {
                        BluetoothConnection.getInstance().btOutput.write(buffer, 0, offset);
                        BluetoothConnection.getInstance().btOutput.flush();
                    }
                } else {
                    if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(buffer, 0, offset);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                }

                count += offset;
                // isUpdate stays true only while the total is a multiple of 256, i.e. until a
                // short read.
                isUpdate = (count % 256 == 0);

                // With a 600-byte file the progress reads 256, 512 and then 600 against a max of
                // 600.
                progressBar.setProgress(count);
                // 25 ms between 256-byte chunks paces output; a 10,240-byte file takes at least
                // about 1 s.
                Thread.sleep(25);
            }

            // "@" ends the transfer and follows the last chunk.
            byte[] endBytes = "@".getBytes();

            // The terminator goes through the same mode choice as the data.
            if (AppSettings.getInstance().isBluetoothMode) {
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(endBytes, 0, endBytes.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(endBytes, 0, endBytes.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }

            fis.close();
            // The task is cancelled only after the terminator has been flushed.
            task.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            task.cancel();
        } catch (InterruptedException e) {
            // An interrupted sleep ends the transfer with no "@" written and the task left
            // uncancelled.
            e.printStackTrace();
        } finally {
            // Always clears the activity's send thread, even after an error, so a new send can
            // start.
            Thread t = activity.sendThread;
            if (t != null) {
                t.interrupt();
                activity.sendThread = null;
            }
        }
    }
}
