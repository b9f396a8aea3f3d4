/*
 * Streams a cut file to the cutter on its own thread, over Bluetooth or a network socket as
 * AppSettings selects, while advancing a round progress bar. It writes a header carrying the
 * length of activity.cutData, then the file in chunks of up to 256 bytes, then a closing "@" byte,
 * and flushes after each write. After a full send or an IOException it calls the callback's
 * cancel. Once the try block has been entered, it also clears activity.sendThread on the way out.
 */
package app.ui.listener;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.RoundedRectangleActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;

public class FileUploadTask implements Runnable {
    public final RoundedRectangleActivity activity;
    public final String path;
    public final RoundProgressBar progressBar;
    public final CancelableTask callback;

    public FileUploadTask(RoundedRectangleActivity activity, String path,
                        RoundProgressBar progressBar, CancelableTask callback) {
        this.activity = activity;
        this.path = path;
        this.progressBar = progressBar;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Sending proceeds only while the cutter is linked; otherwise the task
        // returns at once.
        if (!AppSettings.getInstance().isBluetoothConnected
                && !AppSettings.getInstance().isWifiConnected) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(path);
            // total is the byte count available() reports right after opening, and it serves as
            // the progress bar maximum; progress climbs toward it as each chunk is added.
            int total = fis.available();
            byte[] buffer = new byte[256];
            int read;
            int progress = 0;
            progressBar.setMax(total);
            // isAlign is true for the first chunk and stays true only while the running byte total
            // is a multiple of 256: two full reads reach 512 and keep it true, and a short read of
            // 100 then reaches 612 and makes it false.
            boolean isAlign = true;

            // The header is built once and sent before any file bytes; its length field comes from
            // activity.cutData.length().
            byte[] headers = ("DSZ:" + activity.cutData.length() + ";TID26039046;").getBytes();
            // 选择通信方式：Bluetooth或Socket
            if (AppSettings.getInstance().isBluetoothMode) {
                // Bluetooth
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(headers, 0, headers.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                // Socket
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(headers, 0, headers.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }

            // 分块读取文件并发送
            while ((read = fis.read(buffer)) > 0) {
                // Each chunk is passed through NetUtil.shiftBytes, with the count read and the
                // current isAlign flag, before it is written, so it goes out as that call leaves
                // it.
                NetUtil.shiftBytes(buffer, read, isAlign);
                if (AppSettings.getInstance().isBluetoothMode) {
                    // 蓝牙连接时发送
                    if (BluetoothConnection.getInstance().btOutput != null) {
                        BluetoothConnection.getInstance().btOutput.write(buffer, 0, read);
                        BluetoothConnection.getInstance().btOutput.flush();
                    }
                } else {
                    // 网络连接时发送
                    if (BluetoothConnection.getInstance().netOutput != null) {
                        BluetoothConnection.getInstance().netOutput.write(buffer, 0, read);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }

                }
                progress += read;
                isAlign = progress % 256 == 0;
                progressBar.setProgress(progress);
                // The 25 ms pause follows every chunk, so a 2,560-byte file sent as ten 256-byte
                // chunks spends at least 250 ms sleeping.
                Thread.sleep(25);
            }

            String endStr = "@";
            byte[] endBytes = endStr.getBytes();

            if (AppSettings.getInstance().isBluetoothMode) {
                // 发送结束字节，并刷新输出流
                if (BluetoothConnection.getInstance().btOutput != null) {
                    BluetoothConnection.getInstance().btOutput.write(endBytes, 0, endBytes.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            } else {
                // 发送结束字节，并刷新输出流
                if (BluetoothConnection.getInstance().netOutput != null) {
                    BluetoothConnection.getInstance().netOutput.write(endBytes, 0, endBytes.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }
            fis.close();
            // callback.cancel runs after a complete send and after a write error; on an exception the
            // stream is left open.
            callback.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            callback.cancel();
        } catch (InterruptedException e) {
            // An interrupt during the sleep ends the send without calling callback.cancel.
            e.printStackTrace();
        } finally {
            // This runs after success or either exception, but not after the early return above,
            // which happens before the try.
            if (activity.sendThread != null) {
                activity.sendThread.interrupt();
                activity.sendThread = null;
            }
        }
    }
}
