/*
 * Streams a file in 256-byte chunks to the Bluetooth or network output held by
 * BluetoothConnection, for MoveBackFilmActivity. It sends a DSZ header carrying the length of
 * activity.decodedText, then each chunk after NetUtil.shiftBytes, then "@". The RoundProgressBar
 * is updated with bytes sent. Completion or an I/O error cancels the CancelableTask, and the
 * activity's worker reference is interrupted and cleared once the try ends.
 */
package app.ui.listener;

import com.ixderex.pt4cut.MoveBackFilmActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.base.common.util.NetUtil;
import app.ui.dialog.CancelableTask;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;

/**
 * 分批发送文件数据的任务
 * 由 MoveBackFilmActivity 启动线程，构造注入 path / task
 */
public class PrinterSendTask implements Runnable {

    public final MoveBackFilmActivity activity;
    public final String path;
    public final RoundProgressBar progressBar;
    public final CancelableTask task;

    public PrinterSendTask(MoveBackFilmActivity activity, String path, RoundProgressBar progressBar, CancelableTask task) {
        this.activity = activity;
        this.path = path;
        this.progressBar = progressBar;
        this.task = task;
    }

    @Override
    public void run() {
        // With neither link up, the method returns before the try: nothing is sent, the task is
        // left as is and the finally block does not run.
        if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
            // 未连接，不发送
            return;
        }
        try {
            InputStream is = new FileInputStream(path);
            // available() on a freshly opened FileInputStream supplies the byte total used as the
            // progress maximum.
            int length = is.available();
            @SuppressWarnings("UnnecessaryLocalVariable")
            int readSize = 256;
            byte[] data = new byte[readSize];
            int count = 0;
            int sent = 0;
            boolean addCrc = true;

            progressBar.setMax(length);
            String sendFlagStr = "DSZ:" + activity.decodedText.length() + ";TID26039046;";
            byte[] sendFlag = sendFlagStr.getBytes();
            // Each write picks its stream by the mode flag and is skipped with no error when that
            // stream is null.
            if (AppSettings.getInstance().isBluetoothMode) {
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(sendFlag, 0, sendFlag.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(sendFlag, 0, sendFlag.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }
            while ((count = is.read(data)) > 0) {
                NetUtil.shiftBytes(data, count, addCrc);
                if (AppSettings.getInstance().isBluetoothMode) {
                    if (BluetoothConnection.getInstance().btOutput != null) {
                        BluetoothConnection.getInstance().btOutput.write(data, 0, count);
                        BluetoothConnection.getInstance().btOutput.flush();
                    }
                } else {
                    if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(data, 0, count);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                }

                // 累计发送量为 256 的整数倍时下一包标记置位
                sent += count;
                // Example for a 600-byte file: reads of 256, 256 and 88 give sent values of 256,
                // 512 and 600. All three chunks are flagged true, and the false computed after the
                // last read is never used.
                addCrc = sent % readSize == 0;

                progressBar.setProgress(sent);
                // One chunk per 25 ms means a 10,240-byte file spends at least 1 s sleeping across
                // its 40 chunks.
                Thread.sleep(25);
            }

            // 预定发送结束标记
            sendFlag = "@".getBytes();
            if (AppSettings.getInstance().isBluetoothMode) {
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(sendFlag, 0, sendFlag.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(sendFlag, 0, sendFlag.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }

            is.close();
            task.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            task.cancel();
        } catch (InterruptedException e) {
            // An interrupt during the sleep is only logged; task.cancel is not called on this
            // path.
            e.printStackTrace();
        } finally {
            // Runs after success or either failure and interrupts the stored worker before
            // clearing the field.
            if (activity.worker != null) {
                activity.worker.interrupt();
                activity.worker = null;
            }
        }


    }
}
