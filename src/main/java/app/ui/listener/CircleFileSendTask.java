/*
 * Runnable for a background thread that sends a file to the cutter. It writes a header, then
 * transformed 256-byte chunks, then an end mark, to whichever output stream the shared settings
 * select, and moves a progress bar as bytes go out. The transport choice and the stream are read
 * from the AppSettings and BluetoothConnection singletons again before every write. Once the try
 * block is entered, every way out clears activity.sendThread. The progress dialog is cancelled
 * when the send completes or fails with an I/O error.
 */
package app.ui.listener;

import app.ui.dialog.CancelableTask;
import app.plot.BluetoothConnection;
import app.plot.AppSettings;

import app.base.common.util.NetUtil;

import com.ixderex.pt4cut.CircleActivity;
import com.ixderex.view.RoundProgressBar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams a file to the plotter over Bluetooth or the network, with a size header, 256-byte chunks
 * and an "@" end mark.
 */
public class CircleFileSendTask implements Runnable {
    public final CircleActivity activity;
    public final String path;
    public final RoundProgressBar progressBar;
    /**
     * Dialog that is cancelled when the transfer completes or an I/O error ends it.
     */
    public final CancelableTask task;

    public CircleFileSendTask(CircleActivity activity, String path, RoundProgressBar progressBar, CancelableTask task) {
        this.activity = activity;
        this.path = path;
        this.progressBar = progressBar;
        this.task = task;
    }

    /**
     * Nothing is sent and the dialog stays open when neither link is up.
     */
    @Override
    public void run() {
        // Sends only while the cutter is linked over Bluetooth or Wi-Fi.
        if(!AppSettings.getInstance().isBluetoothConnected &&
                !AppSettings.getInstance().isWifiConnected)
            return;

        try {
            InputStream stream = new FileInputStream(path);
            // available() is used as the file size for the progress bar's maximum.
            int total = stream.available();
            // 256 is also the unit the flag below is measured against.
            byte[] buf = new byte[256];
            int offset = 0;
            int count = 0;
            progressBar.setMax(total);
            // Header with the data size, then the file in 256-byte chunks, then the end marker
            String str = "DSZ:" + activity.outputData.length() + ";TID26039046;";

            // getBytes() uses the default charset; the header is plain ASCII, so its bytes match
            // its characters.
            byte[] helloBytes = str.getBytes();
            // The isBluetoothMode flag picks Bluetooth; otherwise the network stream is used. A null
            // stream skips the write without notice.
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput!=null) {
                    BluetoothConnection.getInstance().btOutput.write(helloBytes, 0, helloBytes.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            }else{
                if(BluetoothConnection.getInstance().netOutput!=null) {
                    BluetoothConnection.getInstance().netOutput.write(helloBytes, 0, helloBytes.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }



            // Starts true, since zero bytes sent counts as a whole multiple of 256.
            boolean isSendHello = true;
            byte[] sendBuf;
            // The loop ends when read returns -1 at end of file. An empty file sends only the
            // header and the end mark.
            while((count = stream.read(buf)) > 0) {
                // Each chunk is processed in place before sending, with a flag set when the data
                // so far is a whole multiple of 256 bytes.
                NetUtil.shiftBytes(buf, count, isSendHello);
                if(AppSettings.getInstance().isBluetoothMode){
                    if(BluetoothConnection.getInstance().btOutput!=null) {
                        BluetoothConnection.getInstance().btOutput.write(buf, 0, count);
                        BluetoothConnection.getInstance().btOutput.flush();
                    }
                }else{
                    if(BluetoothConnection.getInstance().netOutput!=null) {
                        BluetoothConnection.getInstance().netOutput.write(buf, 0, count);
                        BluetoothConnection.getInstance().netOutput.flush();
                    }
                }

                // offset counts bytes read, and these match the bytes written only while the
                // selected stream is non-null.
                offset += count;
                // Example: after reads of 256 and 256 bytes the offset is 512, so the flag stays
                // true; a short last read clears it.
                isSendHello = offset % 256 == 0;
                // Progress is in bytes, measured against the maximum taken from available().
                progressBar.setProgress(offset);
                // The 25 ms pause between chunks sets how fast data goes out.
                Thread.sleep(25);
            }
            // The end mark is written as is, without going through shiftBytes.
            sendBuf = "@".getBytes();
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput!=null) {
                    BluetoothConnection.getInstance().btOutput.write(sendBuf,
                            0, sendBuf.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            }else{
                if(BluetoothConnection.getInstance().netOutput!=null) {
                    BluetoothConnection.getInstance().netOutput.write(sendBuf,
                            0, sendBuf.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }



            // On an I/O error the stream is not closed; the task is cancelled and the send thread
            // is cleared.
            stream.close();
            task.cancel();
        } catch (IOException ex) {
            ex.printStackTrace();
            task.cancel();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The early return above happens before the try block, so in that case sendThread
            // keeps its value.
            if (activity.sendThread!=null){
                activity.sendThread.interrupt();
                activity.sendThread=null;}
        }
    }
}
