/*
 * Writes one string to the active link, Bluetooth output or network output as chosen by
 * AppSettings, then flushes it.
 */
package app.http;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;

import java.io.IOException;

public class StreamWriteTask implements Runnable {

    public String text;

    public StreamWriteTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        if (AppSettings.getInstance().isBluetoothMode) {
            // If the stream is null the text is dropped without notice, and an IOException is only
            // printed, with no retry.
            if (BluetoothConnection.getInstance().btOutput != null) {
                try {
                    // getBytes() uses the platform default charset, while StreamReaderThread
                    // decodes replies as GBK.
                    BluetoothConnection.getInstance().btOutput.write(text.getBytes());
                    BluetoothConnection.getInstance().btOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (BluetoothConnection.getInstance().netOutput != null) {
                try {
                    BluetoothConnection.getInstance().netOutput.write(text.getBytes());
                    BluetoothConnection.getInstance().netOutput.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
