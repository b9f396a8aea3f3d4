/*
 * Shows a static instructions screen whose only control, the back layout, closes it. It uses the
 * same startup check, portrait lock, AutoSize settings and Bluetooth and Wi-Fi watcher handling as
 * the other activities here.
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

import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.plot.UiHelper;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

/**
 * CustomAdapt lets AndroidAutoSize scale this screen; the click listener serves only the back
 * layout.
 */
public class InstructionsActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Checked by the handler before acting; true from resume to stop, false afterwards and after
     * destroy.
     */
    public boolean active = true;
    /**
     * Non-null only between onResume and onStop.
     */
    public BluetoothDisconnectWatcher statusMonitor;
    public UiHelper uiHelper;
    public InstructionsStateHandler stateHandler;
    public  LinearLayout  backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered before the mode check so finishAll can reach this activity. A null AppConfig
        // instance or mode -1 returns the app to SplashActivity, and mode 1 shows the no-network
        // notice. The remaining setup still runs because finish() only schedules the close.
        ActivityRegistry.getInstance().register(this);
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(InstructionsActivity.this, SplashActivity.class));
                finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.showNoNetwork((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(InstructionsActivity.this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_instructions);

        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setupWindow(this, true);
        NetUtil.setupWindow(this);
         uiHelper = new UiHelper(this);
         // The handler must exist before onResume passes it to the watcher.
         stateHandler = new InstructionsStateHandler(this);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        active = false;

        ActivityRegistry.getInstance().unregister(this);
        if (stateHandler != null) {
            // Clears queued messages so handleMessage never runs after destroy.
            stateHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true, consuming the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;

        // A watcher is registered on resume when none is active and unregistered in onStop.
        if (statusMonitor == null) {
            statusMonitor = new BluetoothDisconnectWatcher(this, stateHandler);
            statusMonitor.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active here stops toasts while the screen is hidden.
        active = false;

        if (statusMonitor != null) {
            statusMonitor.unregister();
            statusMonitor = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Portrait is requested whatever value is passed.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        // AndroidAutoSize treats the screen height as 750 dp, since isBaseOnWidth returns false.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Static, with only a weak reference to the activity, so queued messages do not keep it in
     * memory.
     */
    @SuppressLint("HandlerLeak")
    public static class InstructionsStateHandler extends Handler {

        public WeakReference<InstructionsActivity> activityRef;

        public InstructionsStateHandler(InstructionsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            InstructionsActivity activity = activityRef.get();
            // Messages arriving while active is false are dropped before AppSettings is touched,
            // so connection changes in that period are not recorded.
            if (activity != null && activity.active) {
                switch (msg.what) {
                    // what 0 and what 1 record Bluetooth as disconnected or connected in the
                    // shared AppSettings and toast the change.
                    case 0:
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.uiHelper.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.uiHelper.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    // what 6 expects a String in obj; only "BREAK;" clears the Wi-Fi flag and
                    // shows the Wi-Fi toast.
                    case 6:
                        String buffer0 = (String) msg.obj;
                        String str = "BREAK;";
                        if (buffer0.equals(str)) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.uiHelper.showToast(activity.getString(R.string.tip_wifi_close));
                        }

                }
            }
        }
    }
}
