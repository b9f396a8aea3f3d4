/*
 * Shape picker for custom cuts that CustomTypeActivity opens from its computer entry with code
 * 109. It reads that code from the launching intent. Each of its four shape tiles starts the
 * matching shape page at once, forwarding the code under "SELECD_TYPE" without a size dialog. A
 * static handler, holding the page by weak reference, turns Bluetooth status messages into
 * AppSettings flags and toasts; the watcher feeding it is created in onResume and released in
 * onStop, and the active flag mutes the handler between those calls.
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

public class CustomPLT2Activity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    public UiHelper tipHelper;
    public BleStateHandler bleHandler;
    /**
     * Non-null only between onResume and onStop; onStop sets it back to null so the next onResume
     * builds a new one.
     */
    public BluetoothDisconnectWatcher bleHelper;
    /**
     * Checked by BleStateHandler before every message; false from onStop until the next onResume,
     * so messages arriving while the page is hidden change nothing.
     */
    public boolean active = true;
    /**
     * Device type code from the launching intent, forwarded unchanged to the shape pages; 0 when
     * the intent carries no extras.
     */
    public int selectedType = 0;
    public LinearLayout backLayout,roundedRectangleLayout,rectangleLayout,dropShapeLayout,bangsLayout;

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
        public WeakReference<CustomPLT2Activity> activityRef;

        public BleStateHandler(CustomPLT2Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            CustomPLT2Activity activity = activityRef.get();

            // An inactive page skips the AppSettings update as well as the toast.
            if (null == activity || !activity.active) return;

            // Only codes 0 and 1 are handled; any other what value, including a Wi-Fi message,
            // falls through with no effect.
            switch (msg.what) {
                case 0: //BLUETOOTH_DISCONNECT
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1: //BLUETOOTH_CONNECT_SUCCESS
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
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
                final Intent intent = new Intent(CustomPLT2Activity.this, SplashActivity.class);
                CustomPLT2Activity.this.startActivity(intent);
                CustomPLT2Activity.this.finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.checkNetworkTime((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            final Intent intent = new Intent(CustomPLT2Activity.this, SplashActivity.class);
            CustomPLT2Activity.this.startActivity(intent);
            CustomPLT2Activity.this.finish();
        }
        setContentView(R.layout.activity_custom_plt2);
        NetUtil.initWindow(this, true);
        NetUtil.initActivity(this);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        tipHelper = new UiHelper(this);
        // Built before the first onResume, so the watcher created there has a handler to post to.
        bleHandler = new CustomPLT2Activity.BleStateHandler(this);

        backLayout = findViewById(R.id.layout_back);
        roundedRectangleLayout = findViewById(R.id.layout_rounded_rectangle);
        rectangleLayout = findViewById(R.id.layout_rectangle);
        dropShapeLayout = findViewById(R.id.layout_drop_shape);
        bangsLayout = findViewById(R.id.layout_bangs);

        bangsLayout.setOnClickListener(this);
        dropShapeLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        roundedRectangleLayout.setOnClickListener(this);
        rectangleLayout.setOnClickListener(this);

        try {
            final Bundle bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 when the key is absent.
            if (null != bundle) {
                selectedType = bundle.getInt("SELECD_TYPE");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        final Bundle bundle = new Bundle();
        // Each tile opens its page directly with a bundle carrying selectedType; this page has no
        // circle or trapezoid tile.
        switch (view.getId()) {
            case R.id.layout_back:
                this.finish();
                break;
            // Unlike CustomPLT1Activity, cutSizeIndex and filmType are left as they are before the
            // shape page opens.
            case R.id.layout_rounded_rectangle://圆角矩形
                final Intent intentRoundRect = new Intent(this, RoundedRectangleActivity.class);
                bundle.putInt("SELECD_TYPE", selectedType);
                intentRoundRect.putExtras(bundle);
                CustomPLT2Activity.this.startActivity(intentRoundRect);
                break;
            case R.id.layout_rectangle://矩形
                final Intent intentRect = new Intent(this, RectangleActivity.class);
                bundle.putInt("SELECD_TYPE", selectedType);
                intentRect.putExtras(bundle);
                CustomPLT2Activity.this.startActivity(intentRect);
                break;
            case R.id.layout_drop_shape://水滴形
                final Intent intentDrop = new Intent(this, DropShapeActivity.class);
                bundle.putInt("SELECD_TYPE", selectedType);
                intentDrop.putExtras(bundle);
                CustomPLT2Activity.this.startActivity(intentDrop);
                break;
            case R.id.layout_bangs://刘海型
                final Intent intentBangs = new Intent(this, BangsActivity.class);
                bundle.putInt("SELECD_TYPE", selectedType);
                intentBangs.putExtras(bundle);
                CustomPLT2Activity.this.startActivity(intentBangs);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and returns true so the event is consumed; other keys get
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
        // A watcher is created on resume when none is held and unregistered in onStop, keeping
        // registrations paired.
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
