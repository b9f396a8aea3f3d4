/*
 * Lets the user enter an IP address and port for a network link to the device, saves them to
 * preferences and to AppSettings, and starts a connection attempt. On confirm, onClick closes any
 * open Bluetooth and network streams held by BluetoothConnection, checks the port and passes
 * messageHandler to the messenger. WiFiConnectHandler then reacts to numbered messages. Link up or
 * down flips flags in AppSettings, and a Wi-Fi link sends GETVF;. The V/F reply sends GETPSC;, and
 * the PSC reply records state and closes the screen. Messages are acted on only while
 * activityVisible is true, which onResume sets and onStop and onDestroy clear.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothConnection;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.UiHelper;
import app.util.TextHelper;

import app.base.common.util.NetUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

public class WiFiConnectActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Static handler that holds the activity through a WeakReference, so queued messages don't
     * keep a finished activity alive. It reads the activity's messenger and messageHandler, so
     * onCreate must set both before any message arrives.
     */
    @SuppressLint("HandlerLeak")
    public static class WiFiConnectHandler extends Handler {
        public WeakReference<WiFiConnectActivity> weakActivity;

        public WiFiConnectHandler(WiFiConnectActivity mActivity) {
            weakActivity = new WeakReference<WiFiConnectActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Once the activity has been collected, the reference is empty and the message is
            // dropped.
            if (weakActivity.get() == null) {
                return;
            }
            WiFiConnectActivity mActivity = weakActivity.get();
            // A message that arrives while the activity is stopped is discarded, not kept for
            // later.
            if (mActivity != null && mActivity.activityVisible) {
                switch (message.what) {
                    case 0x0:
                        //蓝牙关闭
                        AppSettings.getInstance().isBluetoothConnected = false;
                        mActivity.messenger.showToast(mActivity.getString(R.string.tip_ble_close));
                        break;
                    // Pointing StreamReaderThread at this handler makes the reader deliver to this
                    // activity.
                    case 0x1:
                        //蓝牙连接
                        AppSettings.getInstance().isBluetoothConnected = true;
                        StreamReaderThread.getInstance().handler = mActivity.messageHandler;
                        mActivity.messenger.showToast(mActivity.getString(R.string.tip_ble_connected));
                        break;

                    case 0x3:
                        //wifi连接断开
                        AppSettings.getInstance().isWifiConnected = false;
                        mActivity.messenger.showToast(mActivity.getString(R.string.tip_wifi_close));
                        break;
                    case 0x4:
                        //wifi连接成功
                        StreamReaderThread.getInstance().handler = mActivity.messageHandler;
                        AppSettings.getInstance().isWifiConnected = true;
                        mActivity.messenger.showToast(mActivity.getString(R.string.tip_wifi_connected));
                        mActivity.messenger.runTask("GETVF;");
                        break;
                    // The connection attempt failed, so the Wi-Fi flag is cleared.
                    case 0x5:
                        AppSettings.getInstance().isWifiConnected = false;
                        mActivity.messenger.showToast(mActivity.getString(R.string.tip_wifi_connect_faile));
                        break;
                    case 0x6:
                        // obj carries a device reply. The checks below are not exclusive, so one
                        // string can pass more than one of them.
                        String rt = (String) message.obj;
                        if (rt != null) {
                            // BREAK; is posted back to this same handler as code 3, so it is later
                            // handled as a Wi-Fi disconnect.
                            if (rt.equals("BREAK;")) {
                                Message msg = new Message();
                                msg.what = 0x3;
                                mActivity.messageHandler.sendMessage(msg);
                            }
                            // Only a whole V<version>;F<force>; reply. The version is the text
                            // between the first V and the first ;. For example, in "V12;F300;" the
                            // version is "12".
                            if (rt.matches("V\\d+;F\\d+;")) {
                                String v = rt.substring(rt.indexOf("V") + 1, rt.indexOf(";"));
                                // f comes from TextHelper.splitLeft, starting just after the first
                                // F. The force value goes into leftMargin and the version into
                                // topMargin.
                                String f = TextHelper.splitLeft(rt, 1, rt.indexOf("F") + 1);
                                AppSettings.getInstance().leftMargin = f;
                                AppSettings.getInstance().topMargin = v;
                                // Together the two branches send GETPSC; whenever either link flag
                                // is set. With neither flag set, the exchange stops here.
                                if (!AppSettings.getInstance().isBluetoothConnected && AppSettings.getInstance().isWifiConnected)
                                    mActivity.messenger.runTask("GETPSC;");
                                else if (AppSettings.getInstance().isBluetoothConnected)
                                    mActivity.messenger.runTask("GETPSC;");
                            }
                            // The state is the text between the first ':' and the first ','. For
                            // example, with "PSC:1,20" the state is "1", so penSpeed takes the
                            // splitLeft result after the comma and isError becomes true. Any other
                            // state only clears isError, and either way the screen closes, ending
                            // the GETVF; then GETPSC; sequence.
                            if (rt.indexOf("PSC:") != -1 && rt.indexOf(",") != -1) {
                                String state = rt.substring(rt.indexOf(":") + 1, rt.indexOf(","));
                                String psc = TextHelper.splitLeft(rt, 1, rt.indexOf(",") + 1);
                                if (state.equals("1")) {
                                    AppSettings.getInstance().penSpeed = psc;
                                    AppSettings.getInstance().isError = true;
                                } else
                                    AppSettings.getInstance().isError = false;
                                mActivity.finish();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Created in onCreate and shared with the disconnect watcher and with StreamReaderThread.
     */
    public WiFiConnectHandler messageHandler;
    public Context appContext;
    public UiHelper messenger;
    /**
     * Read by the handler on every message: true on creation and on resume, false after onStop or
     * onDestroy.
     */
    public boolean activityVisible = true;

    public EditText portEditText;
    public EditText ipEditText;

    public LinearLayout backLayout;
    public Button okButton;

    /**
     * Non-null only between onResume and onStop.
     */
    public BluetoothDisconnectWatcher connectMonitor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持常亮状态
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

        // Registering lets finishAll from any screen close this one; onDestroy unregisters it.
        ActivityRegistry.getInstance().register(this);
        // A missing AppConfig, or mode -1, closes every registered activity and restarts at
        // SplashActivity. Mode 1 first loads the locale from the database.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                this.finish();
            } else if (AppConfig.instance.mode == 1)
                NetUtil.initLocaleFromDatabase((Context) this);
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        }

        setContentView(R.layout.activity_wifi_connect);
        CrashHandler.getInstance().init(getApplicationContext(), this);

        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);

        appContext = getApplicationContext();
        messenger = new UiHelper(this);

        messageHandler = new WiFiConnectHandler(this);

        okButton = (Button) findViewById(R.id.bt_ok);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);

        ipEditText = (EditText) findViewById(R.id.ed_ip);
        portEditText = (EditText) findViewById(R.id.ed_port);

        okButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        ipEditText.clearFocus();
        portEditText.clearFocus();

        // A stored "0" for the IP or the port is shown as an empty field.
        if (AppSettings.getInstance().ip.equals("0"))
            ipEditText.setText("");
        else
            ipEditText.setText(AppSettings.getInstance().ip);

        if (AppSettings.getInstance().port.equals("0"))
            portEditText.setText("");
        else
            portEditText.setText(AppSettings.getInstance().port);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityVisible = false;
        ActivityRegistry.getInstance().unregister(this);

        // Clears pending messages so none run after the activity is gone.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        activityVisible = true;

        // A watcher is registered on resume if absent and unregistered in onStop, so the two calls
        // stay paired across visible periods.
        if (connectMonitor == null) {
            connectMonitor = new BluetoothDisconnectWatcher(this, messageHandler);
            connectMonitor.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        activityVisible = false;

        if (connectMonitor != null)
            connectMonitor.unregister();
        connectMonitor = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Any requested orientation is replaced with portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public float getSizeInDp() {
        // AndroidAutoSize design size is 750dp, measured on the screen height because
        // isBaseOnWidth returns false.
        return 750.0f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
            case R.id.bt_ok://确定
                // Switching to network mode turns Bluetooth mode off, stores "bleflag" as "1" and
                // clears both link flags before reconnecting.
                AppSettings.getInstance().isBluetoothMode = false;
                messenger.putPreference(appContext, "bleflag", "1");

                AppSettings.getInstance().isWifiConnected = false;
                AppSettings.getInstance().isBluetoothConnected = false;
                AppSettings.getInstance().isEnabled = true;
                // isBluetoothMode was just set false, so server is false and the network block
                // below runs as well.
                boolean server = AppSettings.getInstance().isBluetoothMode;
                // Each stream or socket is closed and then nulled, inputs and outputs before their
                // socket. An exception from any close skips the remaining closes and is only
                // printed.
                try {
                    if (BluetoothConnection.getInstance().btInput != null) {
                        BluetoothConnection.getInstance().btInput.close();
                        BluetoothConnection.getInstance().btInput = null;
                    }
                    if (BluetoothConnection.getInstance().btOutput != null) {
                        BluetoothConnection.getInstance().btOutput.close();
                        BluetoothConnection.getInstance().btOutput = null;
                    }
                    if (BluetoothConnection.getInstance().btSocket != null) {
                        BluetoothConnection.getInstance().btSocket.close();
                        BluetoothConnection.getInstance().btSocket = null;
                    }
                    // 非服务端模式时同时关闭服务端资源
                    if (!server) {
                        if (BluetoothConnection.getInstance().netInput != null) {
                            BluetoothConnection.getInstance().netInput.close();
                            BluetoothConnection.getInstance().netInput = null;
                        }
                        if (BluetoothConnection.getInstance().netOutput != null) {
                            BluetoothConnection.getInstance().netOutput.close();
                            BluetoothConnection.getInstance().netOutput = null;
                        }
                        if (BluetoothConnection.getInstance().socket != null) {
                            BluetoothConnection.getInstance().socket.close();
                            BluetoothConnection.getInstance().socket = null;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                String port = TextHelper.textOf(portEditText);
                String ip = TextHelper.textOf(ipEditText);
                boolean ispass = false;
                // An empty IP is stored as "" in both the preferences and AppSettings.
                if (ip.length() > 0) {
                    messenger.putPreference(appContext, "ip", ip);
                    AppSettings.getInstance().ip = ip;
                } else {
                    AppSettings.getInstance().ip = "";
                    messenger.putPreference(appContext, "ip", "");
                }
                // The only check is Integer.parseInt. "8080" is saved, while "80a" sets ispass,
                // shows the format toast and leaves the previous port in AppSettings. An empty
                // port is saved as "".
                if (port.length() > 0) {
                    boolean b = false;
                    try {
                        Integer.parseInt(port);
                    } catch (Exception ignored) {
                        b = true;
                    }

                    if (b) {
                        ispass = true;
                        messenger.showToast(getString(R.string.tip_format_wrong));
                    } else {
                        messenger.putPreference(appContext, "port", port);
                        AppSettings.getInstance().port = port;
                    }
                } else {
                    AppSettings.getInstance().port = "";
                    messenger.putPreference(appContext, "port", "");
                }
                // isWifiConnected was cleared above, so in practice an empty IP is what stops here
                // with the show_state74 toast.
                if (AppSettings.getInstance().isWifiConnected || AppSettings.getInstance().ip.length() <= 0) {
                    messenger.showToast(getString(R.string.show_state74));
                    return;
                }
                // A port that fails to parse blocks the attempt, but an empty port does not.
                if (!ispass) {
                    messenger.showToast(getString(R.string.tip_connect_device) + "...");
                    messenger.runHandlerTask(messageHandler);
                }
                break;
        }
    }

}
