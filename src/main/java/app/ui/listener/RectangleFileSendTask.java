/*
 * Runs on the rectangle screen's worker thread and sends the prepared cut file through the shared
 * BluetoothConnection, reading the mode and the stream again for each write. The header size comes
 * from activity.cutData, while the body is the file at filePath. Progress is reported through
 * progressBar, the task passed in is cancelled when the file ends or on an I/O error, and
 * workerThread is cleared in the finally block.
 */
package app.ui.listener;

import com.ixderex.pt4cut.RectangleActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.base.common.util.NetUtil;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;

/**
 * Streams a file to the connected device in 256-byte chunks, framed by a DSZ header before the
 * data and a single "@" after it.
 */
public class RectangleFileSendTask implements Runnable {
    public final RectangleActivity activity;
    public final String filePath;
    public final RoundProgressBar progressBar;
    /**
     * Cancelled after the end marker is sent or when an I/O error occurs, never on interruption.
     */
    public final CancelableTask task;

    public RectangleFileSendTask(RectangleActivity activity, String filePath, RoundProgressBar progressBar, CancelableTask cancelableTask) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.task = cancelableTask;
    }

    @Override
    public void run() {
        // The send only proceeds while isBluetoothConnected or isWifiConnected is set; with both false the task
        // returns without opening the file.
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
            return;
        }
        try {
            // A missing file throws FileNotFoundException before the header, so nothing is written
            // and the IOException handler cancels the task.
            InputStream fileInputStream = new FileInputStream(this.filePath);
            int available = fileInputStream.available();
            // Each read takes at most 256 bytes, which sets the chunk size on the link.
            byte[] buffer = new byte[256];
            // available() is used as the file length for the progress maximum, so progress reaches
            // the max only if it reports the whole file.
            this.progressBar.setMax(available);
            // The header carries the length of the cut data, e.g. "DSZ:94;TID26039046;".
            byte[] dsz = ("DSZ:" + activity.cutData.length() + ";TID26039046;").getBytes();
            // isBluetoothMode selects the Bluetooth output, otherwise the network output; a null stream
            // means the bytes are silently dropped.
            if (AppSettings.getInstance().isBluetoothMode) {
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(dsz, 0, dsz.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else if (BluetoothConnection.getInstance().netOutput != null) {
                BluetoothConnection.getInstance().netOutput.write(dsz, 0, dsz.length);
                BluetoothConnection.getInstance().netOutput.flush();
            }
            // i is the running byte total and the progress value.
            int i = 0;
            // Starts true because zero bytes sent counts as a multiple of 256.
            boolean align = true;
            // The loop ends only through the return at end of file or through an exception.
            while (true) {
                // readed is -1 at end of file; a 600-byte file reads as 256, 256, 88 and then -1.
                int readed = fileInputStream.read(buffer);
                if (readed > 0) {
                    // align is true only when the bytes sent so far are a multiple of 256, e.g.
                    // after 512 bytes but not after 300.
                    NetUtil.processBuffer(buffer, readed, align);
                    if (AppSettings.getInstance().isBluetoothMode) {
                        if (BluetoothConnection.getInstance().btOutput != null) {
                            // Only readed bytes are written, so the tail left in the buffer by an
                            // earlier read is not sent.
                            BluetoothConnection.getInstance().btOutput.write(buffer, 0, readed);
                            BluetoothConnection.getInstance().btOutput.flush();
                        }
                    } else if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(buffer, 0, readed);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                    i += readed;
                    align = (i % 256) == 0;
                    // With a 600-byte file the progress reads 256, 512 and 600 against a max of
                    // 600.
                    this.progressBar.setProgress(i);
                    // Each chunk is followed by a 25 ms pause, so a 2560-byte file takes at least
                    // 250 ms.
                    Thread.sleep(25L);
                } else {
                    // End of file: the "@" marker follows the last chunk through the same mode
                    // choice as the data.
                    byte[] end = "@".getBytes();
                    if (AppSettings.getInstance().isBluetoothMode) {
                        if (BluetoothConnection.getInstance().btOutput != null) {
                            BluetoothConnection.getInstance().btOutput.write(end, 0, end.length);
                            BluetoothConnection.getInstance().btOutput.flush();
                        }
                    } else if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(end, 0, end.length);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                    // The stream is closed only on this path; an exception before here leaves it
                    // open.
                    fileInputStream.close();
                    // The task is cancelled only after the marker has been flushed.
                    this.task.cancel();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.task.cancel();
        } catch (InterruptedException e) {
            // An interrupted sleep stops the send with no "@" written and the task left
            // uncancelled.
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early return, and clears the activity's worker
            // thread reference.
            if (activity.workerThread != null) {
                activity.workerThread.interrupt();
                activity.workerThread = null;
            }
        }
    }

}
