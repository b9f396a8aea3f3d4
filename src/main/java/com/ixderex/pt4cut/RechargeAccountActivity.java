/*
 * Lets a signed-in user redeem an 18-character recharge code, typed or filled in from a QR scan,
 * by sending it with the stored user and token to the server and handling the reply on the main
 * thread. onClick builds the JSON request and hands it to ServerRequests together with the
 * RechargeHandler, whose handleMessage later reads each reply by its message code. A successful
 * redemption (case 1002, server code 0) triggers verifyUser, and a reply handled under 1001 stores
 * the usable balance and several flags into PrefsStore and the AppSettings singleton. The isActive
 * flag, set in onResume and cleared in onStop and onDestroy, makes the handler drop messages while
 * the screen is not in front.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.ErrorNotifier;
import app.plot.PrefsStore;
import app.plot.ServerRequests;
import app.plot.UiHelper;
import app.util.TextHelper;
import app.base.common.util.NetUtil;
import me.jessyan.autosize.internal.CustomAdapt;

import com.alibaba.fastjson.JSON;
import com.google.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt so the AutoSize library scales this screen from the design size returned
 * by getSizeInDp, measured along the axis chosen by isBaseOnWidth.
 */
public class RechargeAccountActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public final String tag = "Recharge";
    public Button okButton;
    public Button scanButton;
    public LinearLayout backLayout;
    public UiHelper toaster;
    public ServerRequests requestSender = new ServerRequests();
    /**
     * Created in onCreate; every server reply and every Bluetooth or Wi-Fi event for this screen
     * arrives as a Message on it.
     */
    public RechargeHandler handler;
    public ErrorNotifier errorHandler;
    public EditText codeInput;
    /**
     * Shown while a request is in flight; each reply or failure case in RechargeHandler cancels or
     * dismisses it if it is still showing.
     */
    public Dialog loadingDialog;
    public String rechargeCode;
    public PrefsStore prefs = new PrefsStore();
    /**
     * Gate read by RechargeHandler: while false, incoming messages are ignored instead of touching
     * the views of a stopped screen.
     */
    public boolean isActive = true;
    /**
     * Created in onResume and released in onStop, so at most one watcher is registered at a time.
     */
    public BluetoothDisconnectWatcher connectionWatcher;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the scan button launches CaptureActivity; any other
        // request code, or a cancelled scan, leaves the field unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanner returns its decoded text under the "result" extra, and it replaces
                // whatever was typed.
                String scanResult = data.getStringExtra("result");
                codeInput.setText(scanResult);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                rechargeCode = TextHelper.getText(codeInput);
                // Empty input shows the empty-input tip; non-empty input of any other length, for
                // example 17 characters, shows the code-length tip and sends nothing.
                if (rechargeCode != null && rechargeCode.length() > 0) {
                    if (rechargeCode.length() == 18) {
                        loadingDialog = NetUtil.showLoading(this, getString(R.string.show_state35) + "...", true);
                        loadingDialog.show();
                        // serverLine from AppSettings is passed to sendRequest unchanged as its
                        // second argument.
                        int retryCount = AppSettings.getInstance().serverLine;
                        // user and token are read from PrefsStore, so the request carries whatever
                        // values were stored there last.
                        String user = prefs.getString(this, "user");
                        String token = prefs.getString(this, "token");
                        try {
                            JSONObject request = new JSONObject();
                            request.put("user", user);
                            request.put("token", token);
                            request.put("key", rechargeCode);
                            // The 1002 tag is the one the handler's case 1002 reads the reply
                            // under; the loading dialog stays up until a reply or failure case
                            // closes it.
                            requestSender.sendRequest(handler, retryCount, 1002, request.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        toaster.showToast(getString(R.string.consumable_code_tip1));
                    }
                } else {
                    toaster.showToast(getString(R.string.tip_input_empty));
                }
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.bt_scan:
                Intent openCamera = new Intent(RechargeAccountActivity.this,
                        CaptureActivity.class);
                startActivityForResult(openCamera, 0);
                break;
        }
    }

    /**
     * Registers with ActivityRegistry first so that a later finishAll also closes this screen.
     * With no AppConfig instance, or with mode -1, every registered activity is finished and
     * SplashActivity is started; mode 1 switches to full screen, and any other mode leaves the
     * window as it is.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must be called before setContentView, which is why it runs ahead of
        // the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        if (AppConfig.instance != null) {
            switch (AppConfig.instance.mode) {
                case -1:
                    ActivityRegistry.getInstance().finishAll();
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                    break;
                case 1:
                    NetUtil.setFullScreen(this);
                    break;
            }

        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_recharge);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setTransparentBar(this, true);
        NetUtil.hideBar(this);
        toaster = new UiHelper(this);
        // The handler must exist before onResume, which passes it to the
        // BluetoothDisconnectWatcher.
        handler = new RechargeHandler(this);
        errorHandler = new ErrorNotifier(this);

        okButton = (Button) findViewById(R.id.bt_ok);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        scanButton = (Button) findViewById(R.id.bt_scan);
        codeInput = (EditText) findViewById(R.id.ed_recharge_code);
        scanButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    // Always stays in portrait, whatever orientation is requested
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Clears every pending message on the handler so no queued reply runs after the screen is
     * gone, and clears isActive so any message still delivered is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // The null check prevents a second registration when onResume runs again without an onStop
        // in between.
        if (connectionWatcher == null) {
            connectionWatcher = new BluetoothDisconnectWatcher(this, handler);
            connectionWatcher.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        if (connectionWatcher != null) {
            connectionWatcher.unregister();
            connectionWatcher = null;
        }
    }

    /**
     * Static and holding the activity only through a WeakReference, so a pending message cannot
     * keep a destroyed activity in memory; handleMessage returns early if the activity was
     * collected or is inactive.
     */
    @SuppressLint("HandlerLeak")
    public static class RechargeHandler extends Handler {
        public WeakReference<RechargeAccountActivity> activityRef;

        public RechargeHandler(RechargeAccountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            RechargeAccountActivity activity = activityRef.get();
            if (activity == null || !activity.isActive)
                return;
            String backData;
            // Codes 0 and 1 report Bluetooth state, 6 a Wi-Fi message, 1001 and 1002 server
            // replies, and 1020, 1022 and 1023 request failures; any other code is ignored.
            switch (msg.what) {
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.toaster.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.toaster.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 6:
                    backData = (String) msg.obj;
                    // Only the exact text "BREAK;" marks Wi-Fi as disconnected; any other string
                    // arriving on code 6 is ignored.
                    if (backData.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                case 1001:
                    backData = (String) msg.obj;
                    Log.e("Recharge", "backData--->" + backData);
                    // A null reply returns without changing any state or the dialog.
                    if (backData == null) {
                        return;
                    }

                    try {
                        com.alibaba.fastjson.JSONObject data = JSON.parseObject(backData);
                        int code = data.getInteger("code");
                        // Any non-zero server code closes the dialog and lets ErrorNotifier turn
                        // the code into a message; nothing is stored.
                        if (code != 0) {
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.cancel();
                            }
                            activity.errorHandler.showError(code);

                            return;
                        }
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.cancel();
                        }
                        // When the "data" field is present it is saved as now_usable; when it is
                        // missing the previous value stays.
                        if (data.getString("data") != null) {
                            activity.prefs.putString(activity, "now_usable", data.getString("data"));
                        }
                        AppSettings.getInstance().isConnected = true;
                        activity.toaster.showToast(activity.getString(R.string.show_state60));
                        activity.codeInput.setText("");

                        // These fields are parsed in their own try, so a missing or non-numeric
                        // is_times or auto_recharge_open_status only skips the remaining flag
                        // updates, after the balance and toast above have already been applied.
                        // For example, is_times 3 sets isDebug true and 0 sets it false.
                        try {
                            int is_times = data.getInteger("is_times");
                            if (is_times == 0) {
                                AppSettings.getInstance().isDebug = false;
                            } else {
                                AppSettings.getInstance().isDebug = true;
                            }

                            // Any non-zero status sets isReady true; only 0 clears it.
                            int auto_recharge_open_status = data.getInteger("auto_recharge_open_status");
                            if (auto_recharge_open_status == 0) {
                                AppSettings.getInstance().isReady = false;
                            } else {
                                AppSettings.getInstance().isReady = true;
                            }
                            activity.prefs.putString(activity, "now_usable_day", data.getString("auto_recharge_time"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (com.alibaba.fastjson.JSONException e1) {
                        e1.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;
                case 1002:
                    backData = (String) msg.obj;
                    if (backData != null) {
                        Log.e("USE_KEY-->", backData);
                    } else {
                        break;
                    }
                    try {
                        com.alibaba.fastjson.JSONObject data = JSON.parseObject(backData);
                        int code = data.getInteger("code");
                        // A failed redemption closes the dialog and shows the server error; on
                        // success the dialog stays open while verifyUser is sent with the same
                        // stored user and token.
                        if (code != 0) {
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.cancel();
                            }
                            activity.errorHandler.showError(code);
                        } else {
                            activity.requestSender.verifyUser(
                                    activity.handler,
                                    AppSettings.getInstance().serverLine,
                                    activity.prefs.getString(activity, "user"),
                                    activity.prefs.getString(activity, "token")
                            );
                            // isConnected is cleared here and set back to true in this handler
                            // only by a 1001 reply with code 0.
                            AppSettings.getInstance().isConnected = false;
                        }
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Each failure code closes the loading dialog and shows its own toast; nothing is
                // retried from here.
                case 1020:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.toaster.showToast(activity.getString(R.string.response_timeout));
                    break;
                case 1022:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.toaster.showToast(activity.getString(R.string.error_networt));
                    break;
                case 1023:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    activity.toaster.showToast(activity.getString(R.string.error_connt_server));
                    break;
            }
        }
    }

    /**
     * 750 is the design size in dp that AutoSize scales against; because isBaseOnWidth returns
     * false, it is applied to the screen height.
     */
    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
