/*
 * Streams a prepared file to the cutter over the active link: a DSZ header carrying the length of
 * activity.cutData, then the file in reads of up to 256 bytes, each passed through
 * NetUtil.encodeBlock before writing, then a closing "@". AppSettings.isBluetoothMode chooses
 * btOutput or netOutput for every write. The progress bar tracks bytes sent, the loading dialog is
 * cancelled when the transfer ends or an IOException occurs, and finally the activity's sendThread
 * is interrupted and cleared.
 */
package app.ui.listener;

import com.ixderex.pt4cut.BackFilmCuttingActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;
import app.base.common.util.NetUtil;

// 文件发送任务
public class FileSendTask implements Runnable {
    public final BackFilmCuttingActivity activity;
    public final String filePath;
    public final RoundProgressBar progressBar;
    public final CancelableTask loadingDialog;

    public FileSendTask(BackFilmCuttingActivity activity, String filePath,
                        RoundProgressBar progressBar, CancelableTask loadingDialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void run() {
        // Returns before opening the file when neither connection flag is set, so nothing is sent
        // and the loading dialog is left as it is.
        if (!AppSettings.isBluetoothConnected && !AppSettings.isWifiConnected) return;
        try {
            InputStream inputStream = new FileInputStream(filePath);
            // For a freshly opened FileInputStream, available() is the remaining file length,
            // which becomes the progress maximum so the bar fills as the file is sent.
            int available = inputStream.available();
            byte[] buf = new byte[256];
            progressBar.setMax(available);
            // The header length comes from cutData's character count, not from the file being
            // streamed.
            String str = "DSZ:" + activity.cutData.length() + ";TID26039046;";
            byte[] startCmd = str.getBytes();

            // AppSettings.isBluetoothMode picks outputStream, otherwise oStream; a null stream silently
            // skips the write while progress still advances.
            if (AppSettings.isBluetoothMode) {
                if (BluetoothConnection.btOutput != null) {
                    BluetoothConnection.btOutput.write(startCmd, 0, startCmd.length);
                    BluetoothConnection.btOutput.flush();
                }
            } else {
                if (BluetoothConnection.netOutput != null) {
                    BluetoothConnection.netOutput.write(startCmd, 0, startCmd.length);
                    BluetoothConnection.netOutput.flush();
                }
            }

            // 标记当前数据块是否从256字节边界开始
            boolean blockStart = true;
            int total = 0;
            int count = 0;
            while ((count = inputStream.read(buf)) > 0) {
                NetUtil.encodeBlock(buf, count, blockStart);

                if (AppSettings.isBluetoothMode) {
                    if (BluetoothConnection.btOutput != null) {
                        BluetoothConnection.btOutput.write(buf, 0, count);
                        BluetoothConnection.btOutput.flush();
                    }
                } else {
                    if (BluetoothConnection.netOutput != null) {
                        BluetoothConnection.netOutput.write(buf, 0, count);
                        BluetoothConnection.netOutput.flush();
                    }
                }
                total += count;
                // blockStart is true only when the bytes sent so far are a multiple of 256: reads
                // of 256 and 256 leave it true, but a following read of 100 makes the total 612
                // and sets it false, so each encodeBlock call learns whether its chunk begins on a
                // 256-byte boundary.
                blockStart = total % 256 == 0;
                progressBar.setProgress(total);
                // A 25 ms pause follows each chunk; an interrupt during the pause ends the loop in
                // the InterruptedException handler.
                Thread.sleep(25);
            }

            byte[] weishu = "@".getBytes();
            if (AppSettings.isBluetoothMode) {
                if (BluetoothConnection.btOutput != null) {
                    BluetoothConnection.btOutput.write(weishu, 0, weishu.length);
                    BluetoothConnection.btOutput.flush();
                }
            } else {
                if (BluetoothConnection.netOutput != null) {
                    BluetoothConnection.netOutput.write(weishu, 0, weishu.length);
                    BluetoothConnection.netOutput.flush();
                }
            }

            inputStream.close();
            loadingDialog.cancel();

        } catch (IOException e) {
            e.printStackTrace();
            loadingDialog.cancel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so once the task finishes the activity no longer holds a
            // reference to the sending thread.
            if (activity.sendThread != null) {
                activity.sendThread.interrupt();
                activity.sendThread = null;
            }
        }
    }
}
