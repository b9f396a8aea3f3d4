/*
 * Sends a file over whichever link AppSettings selects, either the Bluetooth output or the network
 * output of the BluetoothConnection singleton. run first writes a DSZ header, then each chunk of
 * the file after NetUtil.processBuffer, then a single '@' terminator, and advances the progress
 * bar by the bytes sent. The CancelableTask is cancelled after a normal finish or an I/O error. On
 * every exit from the try, the activity's workerThread is interrupted and cleared.
 */
package app.ui.listener;

import com.ixderex.pt4cut.BangsActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.base.common.util.NetUtil;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;

public class BangsFileSendTask implements Runnable {
    public final BangsActivity activity;
    public final String filePath;
    public final RoundProgressBar progressBar;
    public final CancelableTask task;

    public BangsFileSendTask(BangsActivity bangsActivity, String filePath, RoundProgressBar roundProgressBar, CancelableTask cancelableTask) {
        this.activity = bangsActivity;
        this.filePath = filePath;
        this.progressBar = roundProgressBar;
        this.task = cancelableTask;
    }

    @Override
    public void run() {
        // Work happens only while isBluetoothConnected or isWifiConnected is true; otherwise the method returns at
        // once.
        if ((AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected)) {
            try {
                InputStream fileInputStream = new FileInputStream(this.filePath);
                int offset = 0;
                // available() sets the progress bar's maximum, so progress runs from 0 up to this
                // count as total grows.
                int available = fileInputStream.available();
                byte[] buffer = new byte[256];
                this.progressBar.setMax(available);
                // The header reports the length of activity.cutData and goes out before any file
                // bytes.
                byte[] bytes = ("DSZ:" + activity.cutData.length() + ";TID26039046;").getBytes();
                // isBluetoothMode routes writes to Bluetooth, otherwise to the network; when the chosen
                // stream is null nothing is written.
                if (AppSettings.getInstance().isBluetoothMode) {
                    if (BluetoothConnection.getInstance().btOutput != null) {
                        BluetoothConnection.getInstance().btOutput.write(bytes, offset, bytes.length);
                        BluetoothConnection.getInstance().btOutput.flush();
                    }
                } else if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(bytes, offset, bytes.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
                // align starts true and stays true only while the running total is a multiple of
                // 256. For example, reads of 256, 256 and 100 pass true three times, but after a
                // 200-byte read the next chunk gets false.
                boolean align = true;
                int total = 0;
                while (true) {
                    // Each read fills at most 256 bytes; a result of 0 or -1 ends the loop.
                    int readed = fileInputStream.read(buffer);
                    if (readed <= 0) {
                        break;
                    }
                    // processBuffer runs on the chunk before the write, so anything it changes in
                    // buffer is what gets sent.
                    NetUtil.processBuffer(buffer, readed, align);
                    if (AppSettings.getInstance().isBluetoothMode) {
                        if (BluetoothConnection.getInstance().btOutput != null) {
                            BluetoothConnection.getInstance().btOutput.write(buffer, 0, readed);
                            BluetoothConnection.getInstance().btOutput.flush();
                        }
                    } else if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(buffer, 0, readed);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                    total += readed;
                    align = total % 256 == 0;
                    this.progressBar.setProgress(total);
                    // The 25 ms pause after each chunk paces the stream. An interrupt here goes to
                    // the InterruptedException branch, which does not cancel task.
                    Thread.sleep(25);
                }
                // A single '@' follows the last chunk to close the transfer.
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
                fileInputStream.close();
                this.task.cancel();
            } catch (IOException e) {
                e.printStackTrace();
                this.task.cancel();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after either exception: the activity's workerThread is
                // interrupted and nulled, so later checks of that field see no worker.
                if (activity.workerThread != null) {
                    activity.workerThread.interrupt();
                    activity.workerThread = null;
                }
            }

        } else {
            return;
        }
    }
}
