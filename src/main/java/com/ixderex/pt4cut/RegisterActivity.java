/*
 * Collects registration details (user, name, phone, key, password and its confirmation), checks
 * that every field is filled and that the passwords match, and sends them to the server under
 * request id 1006. The key field can also be filled from a QR scan through CaptureActivity.
 * Replies arrive on RegisterHandler, which closes the loading dialog and passes the JSON to
 * handleRegisterResult; on success the new user name and password are saved to PrefsStore and the
 * screen closes. Window setup, the Bluetooth watcher lifecycle and the isActive gate work the same
 * way as in RechargeAccountActivity.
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
import com.alibaba.fastjson.JSONException;
import com.google.zxing.activity.CaptureActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Implements CustomAdapt so the AutoSize library scales this screen from a 750 dp design height.
 */
public class RegisterActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public final String tag = "Register";
    public Button registerButton;
    public Button scanButton;
    public LinearLayout backLayout;
    public EditText userInput;
    public EditText nameInput;
    public EditText phoneInput;
    public EditText passInput;
    public EditText keyInput;
    public EditText confirmInput;
    /**
     * Copies of the inputs taken when the register button is pressed; handleRegisterResult saves
     * user and pass from these fields rather than rereading the inputs.
     */
    public String user, name, phone, pass, key, confirm;
    public RegisterHandler handler;
    public Dialog loadingDialog;
    public UiHelper toaster;
    public ServerRequests requestSender = new ServerRequests();
    public ErrorNotifier errorHandler;
    public boolean isActive = true;
    public PrefsStore prefs = new PrefsStore();
    /**
     * Exists only between onResume and onStop, so at most one watcher is registered at a time.
     */
    public BluetoothDisconnectWatcher connectionWatcher;

    /**
     * Static and given the activity explicitly, so reply codes 1005 and 1006 can share it. Server
     * code 0 shows the success toast, stores user and pass in PrefsStore and finishes the screen;
     * any other code goes to ErrorNotifier and the form stays filled. Unparseable JSON or a
     * missing code is only logged.
     */
    public static void handleRegisterResult(RegisterActivity activity, String result) {
        try {
            int code = JSON.parseObject(result).getInteger("code");
            if (code != 0) {
                activity.errorHandler.showError(code);
            } else {
                activity.toaster.showToast(activity.getString(R.string.show_state69));
                activity.prefs.putString(activity, "user", activity.user);
                activity.prefs.putString(activity, "pass", activity.pass);
                activity.finish();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the scan button's launch; the decoded text from the "result"
        // extra replaces the key field, and a cancelled scan changes nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                String scanResult = data.getStringExtra("result");
                keyInput.setText(scanResult);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                user = TextHelper.getText(userInput);
                name = TextHelper.getText(nameInput);
                phone = TextHelper.getText(phoneInput);
                key = TextHelper.getText(keyInput);
                pass = TextHelper.getText(passInput);
                confirm = TextHelper.getText(confirmInput);

                // Every field must be non-empty; for example, a blank phone with everything else
                // filled shows the fill-all tip and sends nothing. The passwords are compared
                // exactly, so a difference in case counts as a mismatch.
                if (!user.isEmpty() && !name.isEmpty() && !phone.isEmpty() && !key.isEmpty() && !pass.isEmpty() && !confirm.isEmpty()) {
                    if (pass.equals(confirm)) {
                        loadingDialog = NetUtil.showLoading(this, getString(R.string.show_state35), true);
                        loadingDialog.show();
                        // serverLine from AppSettings is passed to sendRequest unchanged as its
                        // second argument.
                        int retryCount = AppSettings.getInstance().serverLine;
                        try {
                            JSONObject request = new JSONObject();
                            request.put("user", user);
                            // Key names, including name1 and Phone, are sent exactly as spelled
                            // here; changing the spelling changes the request the server receives.
                            request.put("name1", name);
                            request.put("Phone", phone);
                            request.put("key", key);
                            request.put("pass", pass);
                            request.put("apiName", "registerUser");
                            // Tagged 1006, matching the handler case that passes the reply to
                            // handleRegisterResult; the loading dialog stays up until that reply
                            // or a failure code arrives.
                            requestSender.sendRequest(handler, retryCount, 1006, request.toString());
                        } catch (org.json.JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        toaster.showToast(getString(R.string.show_state70));
                    }
                } else {
                    toaster.showToast(getString(R.string.show_state71));
                }
                break;
            case R.id.bt_scan:
                Intent openCamera = new Intent(RegisterActivity.this,
                        CaptureActivity.class);
                startActivityForResult(openCamera, 0);
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * Registers with ActivityRegistry first so that a later finishAll also closes this screen.
     * With no AppConfig instance, or with mode -1, every registered activity is finished and
     * SplashActivity is started; mode 1 switches to full screen.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must be called before setContentView, so it has to stay ahead of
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
        setContentView(R.layout.activity_register);
        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        NetUtil.setTransparentBar(this, true);
        NetUtil.hideBar(this);

        toaster = new UiHelper(this);
        // The handler must be created before onResume, which passes it to the
        // BluetoothDisconnectWatcher.
        handler = new RegisterHandler(this);
        errorHandler = new ErrorNotifier(this);
        this.getApplicationContext();
        registerButton = (Button) findViewById(R.id.bt_register);
        scanButton = (Button) findViewById(R.id.bt_scan);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        userInput = (EditText) findViewById(R.id.ed_user);
        nameInput = (EditText) findViewById(R.id.ed_name);
        phoneInput = (EditText) findViewById(R.id.ed_phone);
        keyInput = (EditText) findViewById(R.id.ed_key);
        passInput = (EditText) findViewById(R.id.ed_pass);
        confirmInput = (EditText) findViewById(R.id.ed_passok);
        registerButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    // Always stays in portrait, whatever orientation is requested
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Removes every queued message so no reply reaches a destroyed screen, and clears isActive for
     * any message already being delivered.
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
    public float getSizeInDp() {
        // 750 dp is the design size AutoSize scales against, applied to the height because
        // isBaseOnWidth returns false.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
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
     * Static and holding the activity only weakly, so a queued message cannot keep a destroyed
     * activity in memory; messages are dropped once the activity is collected or isActive is
     * false.
     */
    @SuppressLint("HandlerLeak")
    public static class RegisterHandler extends Handler {
        public WeakReference<RegisterActivity> activityRef;

        public RegisterHandler(RegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            RegisterActivity activity = activityRef.get();
            if (activity == null || !activity.isActive)
                return;
            String backData;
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
                    // Only the exact text "BREAK;" marks Wi-Fi as disconnected; other strings on
                    // code 6 are ignored.
                    if (backData.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                // 1005 and 1006 are handled the same way: the dialog is closed first, then a
                // non-null reply is parsed, while a null reply only closes the dialog.
                case 1005:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    backData = (String) msg.obj;
                    if (backData != null) {
                        RegisterActivity.handleRegisterResult(activity, backData);
                    }
                    break;
                case 1006:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    backData = (String) msg.obj;
                    Log.e("REGISTER_USER-->", "接收到数据:" + backData);
                    if (backData != null) {
                        RegisterActivity.handleRegisterResult(activity, backData);
                    }
                    break;
                // Each failure code closes the loading dialog and shows its own toast, leaving the
                // form filled so the user can press register again.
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
}
