/*
 * Gathers helpers for a screen around the Activity passed in: toasts, a connect prompt, keyboard
 * hiding, logging, reading and deleting files, string preferences, a version check and a
 * de-duplicated list of at most 20 entries. Device work is queued on the shared
 * BackgroundExecutor.executor: command writes through StreamWriteTask, PrinterConnector runs, and
 * the Bluetooth connect, which stores its socket and streams in BluetoothConnection fields and
 * reports through the caller's Handler. Methods that take a Context use it instead of the stored
 * activity. The short methods at the end only forward to earlier ones under other names.
 */
package app.plot;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.SearchBleActivity;
import com.ixderex.pt4cut.WiFiConnectActivity;

import app.http.PrinterConnector;
import app.http.StreamReaderThread;
import app.http.StreamWriteTask;
import app.ui.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UiHelper {
    public Activity activity;

    public UiHelper(Activity activity) {
        this.activity = activity;
    }

    public void logLong(String tag, String msg) {
        // Chunks are sized so that tag plus text stay near 2000 characters. Example: tag "Net"
        // gives chunks of 1998, so a 4000-character message logs as 1998, 1998 and 4, each at
        // error level.
        int p = 2001 - tag.length();
        while (msg.length() > p) {
            String logStr = msg.substring(0, p);
            Log.e(tag, logStr);
            msg = msg.substring(p);
        }
        Log.e(tag, msg);
    }

    public void runTask(String addr) {
        // The task is only queued, so the write happens after this returns and its outcome is not
        // reported here.
        BackgroundExecutor.executor.execute(new StreamWriteTask(addr));
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    public void deleteFile(String path, String fileName) {
        File file = new File(path, fileName);
        // A missing path or a directory is only logged, and the result of delete is ignored.
        if (file.isFile() && file.exists()) {
            file.delete();
        } else {
            Log.e("Login", "can not find file");
        }
    }

    public void runHandlerTask(Handler handler) {
        // Queues PrinterConnector with the caller's handler and returns at once.
        BackgroundExecutor.executor.execute(new PrinterConnector(handler));
    }

    public void showConnectDialog(boolean isBluetooth) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.message = activity.getString(R.string.show_state81);
        dialog.title = activity.getString(R.string.tip);
        // Confirm only closes the dialog; cancel also opens SearchBleActivity when isBluetooth is
        // true, and WiFiConnectActivity otherwise.
        dialog.callback = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                if (isBluetooth) {
                    Intent it = new Intent(activity, SearchBleActivity.class);
                    activity.startActivity(it);
                } else {
                    Intent it = new Intent(activity, WiFiConnectActivity.class);
                    activity.startActivity(it);
                }
            }
        };
        dialog.show();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view; then there is no token
        // and nothing is hidden.
        View v = activity.getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    //版本比对
    public boolean isVersionBelow(int newVersion, Context context) {
        Log.e("获取到的版本号：", newVersion + "");

        // If the package lookup fails, the local code stays 0, so any positive newVersion returns
        // true.
        int localVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersionCode = packageInfo.versionCode;
            Log.e("当前版本号：", String.valueOf(localVersionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersionCode < newVersion;
    }

    public void putPreference(Context context, String key, String value) {
        // The key names both the preferences file and the entry, so each key gets its own file;
        // commit writes synchronously on the calling thread.
        SharedPreferences pref = context.getSharedPreferences(
                key,
                Context.MODE_APPEND
        );
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * At most 20 entries are kept, then duplicates are removed, keeping the first occurrence. With
     * 20 or fewer the order stays; above 20 the last entry moves to the front, followed by the
     * first 19. Example: a0..a24 gives a24, a0..a18. Null or empty input gives an empty list.
     */
    public List<String> distinctTop20(List<String> orig) {
        String tmp = null;
        ArrayList<String> resultList = new ArrayList<String>();
        ArrayList<String> origList = new ArrayList<String>();
        resultList.clear();
        origList.clear();
        if (orig != null) {
            for (int i = 0; i < orig.size(); i++) {
                // Placeholders give set() below a slot for each of the first 20 indexes.
                origList.add("1");
                if (i == 19) {
                    break;
                }
            }
            for (int j = 0; j < orig.size(); j++) {
                if (orig.size() > 20) {
                    if (j == 0) {
                        tmp = orig.get(j);
                        origList.set(j, orig.get(orig.size() - 1));
                    } else {
                        origList.set(j, tmp);
                        tmp = orig.get(j);
                    }

                    if (j == 19) {
                        break;
                    }
                } else {
                    origList.set(j, orig.get(j));
                }
            }
        } else {
            origList = new ArrayList<String>();
        }
        if (!origList.isEmpty()) {
            for (String element : origList) {
                if (!resultList.contains(element)) {
                    resultList.add(element);
                }
            }
        }
        return resultList;
    }

    public String readFile(String path) {
        File file = new File(path);
        // Null means only a missing path; a read failure is printed and whatever text was read so
        // far is returned.
        if (!file.exists()) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        InputStream fis = null;
        int size = 2048;
        byte[] buffer = new byte[size];
        try {
            fis = new FileInputStream(path);
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, "utf-8"));
            }
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /** Serial Port Profile service id the cutter's Bluetooth module listens on. */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Opens the Bluetooth link to the cutter whose address the settings hold (penDownDelay, pref
     * "deviceAddress"): an RFCOMM socket kept in BluetoothConnection btSocket/btInput/btOutput, with
     * the reader started on it. The handler gets what 1 when connected and what 2 when not.
     */
    public void connect(final Handler handler) {
        BackgroundExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Declared outside the try so that the failure path can close a socket that failed
                // to connect.
                BluetoothSocket btSocket = null;
                try {
                    BluetoothAdapter adapter = ((BluetoothManager) activity.getApplicationContext()
                            .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                    BluetoothDevice device = adapter.getRemoteDevice(AppSettings.getInstance().penDownDelay);
                    btSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Discovery is cancelled first because an ongoing scan slows down RFCOMM
                    // connects.
                    adapter.cancelDiscovery();
                    btSocket.connect();
                    // The shared connection fields are set only after connect succeeds; on failure
                    // they keep their earlier values.
                    BluetoothConnection.device = device;
                    BluetoothConnection.btSocket = btSocket;
                    BluetoothConnection.btInput = btSocket.getInputStream();
                    BluetoothConnection.btOutput = btSocket.getOutputStream();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (btSocket != null) {
                        try {
                            btSocket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    handler.sendEmptyMessage(2);
                    return;
                }
                // The reader starts and message 1 is sent only on success, since the failure path
                // returns after sending 2.
                StreamReaderThread.startReading(handler);
                handler.sendEmptyMessage(1);
            }
        });
    }

    /* Names some screens use for the operations above. */

    public void savePreference(Context context, String key, String value) {
        // All three save methods make this same call, so putPreference's file and commit rules
        // hold for each.
        putPreference(context, key, value);
    }

    public void saveValue(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public void saveString(Context context, String key, String value) {
        putPreference(context, key, value);
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    /** Sends one command to the cutter on the current link. */
    public void send(String command) {
        // The command text becomes StreamWriteTask's only argument and is queued; send and
        // sendCommand behave the same.
        runTask(command);
    }

    public void sendCommand(String command) {
        runTask(command);
    }

    public void remove(String path, String fileName) {
        deleteFile(path, fileName);
    }

    public void log(String tag, String msg) {
        // Same chunked error-level logging as logLong.
        logLong(tag, msg);
    }

    public void hideSoftInput() {
        hideKeyboard();
    }
}
