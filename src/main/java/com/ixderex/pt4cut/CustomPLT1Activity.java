/*
 * Shape picker for custom cuts. It reads a device type code from the launching intent. Each of its
 * six shape tiles first opens a size list, built from two fixed sizes plus the saved records in
 * AppSettings. Once a size is confirmed, the tile starts the matching shape page with that code
 * and leaves the chosen list index in AppSettings.cutSizeIndex for that page. A static handler,
 * holding the page by weak reference, turns Bluetooth and Wi-Fi status messages into AppSettings
 * flags and toasts; the watcher feeding it is registered in onResume and dropped in onStop.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.plot.UiHelper;
import app.ui.dialog.ListChoiceDialog;

import app.base.common.util.NetUtil;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//自定义切割形状选择页面
public class CustomPLT1Activity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Shows the status toasts posted through BleStateHandler and the prompt raised when a size
     * dialog is confirmed with nothing picked.
     */
    public UiHelper tipHelper;
    public BleStateHandler bleHandler;
    /**
     * Non-null only between onResume and onStop; onStop unregisters it and sets it back to null so
     * the next onResume builds a fresh one.
     */
    public BluetoothDisconnectWatcher bleHelper;
    /**
     * Checked by BleStateHandler before every message; it is false from onStop until the next
     * onResume, so status messages arriving while the page is hidden neither change AppSettings
     * nor show a toast.
     */
    public boolean active = true;
    /**
     * Device type code taken from the launching intent's "SELECD_TYPE" extra and forwarded
     * unchanged to whichever shape page is opened; CustomTypeActivity sends 100 or 102 here, and
     * it stays 0 when the intent has no extras.
     */
    public int selectedType = 0;
    public LinearLayout backLayout,trapezoidLayout,roundedRectangleLayout,rectangleLayout,circleLayout,dropShapeLayout,bangsLayout;
    /**
     * Replaced by a new dialog on every shape tap, so it only ever refers to the latest list.
     */
    public ListChoiceDialog sizeDialog;

    /**
     * AutoSize adapts this screen to a design size of 750 dp; because isBaseOnWidth returns false,
     * that size is matched against the screen height rather than the width.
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
         * Held weakly so a queued message does not keep a finished activity in memory; once the
         * activity is collected, get() returns null and the message is dropped.
         */
        public WeakReference<CustomPLT1Activity> activityRef;

        public BleStateHandler(CustomPLT1Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) return;
            CustomPLT1Activity activity = activityRef.get();

            // An inactive page skips the AppSettings update as well as the toast, so the flags
            // only follow messages that arrive while the page is showing.
            if (null == activity || !activity.active) return;

            switch (msg.what) {
                // Disconnect clears isBluetoothConnected; a successful connect sets it.
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 6:
                    // msg.obj must be a String for what == 6. Only the exact text "BREAK;" clears
                    // isWifiConnected and shows the Wi-Fi tip.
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
                final Intent intent = new Intent(CustomPLT1Activity.this, SplashActivity.class);
                CustomPLT1Activity.this.startActivity(intent);
                CustomPLT1Activity.this.finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.checkNetworkTime((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            final Intent intent = new Intent(CustomPLT1Activity.this, SplashActivity.class);
            CustomPLT1Activity.this.startActivity(intent);
            CustomPLT1Activity.this.finish();
        }
        setContentView(R.layout.activity_custom_plt1);
        NetUtil.initWindow(this, true);
        NetUtil.initActivity(this);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        tipHelper = new UiHelper(this);
        // Built in onCreate, before the first onResume, so the watcher created there always has a
        // handler to post to.
        bleHandler = new CustomPLT1Activity.BleStateHandler(this);

        backLayout = findViewById(R.id.layout_back);
        roundedRectangleLayout = findViewById(R.id.layout_rounded_rectangle);
        rectangleLayout = findViewById(R.id.layout_rectangle);
        circleLayout = findViewById(R.id.layout_circle);
        trapezoidLayout = findViewById(R.id.layout_trapezoid);
        dropShapeLayout = findViewById(R.id.layout_drop_shape);
        bangsLayout = findViewById(R.id.layout_bangs);

        ImageView roundedRectangleImg = findViewById(R.id.iv_rounded_rectangle);
        ImageView rectangleImg = findViewById(R.id.iv_rectangle);
        ImageView trapezoidImg = findViewById(R.id.iv_trapezoid);
        ImageView dropShapeImg = findViewById(R.id.iv_drop_shape);
        ImageView bangsImg = findViewById(R.id.iv_bangs);
        TextView roundedRect = findViewById(R.id.textView4);

        bangsLayout.setOnClickListener(this);
        dropShapeLayout.setOnClickListener(this);
        trapezoidLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        roundedRectangleLayout.setOnClickListener(this);
        rectangleLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);

        // Bundle.getInt returns 0 when the key is absent, so a bundle without "SELECD_TYPE" also
        // leaves selectedType at 0.
        try {
            final Bundle bundle = getIntent().getExtras();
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
        // Each shape tile maps to a type code for chooseSizeAndOpen: circle 1, rectangle 2,
        // rounded rectangle 3, trapezoid 4, bangs 5, drop shape 6; the dialog callback uses the
        // same codes to pick the activity.
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_rounded_rectangle://圆角矩形
                chooseSizeAndOpen(this, 3);
                break;
            case R.id.layout_rectangle://矩形
                chooseSizeAndOpen(this, 2);
                break;
            case R.id.layout_circle://圆形
                chooseSizeAndOpen(this, 1);
                break;
            case R.id.layout_trapezoid://梯形
                chooseSizeAndOpen(this, 4);
                break;
            case R.id.layout_drop_shape://水滴型
                chooseSizeAndOpen(this, 6);
                break;
            case R.id.layout_bangs://刘海型
                chooseSizeAndOpen(this, 5);
                break;
        }
    }


    /**
     * 先选择切割尺寸再打开切割界面
     *
     * @param activity 当前Activity对象
     * @param type     切割类型
     */
    public final void chooseSizeAndOpen(final Activity activity, int type) {
        // Both settings are written before the dialog appears, so a cancelled dialog still leaves
        // cutSizeIndex at 0 and filmType at 1.
        AppSettings.getInstance().cutSizeIndex = 0;
        //设置步进
        AppSettings.getInstance().filmType = 1;
        // The list position is what gets stored. Positions 0 and 1 are the two fixed sizes, and
        // position 2 + i is recordMaps entry i, formatted from its wSize and lSize values. For
        // example, a record with wSize 100 and lSize 200 shows as "100mm*200mm" at position 2.
        final ArrayList<String> sizes = new ArrayList<>();
        sizes.add("90mm*170mm");
        sizes.add("120mm*180mm");
        // A null or empty recordMaps leaves only the two fixed entries.
        if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
            for (int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
                sizes.add(AppSettings.getInstance().recordMaps.get(i).get("wSize") + "mm*" + AppSettings.getInstance().recordMaps.get(i).get("lSize") + "mm");
            }
        }
        sizeDialog = new ListChoiceDialog(this, sizes);
        sizeDialog.setTitle(getString(R.string.select_cut_tip));
        sizeDialog.callback = new ListChoiceDialog.ListCallback() {
            @Override
            public void onConfirm(List<String> chooseItems, int chooseIndex) {
                // -1 is the same value set through setSelection after show(), meaning nothing was
                // picked; only a prompt appears and no page opens.
                if (chooseIndex == -1) {
                    tipHelper.showToast(getString(R.string.select_size_tip1));
                } else {
                    // Stored before the switch, so a type code outside 1 to 6 still updates
                    // cutSizeIndex but starts no activity.
                    AppSettings.getInstance().cutSizeIndex = chooseIndex;
                    final Bundle bundle = new Bundle();
                    // Every branch puts the same selectedType under "SELECD_TYPE"; only the target
                    // activity differs.
                    switch (type) {
                        case 1:
                            final Intent intentCircle = new Intent(activity, CircleActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentCircle.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentCircle);
                            break;
                        case 2:
                            final Intent intentRect = new Intent(activity, RectangleActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentRect.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentRect);
                            break;
                        case 3:
                            final Intent intentRoundRect = new Intent(activity, RoundedRectangleActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentRoundRect.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentRoundRect);
                            break;
                        case 6:
                            final Intent intentDrop = new Intent(activity, DropShapeActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentDrop.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentDrop);
                            break;
                        case 5:
                            final Intent intentBangs = new Intent(activity, BangsActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentBangs.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentBangs);
                            break;
                        case 4:
                            final Intent intentTrap = new Intent(activity, TrapezoidActivity.class);
                            bundle.putInt("SELECD_TYPE", selectedType);
                            intentTrap.putExtras(bundle);
                            CustomPLT1Activity.this.startActivity(intentTrap);
                            break;
                    }
                }
            }

            // Cancelling does nothing, so the values written at the start of chooseSizeAndOpen
            // stay in place.
            @Override
            public void onCancel() {

            }
        };
        //设置未选择
        sizeDialog.show();
        // Set after show(), using the -1 value that onConfirm treats as no choice.
        sizeDialog.setSelection(-1);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page and returns true, so the event is consumed; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new watcher is created on resume when none is registered. onStop unregisters it, keeping
        // registrations paired one to one.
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
        // removeCallbacksAndMessages(null) drops every pending message and callback for this
        // handler, so none is delivered after the page is destroyed.
        if (null != bleHandler)//非空判断
            bleHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before the watcher is released, so any message already queued is ignored by
        // BleStateHandler.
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
