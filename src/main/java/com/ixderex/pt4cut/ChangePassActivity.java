/*
 * Lets the user set a new password and sends it to the server. The two text fields must match and
 * be non-empty; then a JSON body with the stored token and the new password goes through
 * ServerRequests under request code 1003. Replies and failures come back as Messages to
 * ChangePassHandler, which closes the progress dialog and shows a toast. On code 0 it also saves
 * the password under "pass" and clears both fields. The same handler is passed to a
 * BluetoothDisconnectWatcher, which is registered in onResume and released in onStop, and it also
 * handles connection-state codes.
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

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChangePassActivity extends AppCompatActivity implements View.OnClickListener, CustomAdapt {
    public final String tag = "ChangePass";
    public ChangePassHandler handler;
    public EditText newPassEdit, confirmPassEdit;
    public Button okButton;
    public LinearLayout backLayout;
    /**
     * The handler reads this field when the reply arrives, not a copy taken when the request was
     * sent.
     */
    public String password, confirmPassword;
    public ServerRequests requestHelper = new ServerRequests();
    public UiHelper toaster;
    /**
     * While false, the handler drops every message; onStop and onDestroy clear it and onResume
     * sets it again.
     */
    public boolean resumed = true;
    public Dialog progressDialog;
    public BluetoothDisconnectWatcher connector;
    public PrefsStore prefs = new PrefsStore();
    public ErrorNotifier errorHandler;

    @SuppressLint("HandlerLeak")
    public static class ChangePassHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a finished activity alive; a collected
         * activity makes handleMessage return early.
         */
        public WeakReference<ChangePassActivity> activityRef;
        public String json;

        public ChangePassHandler(ChangePassActivity acivity) {
            activityRef = new WeakReference<ChangePassActivity>(acivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            ChangePassActivity activity = activityRef.get();
            if (activity == null || !activity.resumed) {
                return;
            }

            // Codes 0 and 1 update the shared Bluetooth flag, 6 reports Wi-Fi loss, 1003 is the
            // password reply, and 1020, 1022 and 1023 are request failures; any other code is
            // ignored.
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
                    // Only the exact payload "BREAK;" clears the Wi-Fi flag; any other string on
                    // code 6 does nothing.
                    json = (String) msg.obj;
                    if (json.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                case 1003:
                    // Every server outcome closes the dialog before anything else, so the spinner
                    // ends whether the request succeeded or failed.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    json = (String) msg.obj;
                    if (json != null) {
                        Log.i("SET_USER_PASS-->", json);
                        try {
                            com.alibaba.fastjson.JSONObject rootJSON = JSON.parseObject(json);
                            // A code of 0 means success; any other value is passed to
                            // ErrorNotifier. If "code" is missing, getInteger yields null and
                            // unboxing it throws, which the generic catch turns into the
                            // show_state77 toast.
                            int code = rootJSON.getInteger("code");
                            if (code != 0) {
                                activity.errorHandler.showError(code);
                            } else {
                                // Keeps the saved password in step with the server so later reads
                                // of "pass" see the new value.
                                activity.prefs.putString(activity, "pass", activity.password);

                                activity.toaster.showToast(activity.getString(R.string.show_state76));
                                activity.newPassEdit.setText("");
                                activity.confirmPassEdit.setText("");
                            }
                        } catch (com.alibaba.fastjson.JSONException e) {
                            e.printStackTrace();
                            activity.toaster.showToast(activity.getString(R.string.show_state77));
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.toaster.showToast(activity.getString(R.string.show_state77));
                        }

                    }
                    break;
                // Failure codes 1020, 1022 and 1023 each close the dialog and then show their own
                // message string.
                case 1020:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    activity.toaster.showToast(activity.getString(R.string.response_timeout));
                    break;
                case 1022:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    activity.toaster.showToast(activity.getString(R.string.error_networt));
                    break;
                case 1023:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    activity.toaster.showToast(activity.getString(R.string.error_connt_server));
                    break;
            }
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            // Handles the confirm button and the back area; no other view registers this listener.
            case R.id.bt_ok: // 确定按钮
                password = TextHelper.getText(newPassEdit);
                confirmPassword = TextHelper.getText(confirmPassEdit);
                // For example, "abc" against "abd" fails the match, and two empty fields match but
                // fail the length test; both cases show show_state70 and send nothing.
                if (!password.equals(confirmPassword) || password.length() <= 0) {
                    toaster.showToast(getString(R.string.show_state70));
                } else {
                    progressDialog = NetUtil.createProgressDialog(this, getString(R.string.show_state35) + "...", true);
                    progressDialog.show();
                    // The AppSettings serverLine value is passed through as the second argument of
                    // sendRequest.
                    final int retryCount = AppSettings.getInstance().serverLine;
                    final String token = prefs.getString2(ChangePassActivity.this, "token");
                    final String newpass = password;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("token", token);
                        object.put("newpass", newpass);
                        // The request code 1003 is the message code the reply comes back with,
                        // which routes it to the parsing branch of the handler.
                        requestHelper.sendRequest(handler, retryCount, 1003, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layout_back:  // 返回按钮
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        ActivityRegistry.getInstance().register(this);

        // Mode -1, or a missing AppConfig, finishes every registered activity and restarts at
        // SplashActivity. Mode 1 runs NetUtil.checkState, and any other mode continues normally.
        if (AppConfig.instance != null) {

            switch (AppConfig.instance.mode) {
                case -1:
                    ActivityRegistry.getInstance().finishAll();
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                    break;
                case 1:
                    NetUtil.checkState(this);
                    break;
            }
        } else { // 为空则重启splash
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_change_pass);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.initWindow(this, true);
        NetUtil.initDecor(this);


        toaster = new UiHelper(this);
        // Created before the click listeners are attached and before onResume builds the watcher,
        // because both hand this handler onward.
        handler = new ChangePassHandler(this);
        errorHandler = new ErrorNotifier(this);
        getApplicationContext();

        initView();
        initOnClicks();

    }


    /**
     * Binds the confirm button, back area and the two password fields from activity_change_pass;
     * it must run after setContentView.
     */
    private void initView() {
        okButton = (Button) findViewById(R.id.bt_ok);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        newPassEdit = (EditText) findViewById(R.id.ed_change_pass);
        confirmPassEdit = (EditText) findViewById(R.id.ed_change_passok);
    }

    void initOnClicks() {
        okButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the dialog is cancelled so that any message still being delivered is
        // dropped.
        resumed = false;
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (handler != null) {
            // Passing null removes every pending callback and message for this handler, so no
            // reply is handled after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and consumes the key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The watcher is created at most once per visible period; onStop nulls it so the next
        // onResume registers a fresh one.
        if (connector == null) {
            connector = new BluetoothDisconnectWatcher(this, handler);
            connector.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        if (connector != null)
            connector.unregister();
        connector = null;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the requested value and always forces portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);   //   强制为竖屏
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, AndroidAutoSize scales this screen so that its
        // height equals 750 design dp.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth()
    {
        return false;
    }

}
