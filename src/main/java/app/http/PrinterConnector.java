/*
 * Runs on a worker thread and connects a socket with a ten-second limit. On success it publishes
 * the socket and its two streams in the shared fields, starts the reader and reports 4. Any
 * failure closes the socket and reports 5 instead.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import app.plot.AppSettings;
import app.plot.BluetoothConnection;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens the Wi-Fi link to the cutter: a TCP socket to the address and port saved on the Wi-Fi
 * screen (AppSettings ip / port, prefs "ip" and "port"), and nowhere else. The socket and its
 * streams are kept in BluetoothConnection (socket, netInput, netOutput), where StreamWriteTask
 * writes and StreamReaderThread reads while the app is not in Bluetooth mode. The handler gets
 * what 4 once connected (the reader is already running then) and what 5 when the connect fails.
 */
public class PrinterConnector implements Runnable {
    public static final int CONNECT_TIMEOUT = 10000;

    public Handler handler;

    public PrinterConnector(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Socket socket = new Socket();
        try {
            String ip = AppSettings.getInstance().ip;
            // trim accepts a saved port with surrounding spaces. A non-numeric port throws inside
            // this try and is reported as 5, like a failed connect.
            int port = Integer.parseInt(AppSettings.getInstance().port.trim());
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            // The shared fields are set only after connect succeeds, so a failed attempt leaves
            // the previous values in place.
            BluetoothConnection.socket = socket;
            BluetoothConnection.netInput = socket.getInputStream();
            BluetoothConnection.netOutput = socket.getOutputStream();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            send(5);
            return;
        }
        StreamReaderThread.startReading(handler);
        send(4);
    }

    public void send(int what) {
        // A null handler only means nobody is told; the connection work has already been done.
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            handler.sendMessage(msg);
        }
    }
}
