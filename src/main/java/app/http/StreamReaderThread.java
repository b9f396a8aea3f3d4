package app.http;

import android.os.Handler;
import android.os.Message;

import app.plot.BluetoothConnection;
import app.plot.PlotSettings;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamReaderThread extends Thread {
	public static volatile StreamReaderThread instance = null;
	public Handler handler;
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
	@Override
	public void run() {
		if (PlotSettings.getInstance().isActive) {
			InputStream tempIn = BluetoothConnection.getInstance().btInput;
			DataInputStream dStream = new DataInputStream(tempIn);
			byte[] b = new byte[256];  
			int len=0;  
			String backMessage = "";
			while (true) {
				if (BluetoothConnection.getInstance().btInput == null) {
					break;
				}
				try {
					len = dStream.read(b);
					if (len > 0){
						backMessage = new String(b, 0, len);
						byte[] bs = backMessage.getBytes();
						backMessage = new String(bs, "GBK");

						Message msg = new Message();
						msg.what = 6;
						msg.obj = backMessage;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}  
			}
		} else {
			InputStream tempIn = BluetoothConnection.getInstance().netInput;
			DataInputStream dStream = new DataInputStream(tempIn);
			byte[] b = new byte[512];
			int len=0;  
			String backMessage = "";
			while (true) {
				if (BluetoothConnection.getInstance().netInput == null) {
					continue;
				}
				try {
					len = dStream.read(b);
					if (len > 0){
						backMessage = new String(b, 0, len);
						byte[] bs = backMessage.getBytes();
						backMessage = new String(bs, "GBK");

						Message msg = new Message();
						msg.what = 6;
						msg.obj = backMessage;
						handler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
