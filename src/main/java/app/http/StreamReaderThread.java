/*
 * Reads whatever arrives on the active link and passes it on as text. At run start it picks
 * Bluetooth input or network input from AppSettings, decodes each chunk as GBK and posts it to
 * handler as a message with what = 6. One shared instance is kept. startReading swaps in a fresh
 * thread when the current one was already started, and marks the old one stopped. The loop ends
 * when stopped is set, when the stream field is cleared, at end of stream, or on an IOException.
 */
package app.http;

import android.os.Handler;
import android.os.Message;

import app.plot.BluetoothConnection;
import app.plot.AppSettings;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReaderThread extends Thread {
	public static volatile StreamReaderThread instance = null;
	public Handler handler;
	/**
	 * Double-checked locking, which relies on instance being volatile so other threads see a fully
	 * built object.
	 */
	public static StreamReaderThread getInstance() {
		if (instance == null) {
			synchronized (StreamReaderThread.class) {
				if (instance == null) {
					instance = new StreamReaderThread();
				}
			}
		}
		return instance;
	}
	/** Set when a newer reader has taken over; the loop ends at its next turn. */
	public volatile boolean stopped = false;

	/**
	 * Starts reading the link that was just opened (btInput in Bluetooth mode, else netInput). A
	 * reader that was already started reads the stream it began with, so it is told to stop and a
	 * new one takes its place. The replies go to handler until a screen points the reader elsewhere.
	 */
	public static synchronized StreamReaderThread startReading(Handler handler) {
		StreamReaderThread reader = getInstance();
		// A Thread can be started only once, and calling start() again throws
		// IllegalThreadStateException, so any reader past NEW is replaced rather than restarted.
		if (reader.getState() != Thread.State.NEW) {
			reader.stopped = true;
			reader = new StreamReaderThread();
			instance = reader;
		}
		reader.handler = handler;
		reader.start();
		return reader;
	}
	@Override
	public void run() {
		// The mode is read once, so changing isBluetoothMode later does not affect a reader that
		// is already running.
		if (AppSettings.getInstance().isBluetoothMode) {
			InputStream tempIn = BluetoothConnection.getInstance().btInput;
			DataInputStream dStream = new DataInputStream(tempIn);
			byte[] b = new byte[256];  
			int len=0;  
			String backMessage = "";
			while (!stopped) {
				if (BluetoothConnection.getInstance().btInput == null) {
					break;
				}
				try {
					// read blocks until data arrives, so a stopped reader notices the flag only
					// after its next read returns.
					len = dStream.read(b);
					if (len < 0) {
						break;
					}
					if (len > 0){
						// Each read becomes one message, so a single reply may reach the handler
						// split across several messages.
						backMessage = new String(b, 0, len, "GBK");

						Message msg = new Message();
						msg.what = 6;
						msg.obj = backMessage;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}  
			}
		} else {
			InputStream tempIn = BluetoothConnection.getInstance().netInput;
			DataInputStream dStream = new DataInputStream(tempIn);
			byte[] b = new byte[512];
			int len=0;  
			String backMessage = "";
			while (!stopped) {
				if (BluetoothConnection.getInstance().netInput == null) {
					break;
				}
				try {
					len = dStream.read(b);
					if (len < 0) {
						break;
					}
					if (len > 0){
						backMessage = new String(b, 0, len, "GBK");

						Message msg = new Message();
						msg.what = 6;
						msg.obj = backMessage;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}
}
