/*
 * Device category menu that leads into custom cutting. Its three text entries each open a shape
 * picker with a fixed type code under "SELECD_TYPE": phone/watch/camera sends 100 and tablet/car
 * sends 102 into CustomPLT1Activity, and computer sends 109 into CustomPLT2Activity. On creation
 * it runs a start-up configuration check. A weakly held handler turns Bluetooth and Wi-Fi status
 * messages into AppSettings flags and toasts, fed by a watcher registered in onResume and released
 * in onStop.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.plot.UiHelper;

import app.base.common.util.NetUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

public class CustomTypeActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    public UiHelper tipHelper;
    public BleStateHandler bleHandler;
    /**
     * Non-null only between onResume and onStop; onStop sets it back to null so the next onResume
     * builds a new one.
     */
    public BluetoothDisconnectWatcher bleHelper;
    /**
     * Checked by BleStateHandler before every message; false from onStop until the next onResume,
     * so messages arriving while the menu is hidden change nothing.
     */
    public boolean active = true;

    /**
     * The entries are plain text views that take the taps themselves.
     */
    public TextView computerText,ipadText,phoneText;

    public LinearLayout backLayout;

    /**
     * AutoSize adapts this screen to a design size of 750 dp, matched against the screen height
     * because isBaseOnWidth returns false.
     */
    @Override
    public float getSizeInDp() {
        return 750.0f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    // 监听蓝牙状态并提示
    @SuppressLint("HandlerLeak")
    public static class BleStateHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a finished activity alive; once it is
         * collected, the message is dropped.
         */
        public WeakReference<CustomTypeActivity> activityRef;

        public BleStateHandler(CustomTypeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            CustomTypeActivity activity = activityRef.get();

            // An inactive menu skips the AppSettings update as well as the toast.
            if (null == activity || !activity.active) return;

            switch (msg.what) {
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 6:
                    // msg.obj must be a String for what == 6. Only "BREAK;" clears isWifiConnected.
                    if (((String) msg.obj).equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);
        //检测授权
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                final Intent intent = new Intent(CustomTypeActivity.this, SplashActivity.class);
                CustomTypeActivity.this.startActivity(intent);
                CustomTypeActivity.this.finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.checkNetworkTime((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            final Intent intent = new Intent(CustomTypeActivity.this, SplashActivity.class);
            CustomTypeActivity.this.startActivity(intent);
            CustomTypeActivity.this.finish();
        }
        setContentView(R.layout.activity_custom_type);
        NetUtil.initWindow(this, true);
        NetUtil.initActivity(this);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        tipHelper = new UiHelper(this);
        // Built before the first onResume, so the watcher created there has a handler to post to.
        bleHandler = new BleStateHandler(this);

        backLayout = findViewById(R.id.layout_back);
        phoneText = findViewById(R.id.tv_phone);
        ipadText = findViewById(R.id.tv_ipad);
        computerText = findViewById(R.id.tv_computer);

        // Labels are joined at run time from string resources, with "/" between them, so they
        // follow the device language; the computer label keeps its layout text.
        phoneText.setText(getString(R.string.phone) + "/" + getString(R.string.watch) + "/" + getString(R.string.camera));
        ipadText.setText(getString(R.string.ipad) + "/" + getString(R.string.car));

        computerText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        ipadText.setOnClickListener(this);

        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final Bundle bundle = new Bundle();
        // The code chosen here becomes the picker's selectedType and is passed unchanged to the
        // shape page. The first two entries open the same CustomPLT1Activity and differ only in
        // the code they send.
        switch (view.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
            case R.id.tv_phone://手机/手表/相机
                final Intent intentPhone = new Intent(this, CustomPLT1Activity.class);
                bundle.putInt("SELECD_TYPE", 100);
                intentPhone.putExtras(bundle);
                CustomTypeActivity.this.startActivity(intentPhone);
                break;
            case R.id.tv_ipad://平板/车型
                final Intent intentIpad = new Intent(this, CustomPLT1Activity.class);
                bundle.putInt("SELECD_TYPE", 102);
                intentIpad.putExtras(bundle);
                CustomTypeActivity.this.startActivity(intentIpad);
                break;
            case R.id.tv_computer://电脑
                final Intent intentComputer = new Intent(this, CustomPLT2Activity.class);
                bundle.putInt("SELECD_TYPE", 109);
                intentComputer.putExtras(bundle);
                CustomTypeActivity.this.startActivity(intentComputer);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the menu and returns true so the event is consumed; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A watcher is created on resume when none is held and unregistered in onStop.
        active = true;
        //蓝牙连接状态回调
        if (null == bleHelper) {
            // bleHandler is handed to each new watcher; this register() is paired with the
            // unregister() in onStop.
            bleHelper = new BluetoothDisconnectWatcher(this, bleHandler);
            bleHelper.register();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //退出时，解除引用
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        // removeCallbacksAndMessages(null) drops every pending message for this handler, so none
        // is delivered after destruction.
        if (null != bleHandler)//非空判断
            bleHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before the watcher is released, so messages already queued are ignored.
        active = false;
        if (null != bleHelper) {
            bleHelper.unregister();
            bleHelper = null;
        }
    }

    // 强制竖向屏幕
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The requested value is ignored; every call asks for portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
