package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.base.common.util.NetUtil;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.ErrorNotifier;
import app.plot.PrefsStore;
import app.ui.listener.CategoryFragment;
import app.ui.listener.ClassifyUsableDayChecker;
import app.ui.listener.MeFragment;
import app.ui.listener.SettingsFragment;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

/**
 * Home screen ("cutter selection"): the Category, Settings and Me tabs. Opened by the splash and
 * login screens; the extra "id" picks the tab shown first (2 = Me, after a cache clear or a restore).
 */
public class ClassifyActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /** Read by the handler so messages are dropped while the screen is stopped. */
    public boolean active = true;
    public PrefsStore prefs = new PrefsStore();
    public ErrorNotifier errorPopup;
    public BluetoothDisconnectWatcher statusMonitor;
    public ClassifyHandler handler;

    public TextView homeTab;
    public TextView setTab;
    public TextView meTab;
    public Fragment[] fragments;
    public int currentTab = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        // With no config, or mode -1, the app closes every activity and returns to the splash screen.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(ClassifyActivity.this, SplashActivity.class));
                finish();
            } else if (AppConfig.instance.mode == 1) {
                // Mode 1: the splash has run; apply the language saved on the login screen.
                NetUtil.initLocaleFromDatabase(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(ClassifyActivity.this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_classify);

        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setupWindow(this, true);
        NetUtil.setupWindow(this);
        errorPopup = new ErrorNotifier(this);
        handler = new ClassifyHandler(this);

        homeTab = (TextView) findViewById(R.id.tv_home);
        setTab = (TextView) findViewById(R.id.tv_set);
        meTab = (TextView) findViewById(R.id.tv_me);
        homeTab.setOnClickListener(this);
        setTab.setOnClickListener(this);
        meTab.setOnClickListener(this);

        fragments = new Fragment[]{new CategoryFragment(), new SettingsFragment(), new MeFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.content, fragment);
            transaction.hide(fragment);
        }
        transaction.commit();

        int tab = getIntent().getIntExtra("id", 0);
        showTab(tab >= 0 && tab < fragments.length ? tab : 0);

        // Warns when day-based auto recharge has 30 days or fewer left.
        handler.post(new ClassifyUsableDayChecker(this));
    }

    /** Shows the fragment of the given tab (0 Category, 1 Settings, 2 Me) and hides the others. */
    public void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        transaction.show(fragments[index]);
        transaction.commit();
        currentTab = index;
        homeTab.setSelected(index == 0);
        setTab.setSelected(index == 1);
        meTab.setSelected(index == 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home:
                showTab(0);
                break;
            case R.id.tv_set:
                showTab(1);
                break;
            case R.id.tv_me:
                showTab(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // A watcher is registered on resume when none is held and unregistered in onStop.
        if (statusMonitor == null) {
            statusMonitor = new BluetoothDisconnectWatcher(this, handler);
            statusMonitor.register();
        }
        // a link that is up (made from the Settings tab's screens or before): its replies, and a Wi-Fi BREAK;, come here
        if (AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected) {
            StreamReaderThread.getInstance().handler = handler;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        if (statusMonitor != null) {
            statusMonitor.unregister();
            statusMonitor = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the app for the launcher, as on the login screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /** Link state messages: 0 = Bluetooth dropped, 1 = Bluetooth connected, 6 "BREAK;" = Wi-Fi dropped. */
    @SuppressLint("HandlerLeak")
    public static class ClassifyHandler extends Handler {

        public WeakReference<ClassifyActivity> activityRef;

        public ClassifyHandler(ClassifyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClassifyActivity activity = activityRef.get();
            if (activity != null && activity.active) {
                switch (msg.what) {
                    case 0:
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.errorPopup.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.errorPopup.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    case 6:
                        if ("BREAK;".equals(msg.obj)) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.errorPopup.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
