/*
 * Streams a local cut file to the connected cutter on whatever thread runs it. run checks the link
 * flags and sends the header. It then reads the file in chunks, encodes each chunk in place,
 * writes it and advances the progress bar. Finally it sends the terminator and cancels the dialog.
 * The static write helpers choose the output stream afresh on every call from
 * DeviceStatus.isBluetoothMode and the BluetoothConnection streams, so the task itself holds only
 * its four constructor references.
 */
package a.g.c;

import com.ixderex.pt4cut.TearingFoilCuttingActivity;
import com.ixderex.view.RoundProgressBar;

import app.base.common.util.NetUtil;
import app.core.util.DeviceStatus;
import app.plot.BluetoothConnection;
import app.ui.dialog.CancelableTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends TearingFoilCuttingActivity's cut file to the cutter (same job format as OtherFilmFileSendTask):
 * "DSZ:<length of the cut text>;TID26039046;", the file in 256-byte chunks encoded by
 * NetUtil.shiftBytes with 25 ms between chunks, then "@". The cutter answers OK; or FAIL;.
 */
public class FileSendTask implements Runnable {
    public final TearingFoilCuttingActivity activity;
    public final String filePath;
    public final RoundProgressBar progressBar;
    public final CancelableTask dialog;

    public FileSendTask(TearingFoilCuttingActivity activity, String filePath, RoundProgressBar progressBar, CancelableTask dialog) {
        this.activity = activity;
        this.filePath = filePath;
        this.progressBar = progressBar;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With neither link up, nothing is sent and the dialog is left open.
        if (!DeviceStatus.isBluetoothConnected && !DeviceStatus.isWifiConnected) {
            return;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            // The progress maximum is what available() reports before the first read; total then
            // rises by the bytes each read actually returns.
            progressBar.setMax(in.available());
            // The DSZ figure is outputData's length in characters, which is taken independently of
            // the bytes read from filePath below.
            write(("DSZ:" + activity.outputData.length() + ";TID26039046;").getBytes());
            byte[] buf = new byte[256];
            int n, total = 0;
            // aligned makes shiftBytes start the chunk at offset 80. It stays true while every
            // chunk so far has been full (total 256, 512, ...), and becomes false once a short
            // read leaves total at, say, 600, so the next chunk would start at offset 0.
            boolean aligned = true;
            while ((n = in.read(buf)) > 0) {
                // Only the first n bytes of buf are encoded, and exactly those n are written, so
                // stale bytes left from a longer earlier chunk never go out.
                NetUtil.shiftBytes(buf, n, aligned);
                write(buf, n);
                total += n;
                aligned = total % 256 == 0;
                progressBar.setProgress(total);
                // Chunks go out 25 ms apart; a 10240-byte file is 40 chunks and so takes about one
                // second of pauses.
                Thread.sleep(25);
            }
            write("@".getBytes());
            dialog.cancel();
        } catch (IOException e) {
            e.printStackTrace();
            dialog.cancel();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void write(byte[] data) throws IOException {
        write(data, data.length);
    }

    /** Bluetooth stream in Bluetooth mode, else the Wi-Fi socket; no stream means no write. */
    private static void write(byte[] data, int len) throws IOException {
        // The mode flag is read on every write, so a mode switch part-way through sends later
        // chunks to the other stream; a null stream drops that chunk silently.
        OutputStream out = DeviceStatus.isBluetoothMode ? BluetoothConnection.btOutput : BluetoothConnection.netOutput;
        if (out != null) {
            out.write(data, 0, len);
            out.flush();
        }
    }
}
