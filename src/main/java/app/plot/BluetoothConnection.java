/*
 * Keeps one shared set of connection state in static fields: the chosen Bluetooth device, its
 * socket and streams, and a separate network socket with its streams. getInstance lazily creates
 * the singleton, and because it is synchronized only one instance is ever made. disconnect tears
 * down only the Bluetooth side and leaves the network fields untouched.
 */
package app.plot;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class BluetoothConnection {
    public static volatile BluetoothConnection instance = null;

    public synchronized static BluetoothConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothConnection();
        }
        return instance;
    }

    public static BluetoothDevice device;
    public static InputStream netInput;
    public static OutputStream netOutput;
    public static BluetoothSocket btSocket;
    public static InputStream btInput;
    public static OutputStream btOutput;
    public static Socket socket;

    public void disconnect() {
        // Nothing happens unless the socket exists and reports connected.
        if (BluetoothConnection.btSocket != null && BluetoothConnection.btSocket.isConnected()) {
            try {
                BluetoothConnection.btInput.close();
                BluetoothConnection.btOutput.close();
                BluetoothConnection.btSocket.close();
                // The fields are nulled only after all three closes succeed. If a close throws,
                // all three keep their old values.
                BluetoothConnection.btSocket = null;
                BluetoothConnection.btInput = null;
                BluetoothConnection.btOutput = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
