/*
 * Runs on the trapezoid screen's send thread and writes to the shared BluetoothConnection,
 * checking AppSettings.isBluetoothMode before every write so each part follows the current mode.
 * The order is fixed: header, then each chunk followed by a progress update and a pause, then the
 * end marker, then the timer is cancelled. The timer is also cancelled after an I/O error, and
 * sendThread is cleared in the finally block.
 */
package app.ui.listener;

import com.ixderex.pt4cut.TrapezoidActivity;
import com.ixderex.view.RoundProgressBar;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;
import app.ui.dialog.CancelableTask;
import app.base.common.util.NetUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Streams the file at path to the active output (Bluetooth or network) in 256-byte chunks, framed
 * by a "DSZ:" header and a trailing "@", updating progressBar as it goes.
 */
public class TrapezoidFileSendTask implements Runnable{
    public final TrapezoidActivity activity;
    public final String path;
    public final RoundProgressBar progressBar;
    /**
     * Cancelled when the transfer completes or an I/O operation fails; an interrupted pause leaves
     * it running.
     */
    public final CancelableTask timer;

    public TrapezoidFileSendTask(TrapezoidActivity activity, String path, RoundProgressBar progressBar, CancelableTask timer) {
        this.activity = activity;
        this.path = path;
        this.progressBar = progressBar;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The task proceeds only when isBluetoothConnected or isWifiConnected is set; with both false it returns
        // before opening the file.
        if(!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected){
            return;
        }
        try {
            // chunkCount holds the total bytes written so far, e.g. 512 after two full reads.
            int chunkCount = 0;
            // A missing path throws FileNotFoundException before the header, so nothing is written
            // and the IOException handler cancels the timer.
            InputStream stream = new FileInputStream(path);
            // available() is taken as the file length for the progress maximum, so progress
            // reaches max only if it reports the full size.
            int total = stream.available();
            // Each read takes at most 256 bytes, which is the chunk size written.
            byte[] chunk = new byte[256];
            progressBar.setMax(total);
            // The header carries the length of activity.pltContent, not the byte count of the file
            // being sent.
            String tip = "DSZ:" + activity.pltContent.length() + ";TID26039046;";
            byte[] tipBuf = tip.getBytes();
            // isBluetoothMode picks the Bluetooth stream, otherwise the network stream; a null stream
            // skips the write silently while the loop still runs.
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput != null){
                    BluetoothConnection.getInstance().btOutput.write(tipBuf, 0, tipBuf.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            }else{
                if(BluetoothConnection.getInstance().netOutput != null){
                    BluetoothConnection.getInstance().netOutput.write(tipBuf, 0, tipBuf.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }
            // Starts true because zero bytes sent counts as a multiple of 256.
            boolean isFirst = true;
            while (true){
                // len is -1 at end of file; a 700-byte file reads as 256, 256, 188 and then -1.
                int len = stream.read(chunk);
                if(len > 0){
                    // NetUtil receives every chunk regardless of which output stream is used.
                    NetUtil.sendChunk(chunk, len, isFirst);
                    if(AppSettings.getInstance().isBluetoothMode){
                        if(BluetoothConnection.getInstance().btOutput != null){
                            // Only len bytes are written, never the leftover tail of an earlier
                            // read.
                            BluetoothConnection.getInstance().btOutput.write(chunk, 0, len);
                            BluetoothConnection.getInstance().btOutput.flush();
                        }
                    }else {
                        if(BluetoothConnection.getInstance().netOutput != null){
                            BluetoothConnection.getInstance().netOutput.write(chunk, 0, len);
                            BluetoothConnection.getInstance().netOutput.flush();
                        }
                    }
                    chunkCount += len;
                    // isFirst stays true only while the running total is a multiple of 256, e.g.
                    // 256, 512; after a short read such as 100 bytes it becomes false.
                    isFirst = chunkCount % 256 == 0;
                    // Against a max of 700, the progress reads 256, 512 and then 700.
                    progressBar.setProgress(chunkCount);
                    // A 25 ms pause per chunk paces the transfer; 10 chunks take at least 250 ms.
                    Thread.sleep(25);
                }else{
                    // End of file is the only normal way out of the loop.
                    break;
                }
            }
            // "@" marks the end of the payload and is written after the last chunk.
            String endTip = "@";
            byte[] tail = endTip.getBytes();
            // The marker goes through the same mode choice as the data.
            if(AppSettings.getInstance().isBluetoothMode){
                if(BluetoothConnection.getInstance().btOutput != null){
                    BluetoothConnection.getInstance().btOutput.write(tail, 0, tail.length);
                    BluetoothConnection.getInstance().btOutput.flush();
                }
            }else{
                if(BluetoothConnection.getInstance().netOutput != null){
                    BluetoothConnection.getInstance().netOutput.write(tail, 0, tail.length);
                    BluetoothConnection.getInstance().netOutput.flush();
                }
            }
            // The stream and timer are closed only on success; an exception skips both.
            stream.close();
            timer.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            timer.cancel();
        } catch (InterruptedException e) {
            // An interrupted sleep stops the transfer with no "@" written and the timer left
            // uncancelled.
            e.printStackTrace();
        } finally {
            // Runs on every exit path so a new send can start once sendThread is cleared.
            if(activity.sendThread != null){
                // The interrupt goes to the thread the screen stored, and then the field is set to
                // null.
                activity.sendThread.interrupt();
                activity.sendThread = null;
            }
        }
    }
}
