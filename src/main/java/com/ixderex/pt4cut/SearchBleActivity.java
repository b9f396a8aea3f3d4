/*
 * Lists nearby Bluetooth devices whose names start with certain letters, bonds and connects to the
 * one the user picks, and then runs a text command exchange with the connected machine. A
 * broadcast receiver fills the shared device list during discovery and reacts to bond changes and
 * link drops, and connection outcomes and machine replies arrive as messages on ActivityHandler.
 * The receiver, the handler and the click listeners share the fields pendingConnect, retryConnect,
 * progressDialog and workerThread, plus the AppSettings and BluetoothConnection singletons. The
 * receiver is registered in onCreate and unregistered in onDestroy, and the active flag stops the
 * handler from acting while the page is stopped.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import ui.adapter.DeviceAdapter;
import app.ui.listener.DeviceClickListener;
import app.ui.listener.LocationSettingsListener;
import app.ui.listener.ReadLoop;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothConnection;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.UiHelper;
import app.plot.AppSettings;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙类
 */
@SuppressLint("HandlerLeak")
public class SearchBleActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * The same list object is handed to deviceAdapter in onCreate, so adding to it and then
     * calling notifyDataSetChanged is enough to refresh the list view.
     */
    public List<BluetoothDevice> devices = new ArrayList<>();
    public DeviceAdapter deviceAdapter;
    public ListView listView;// 设备列表
    /**
     * Fetched lazily in searchDevices; stays null on hardware with no Bluetooth adapter, and then
     * no search runs.
     */
    public BluetoothAdapter bluetoothAdapter;// 蓝牙适配器

    public LinearLayout backLayout, refreshLayout;// 刷新蓝牙和返回
    /**
     * Started with a ReadLoop on connect success (message 1) and interrupted and cleared on
     * message 8.
     */
    public Thread workerThread;// 辅助线程
    /**
     * Only while this is true does a BOND_BONDED broadcast go on to open a connection; it is
     * cleared on bond loss, connect success, connect failure, and an unexpected disconnect that is
     * not a retry.
     */
    public boolean pendingConnect = false;// 等待连接

    /**
     * One field is reused for the search, connecting and post-connect loading dialogs; each new
     * dialog replaces the reference, so only the latest one can be cancelled through it.
     */
    public Dialog progressDialog;
    public ActivityHandler handler;
    public boolean active = true;// 页面活跃标志
    /**
     * Set when a newly bonded device must replace a live connection: the next disconnect message
     * then reconnects instead of reporting a lost link.
     */
    public boolean retryConnect = false;

    public UiHelper bleHelper;
    public PrefsStore prefs = new PrefsStore();


    @Override
    public void onClick(View view) {
        // Only the back and refresh layouts register this listener, so other views never reach the
        // switch.
        switch (view.getId()) {
            case R.id.layout_back: // 返回
                finish();
                break;
            case R.id.layout_refresh: // 刷新
                searchDevices();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                Intent intentLogin = new Intent(this, SplashActivity.class);
                startActivity(intentLogin);
                finish();
            } else if (AppConfig.instance.mode == 1) {
                // Mode 1 triggers NetUtil.checkStatus; any other mode besides -1 goes straight on
                // to building the page.
                NetUtil.checkStatus((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            Intent intentLogin = new Intent(this, SplashActivity.class);
            startActivity(intentLogin);
            finish();
        }
        setContentView(R.layout.activity_buletooth);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setStatusBarStyle(this, true);
        NetUtil.setupWindow(this);
        bleHelper = new UiHelper(this);
        handler = new ActivityHandler(this);
        listView = (ListView) findViewById(R.id.lv_ble);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        refreshLayout = (LinearLayout) findViewById(R.id.layout_refresh);

        // Starts false, so if the location setting cannot be read the exception is caught and the
        // prompt to open location is still shown.
        boolean openLocation = false;
        try {
            int locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                openLocation = false;
            } else {
                openLocation = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (!openLocation) {
            // The positive button hands control to LocationSettingsListener; cancel simply
            // dismisses and the search still goes ahead.
            new AlertDialog.Builder(this).setTitle(getString(R.string.tip))
                    .setMessage(getString(R.string.show_state84))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .setPositiveButton(getString(R.string.ok_confirm), new LocationSettingsListener(this)).show();
        }
        backLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        devices.clear();
        deviceAdapter = new DeviceAdapter(this);
        // Shares the list rather than copying it; the receiver's adds are what the adapter
        // displays.
        deviceAdapter.devices = devices;
        listView.setAdapter(deviceAdapter);
        // Picking a row is handled by DeviceClickListener, which receives this activity.
        listView.setOnItemClickListener(new DeviceClickListener(this));
        // 注册ACTION
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(bluetoothReceiver, filter);
        // First scan runs as soon as the page is built; the refresh button calls the same method
        // again.
        searchDevices();
    }

    /**
     * 搜索蓝牙
     */
    public final void searchDevices() {
        // Resolved once and kept in the field for the later lifecycle and receiver checks.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (bluetoothAdapter != null) {
            // When Bluetooth is off this call only asks to enable it and starts no scan; a later
            // call, such as the refresh button, does the search.
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            } else {
                runOnUiThread(() -> devices.clear());
                deviceAdapter.notifyDataSetChanged();
                if (bluetoothAdapter != null) {
                    // A scan already in progress is cancelled so startDiscovery begins a fresh
                    // pass over an emptied list.
                    if (bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();
                    }
                }
                // Starting discovery leads to ACTION_DISCOVERY_STARTED, whose branch in the
                // receiver shows the searching dialog.
                bluetoothAdapter.startDiscovery();
            }
        }

    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        active = false;
        handler.removeCallbacksAndMessages(null);
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(bluetoothReceiver);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active makes the handler ignore messages while the page is hidden. It is set
        // back to true in onStart when the page returns.
        this.active = false;
        // Discovery is not left running while the page is hidden; the next search starts from
        // refresh.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    // 监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes this page directly instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Shows a notice, asks the BluetoothConnection singleton to disconnect and clears its instance
     * field; any exception is only printed, so callers cannot tell a failed disconnect.
     */
    public final void disconnectDevice() {
        try {
            bleHelper.showToast(getString(R.string.show_state83));
            BluetoothConnection.getInstance().disconnect();// 断开连接
            if (BluetoothConnection.instance != null) {
                BluetoothConnection.instance = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 蓝牙广播
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 得到扫描结果
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Devices are compared by name and address together; a match sets exists and the
                // device is not added twice.
                if (device != null) {
                    // 去掉重复项
                    boolean exists = false;
                    // With an empty list the loop body never runs, so only the name checks after
                    // the loop filter the device.
                    for (BluetoothDevice d : devices) {
                        if (d.getName() != null && d.getAddress() != null
                                && (d.getName().length() == 0 || d.getAddress()
                                .length() == 0)) {
                            return;
                        }
                        // A found device with no name is never added, because the check after the
                        // loop also requires a name.
                        if (device.getName() == null || device.getAddress() == null)
                            continue;// 如果为空则跳过
                        if (device.getName().length() == 0 || device.getAddress().length() == 0)
                            return;
                        if (d.getName().equals(device.getName())
                                && d.getAddress().equals(device.getAddress())) {
                            exists = true;
                            break;// 重复
                        }
                    }
                    if (!exists) {
                        // Names must be at least two characters long; for example "A1" can be
                        // listed but "A" cannot.
                        if (device.getName() != null && device.getName().length() > 1) {
                            // Only names beginning with A, B, C, E, F, V, L, M, S, T or Z, in
                            // either case, are listed; each letter branch does the same thing:
                            // closes the search dialog, adds the device and refreshes the list.
                            char c = device.getName().charAt(0);
                            if (c == 'A' || c == 'a') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'B' || c == 'b') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'C' || c == 'c') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'E' || c == 'e') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'F' || c == 'f') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'V' || c == 'v') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'L' || c == 'l') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'M' || c == 'm') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'S' || c == 's') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'T' || c == 't') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                            if (c == 'Z' || c == 'z') {
                                if (progressDialog != null) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.cancel();
                                    }
                                }
                                devices.add(device);
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    switch (device.getBondState()) {
                        // The bonded device becomes the BluetoothConnection singleton's device,
                        // and its address and name are kept in AppSettings (penDownDelay and
                        // penUpDelay) and in the preferences deviceAddress and deviceName.
                        case BluetoothDevice.BOND_BONDED:// 已经绑定
                            deviceAdapter.notifyDataSetChanged();
                            BluetoothConnection.getInstance().device = device;
                            AppSettings.getInstance().penDownDelay = device.getAddress();
                            AppSettings.getInstance().penUpDelay = device.getName();
                            bleHelper.putPreference(getApplicationContext(),
                                    "deviceAddress", device.getAddress());
                            bleHelper.putPreference(getApplicationContext(),
                                    "deviceName", device.getName());
                            // If a link is already up, the old one is dropped first; the resulting
                            // ACL_DISCONNECTED broadcast reaches handler case 0, which sees
                            // retryConnect and starts the new connection.
                            if (pendingConnect) {
                                if (AppSettings.getInstance().isBluetoothConnected) {
                                    retryConnect = true;
                                    disconnectDevice();
                                } else {
                                    progressDialog = NetUtil.createLoadingDialog(SearchBleActivity.this,
                                            getString(R.string.tip_connect_device)
                                                    + "...",
                                            true);
                                    progressDialog.show();
                                    // The handler is passed in so the connection outcome can be
                                    // posted back to this page.
                                    bleHelper.connect(handler);
                                }
                            }
                            break;
                        case BluetoothDevice.BOND_NONE:// 没有绑定上
                            // A failed or removed bond ends the wait to connect; a listed device
                            // with the same name, ignoring case, only triggers a list refresh.
                            pendingConnect = false;
                            for (BluetoothDevice d : devices) {
                                if (d == null)
                                    continue;
                                if (d.getName().equalsIgnoreCase(device.getName())) {
                                    deviceAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // The finished broadcast closes whatever dialog progressDialog currently holds,
                // whether a scan found anything or not.
                if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering())
                    bluetoothAdapter.cancelDiscovery();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Each scan start creates a new dialog and overwrites the field.
                progressDialog = NetUtil.createLoadingDialog(SearchBleActivity.this, getString(R.string.search) + "...", true);
                progressDialog.show();
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // Forwards the drop to the handler as message 0, so it is handled on the handler's
                // thread and is ignored if the page is not active.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }
    };


    @SuppressLint("HandlerLeak")
    public static class ActivityHandler extends Handler {
        public WeakReference<SearchBleActivity> activityRef;

        public ActivityHandler(SearchBleActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            SearchBleActivity theActivity = activityRef.get();
            if (theActivity != null) {
                // While the page is stopped, messages are dropped rather than deferred, so a reply
                // arriving then is lost.
                if (!theActivity.active)
                    return;
                switch (msg.what) {
                    case 0:// 蓝牙意外断开
                        if (theActivity.progressDialog != null) {
                            if (theActivity.progressDialog.isShowing()) {
                                theActivity.progressDialog.cancel();
                            }
                        }
                        AppSettings.getInstance().isBluetoothConnected = false;
                        // Retry path: the old link is gone, so a connect is started at once with a
                        // fresh connecting dialog.
                        if (theActivity.retryConnect) {
                            theActivity.retryConnect = false;
                            theActivity.progressDialog = NetUtil.createLoadingDialog(theActivity,
                                    theActivity.getString(R.string.tip_connect_device)
                                            + "...",
                                    true);
                            theActivity.progressDialog.show();
                            theActivity.bleHelper.connect(theActivity.handler);
                        } else {
                            // Without a retry, the drop is reported to the user and the pending
                            // connect is abandoned.
                            theActivity.pendingConnect = false;
                            theActivity.bleHelper.showToast(theActivity.getString(R.string.tip_ble_close));
                        }
                        break;
                    case 1:// 连接成功
                        theActivity.pendingConnect = false;
                        if (theActivity.progressDialog != null) {
                            if (theActivity.progressDialog.isShowing()) {
                                theActivity.progressDialog.cancel();
                            }
                        }
                        // Marks the link as up, then sends GETVF; to begin the command exchange
                        // and starts ReadLoop on a new thread.
                        AppSettings.getInstance().isBluetoothConnected = true;
                        theActivity.bleHelper.showToast(theActivity.getString(R.string.tip_ble_connected));
                        theActivity.bleHelper.runTask("GETVF;");
                        theActivity.progressDialog = NetUtil.createLoadingDialog(theActivity, "......",
                                false);
                        theActivity.progressDialog.show();
                        theActivity.workerThread = new Thread(new ReadLoop(theActivity));
                        theActivity.workerThread.start();
                        break;
                    case 2:// 连接不成功
                        // Connect failure: closes the connecting dialog, marks the link down and
                        // shows a failure notice.
                        if (theActivity.progressDialog != null) {
                            if (theActivity.progressDialog.isShowing()) {
                                theActivity.progressDialog.cancel();
                            }
                        }
                        theActivity.pendingConnect = false;
                        AppSettings.getInstance().isBluetoothConnected = false;
                        theActivity.bleHelper.showToast(theActivity.getString(R.string.tip_ble_connect_faile));
                        break;
                    case 6: // 回调
                        // Each reply form is checked in turn rather than as else-if, so one buffer
                        // could act on several tests. The chain runs: GETVF; reply leads to
                        // GETPSC;, a PSC reply may send USERID, YES or NO leads to GETHOMEDIST;,
                        // and the HOMEDIST reply is stored.
                        String buffer = (String) msg.obj;
                        if (buffer == null) {
                            return;
                        }
                        if (buffer.equals("BREAK;")) {
                            Message disMsg = new Message();
                            disMsg.what = 3;
                            theActivity.handler.sendMessage(disMsg);
                        }
                        // Needs the whole reply; for example "V12;F300;" matches but "V12;F;" or
                        // "V12;" does not.
                        if (buffer.matches("V\\d+;F\\d+;")) {
                            // A whole V<version>;F<force>; reply: takes the text between the "V"
                            // and the first ";". For example, "V12;F300;" gives "12".
                            String lastY = buffer.substring(buffer.indexOf("V") + 1, buffer.indexOf(";"));
                            // The part from the "F" onward is cut with TextHelper.slice and stored
                            // in leftMargin, and the version text in topMargin.
                            String tagX = TextHelper.slice(buffer, 1, buffer.indexOf("F") + 1);
                            AppSettings.getInstance().leftMargin = tagX;
                            AppSettings.getInstance().topMargin = lastY;
                            // GETPSC; is sent over Bluetooth when that link is up, otherwise only
                            // if Wi-Fi is connected; with neither, the chain stops here.
                            if (AppSettings.getInstance().isBluetoothConnected) {
                                theActivity.bleHelper.runTask("GETPSC;");
                            } else {
                                if (AppSettings.getInstance().isWifiConnected) {
                                    theActivity.bleHelper.runTask("GETPSC;");
                                }
                            }
                        }
                        if (buffer.contains("PSC:") && buffer.contains(",")) {
                            // Takes the text between the first ":" and the first ","; for
                            // "PSC:1,45;" the flag is "1", which sets isError and stores the part
                            // after the comma in penSpeed, while any other flag clears isError.
                            String flag = buffer.substring(buffer.indexOf(":") + 1, buffer.indexOf(","));
                            String angle = TextHelper.slice(buffer, 1, buffer.indexOf(",") + 1);
                            if (flag.equals("1")) {
                                AppSettings.getInstance().penSpeed = angle;
                                AppSettings.getInstance().isError = true;
                            } else {
                                AppSettings.getInstance().isError = false;
                            }
                            // The stored user is sent as "USERID:<user>;" unless it is missing or
                            // "0"; for example user 42 sends "USERID:42;".
                            if (!(theActivity.prefs.getString2(theActivity, "user") == null || theActivity.prefs.getString2(theActivity, "user").equals("0"))) {
                                theActivity.bleHelper.runTask("USERID:" + theActivity.prefs.getString2(theActivity, "user") + ";");
                            }
                        }
                        // A NO reply marks the machine as not matched and warns the user, but
                        // still requests GETHOMEDIST; just as YES does.
                        if (buffer.equals("NO")) {
                            AppSettings.getInstance().isMachineMatched = false;
                            theActivity.bleHelper.showToast(theActivity.getString(R.string.tip_no_match_machine));
                            if (AppSettings.getInstance().isBluetoothConnected) {
                                theActivity.bleHelper.runTask("GETHOMEDIST;");
                            } else {
                                if (AppSettings.getInstance().isWifiConnected) {
                                    theActivity.bleHelper.runTask("GETHOMEDIST;");
                                }
                            }
                        }
                        if (buffer.equals("YES")) {
                            AppSettings.getInstance().isMachineMatched = true;
                            if (AppSettings.getInstance().isBluetoothConnected) {
                                theActivity.bleHelper.runTask("GETHOMEDIST;");
                            } else {
                                if (AppSettings.getInstance().isWifiConnected) {
                                    theActivity.bleHelper.runTask("GETHOMEDIST;");
                                }
                            }
                        }
                        if (buffer.contains("HOMEDIST:") && buffer.contains(";")) {
                            // Takes the text between the first ":" and the first ";"; for
                            // "HOMEDIST:120;" rightMargin becomes "120".
                            String down = buffer.substring(buffer.indexOf(":") + 1, buffer.indexOf(";"));
                            AppSettings.getInstance().rightMargin = down;
                        }
                        break;
                    case 8:
                        // Stops the reader thread before closing the dialog and finishing the
                        // page.
                        if (theActivity.workerThread != null) {
                            theActivity.workerThread.interrupt();
                            theActivity.workerThread = null;
                        }
                        if (theActivity.progressDialog != null && theActivity.progressDialog.isShowing()) {
                            theActivity.progressDialog.cancel();
                        }
                        theActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
