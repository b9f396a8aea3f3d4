/*
 * Shows a statistics screen with two tabs, a day chart and a sales-record list, each held in a
 * fragment inside the R.id.content container. onCreate checks the shared AppConfig state, builds
 * the views and selects the day tab. After that, the two tab layouts switch fragments through
 * onClick, which hides both fragments and adds one only the first time it is needed. Between
 * onResume and onStop a BluetoothDisconnectWatcher is registered with the
 * CutStatisticsStateHandler. That handler updates connection flags in AppSettings and shows toasts
 * only while the active flag is true. The screen is held in portrait and scaled by AndroidAutoSize
 * against a 750 dp height.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.plot.UiHelper;
import app.ui.listener.DayChartFragment;
import app.ui.listener.SalesRecordFragment;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

/**
 * Implements View.OnClickListener so one onClick serves the back layout and both tab layouts, and
 * CustomAdapt so AndroidAutoSize takes its scaling from getSizeInDp and isBaseOnWidth.
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class CutStatisticsActivity extends AppCompatActivity implements View.OnClickListener, CustomAdapt {

    // Read by the handler before it acts on a message; set true on resume and false on stop and
    // destroy, so nothing is toasted while the screen is not in front.
    public boolean active = true;

    // Non-null only between onResume and onStop; null means no watcher is currently registered.
    public BluetoothDisconnectWatcher statusMonitor;
    public UiHelper tipHelper;
    // Built once in onCreate, on the main thread, and handed to each new watcher so connection
    // events reach handleMessage there.
    public CutStatisticsStateHandler stateHandler;

    public TextView dayText;
    public TextView monthText;
    public LinearLayout backLayout;
    public LinearLayout dayLayout;
    public LinearLayout monthLayout;

    // Each stays null until its tab is first shown and is then reused by hiding and showing it, so
    // a fragment and its view state survive tab switches.
    public Fragment dayFragment;
    public Fragment monthFragment;

    // Cancelled and cleared in onDestroy if it is still showing, so a dialog window does not
    // outlive the activity.
    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registered before the mode check so this activity is in the registry when finishAll
        // runs; onDestroy removes it again.
        ActivityRegistry.getInstance().register(this);


        // A missing AppConfig instance or mode -1 finishes all registered activities and starts
        // SplashActivity; mode 1 only shows the no-network notice. finish() only schedules the
        // close, so the rest of onCreate still runs in every case.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(CutStatisticsActivity.this, SplashActivity.class));
                finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.showNoNetwork((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(CutStatisticsActivity.this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_cut_statistics);

        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setupWindow(this, true);
        NetUtil.setupWindow(this);
        // tipHelper and stateHandler must exist before onResume hands stateHandler to the watcher
        // and before any message can reach handleMessage.
        tipHelper = new UiHelper(this);
        stateHandler = new CutStatisticsStateHandler(this);
        dayText = (TextView) findViewById(R.id.tv_day);
        monthText = (TextView) findViewById(R.id.tv_mooth);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        dayLayout = (LinearLayout) findViewById(R.id.layout_day);
        monthLayout = (LinearLayout) findViewById(R.id.layout_mooth);

        dayLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // Selecting the day tab at start also adds the day fragment on this first call.
        showDayStatistics();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        active = false;

        ActivityRegistry.getInstance().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (stateHandler != null) {
            // A null token removes every queued message and callback, so events posted before
            // destroy never reach handleMessage.
            stateHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen directly and returns true, so the default back handling does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A watcher is built on resume when none is registered and unregistered in onStop, so
        // registrations stay paired across resume and stop cycles.
        active = true;

        if (statusMonitor == null) {
            statusMonitor = new BluetoothDisconnectWatcher(this, stateHandler);
            statusMonitor.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing active here, not only in onDestroy, stops the handler from toasting while
        // another screen covers this one.
        active = false;

        if (statusMonitor != null) {
            statusMonitor.unregister();
            statusMonitor = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is passed in, portrait is what gets requested.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Highlights the day tab with the accent text colour and the select drawable, greys the month
    // tab, then swaps the content to the day fragment.
    @SuppressLint("NewApi")
    public final void showDayStatistics() {
        dayText.setTextColor(Color.parseColor("#47D1AF"));
        monthText.setTextColor(Color.parseColor("#000000"));
        monthLayout.setBackground(getDrawable(R.drawable.exit_line_unselect));
        dayLayout.setBackground(getDrawable(R.drawable.exit_line_select));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Both fragments are hidden first so that only the chosen one is visible after commit,
        // whichever tab was showing before.
        if (dayFragment != null) {
            transaction.hide(dayFragment);
        }
        if (monthFragment != null) {
            transaction.hide(monthFragment);
        }
        // On first use a DayChartFragment is created and added to R.id.content. Later, show runs
        // after the hide in the same transaction, so the fragment ends up visible.
        if (dayFragment == null) {
            dayFragment = new DayChartFragment();
            transaction.add(R.id.content, dayFragment);
        } else {
            transaction.show(dayFragment);
        }
        // commit schedules the transaction, so the fragment change is applied on a later pass of
        // the main thread rather than during this call.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_day:
                showDayStatistics();
                break;
            // Month tab: the same steps as showDayStatistics with colours and drawables swapped,
            // creating a SalesRecordFragment the first time.
            case R.id.layout_mooth:
                dayText.setTextColor(Color.parseColor("#000000"));
                monthText.setTextColor(Color.parseColor("#47D1AF"));
                monthLayout.setBackground(getDrawable(R.drawable.exit_line_select));
                dayLayout.setBackground(getDrawable(R.drawable.exit_line_unselect));
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();

                if (dayFragment != null) {
                    transaction.hide(dayFragment);
                }
                if (monthFragment != null) {
                    transaction.hide(monthFragment);
                }
                if (monthFragment == null) {
                    monthFragment = new SalesRecordFragment();
                    transaction.add(R.id.content, monthFragment);
                } else {
                    transaction.show(monthFragment);
                }
                transaction.commit();
                break;
            default:
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        // AndroidAutoSize scales this screen as if it measured 750 dp along the side chosen by
        // isBaseOnWidth.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        // false selects the height, so 750 dp is the design height.
        return false;
    }

    // Static and holding the activity only weakly, so queued messages do not keep a finished
    // activity in memory; the annotation silences the matching lint check.
    @SuppressLint("HandlerLeak")
    public static class CutStatisticsStateHandler extends Handler {

        public WeakReference<CutStatisticsActivity> activityRef;

        public CutStatisticsStateHandler(CutStatisticsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            CutStatisticsActivity activity = activityRef.get();
            // Messages that arrive while active is false are dropped before AppSettings is
            // touched, so connection changes during that time are not recorded.
            if (activity != null && activity.active) {
                switch (msg.what) {
                    // what 0 marks Bluetooth disconnected and what 1 marks it connected in the
                    // shared AppSettings, each with its own toast.
                    case 0:
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    // what 6 carries a String in obj; only the exact text "BREAK;" clears the
                    // Wi-Fi flag and shows the Wi-Fi toast, and any other string is ignored.
                    case 6:
                        String buffer0 = (String) msg.obj;
                        String str = "BREAK;";
                        if (buffer0.equals(str)) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.tipHelper.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        break;

                }
            }
        }
    }
}
