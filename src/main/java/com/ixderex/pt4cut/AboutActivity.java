/*
 * Shows the app version, the connected machine's version and bound user, and the selected machine
 * model, and lets the user check for an app update. onResume routes StreamReaderThread output to
 * messageHandler and sends GETVER; the reply arrives as message 6, fills the version label and
 * triggers GETUSER. The update button sends a request through ServerRequests; case 1010 parses
 * such a response as JSON and may open showUpdateDialog, which starts ApkDownloadTask.
 * ResponseHandler acts on replies only while isActive, which onResume sets and onStop and
 * onDestroy clear.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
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

import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.UiHelper;
import app.update.ApkDownloadTask;
import app.plot.ServerRequests;

import app.util.TextHelper;
import app.base.common.util.NetUtil;

import com.alibaba.fastjson.JSON;
import com.ixderex.data.ApkDataInfo;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

/**
 * 关于界面
 */
@SuppressLint("HandlerLeak")
public class AboutActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Interrupted and cleared by onDestroy and by message 8.
     */
    public Thread    workerThread;
    public TextView softVersionView;
    public TextView machineVersionView;
    public TextView bindUserView;
    /**
     * Progress dialog shown during the update check; it is cancelled by the update reply and by
     * each error message.
     */
    public Dialog    loadingDialog;
    public TextView  modelView;
    // 切换机型
    public final String[]             modelNames        = {"PT4", "PT3"};
    public LinearLayout               showModelLayout;
    public UiHelper bleHelper;
    /**
     * Gate read by ResponseHandler: true from onResume until onStop or onDestroy, so replies that
     * arrive while the screen is stopped are dropped.
     */
    public boolean                    isActive          = true;
    public ResponseHandler            messageHandler;
    public ServerRequests serverRequests = new ServerRequests();
    public PrefsStore                 userStore         = new PrefsStore();
    public LinearLayout               backLayout;
    public LinearLayout               checkUpdateLayout;
    public LinearLayout               dataDetailsLayout;
    /**
     * Registered in onResume and unregistered in onStop, so it exists only while the screen is
     * started.
     */
    public BluetoothDisconnectWatcher pollTask;

    public final void showUpdateDialog(final String title, final String message, final String apk_url) {
        // The title joins the update text, " V:" and the version name; the positive button
        // dismisses the dialog and downloads, the negative button only dismisses it.
        new AlertDialog.Builder(this).setTitle(getString(R.string.tip_version_update) + " V:" + title).setMessage(message).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int position) {
                position = 0;
                dialog.dismiss();
                // The download task takes the APK URL as its single parameter; position was reset
                // to 0 above, so it indexes that one slot.
                ApkDownloadTask task = new ApkDownloadTask(AboutActivity.this);
                final String[] parameters = new String[1];
                parameters[position] = apk_url;
                task.execute(parameters);
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        // A missing config or mode -1 clears every registered activity and restarts at
        // SplashActivity; mode 1 applies NetUtil's configuration instead.
        final AppConfig instance = AppConfig.instance;
        if (instance != null) {
            final int mode = instance.mode;
            if (mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                AboutActivity.this.finish();
            } else if (mode == 1) {
                NetUtil.applyConfig((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            AboutActivity.this.finish();
        }
        setContentView(R.layout.activity_about);
        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        NetUtil.initWindow(this, true);
        NetUtil.initScreen(this);
        bleHelper = new UiHelper(this);
        // Created before onResume can route any reply to it.
        messageHandler = new ResponseHandler(this);
        softVersionView = findViewById(R.id.tv_soft_version);
        machineVersionView = findViewById(R.id.tv_machine_version);
        bindUserView = findViewById(R.id.tv_bind_user);
        modelView = findViewById(R.id.tv_show_model);
        showModelLayout = (LinearLayout) this.findViewById(R.id.layout_show_model);
        backLayout = (LinearLayout) this.findViewById(R.id.layout_back);
        checkUpdateLayout = (LinearLayout) this.findViewById(R.id.layout_check_update);
        dataDetailsLayout = (LinearLayout) this.findViewById(R.id.layout_data_details);
        showModelLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        dataDetailsLayout.setOnClickListener(this);
        // getVersionName can return null, which string concatenation prints as "null".
        softVersionView.setText(getString(R.string.software_version) + AboutActivity.getVersionName(this));
        // 显示当前机型
        if (AppSettings.getInstance().isCompact) {
            TextHelper.appendAndSetText(new StringBuilder().append(getString(R.string.model)).append(":"), modelNames[0], modelView);
        } else {
            TextHelper.appendAndSetText(new StringBuilder().append(getString(R.string.model)).append(":"), modelNames[1], modelView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);

        if ((loadingDialog != null) && (loadingDialog.isShowing())) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
        // 销毁后不再处理挂起的消息
        if (messageHandler != null) {
            // Passing null clears all of this handler's queued callbacks and messages at once.
            messageHandler.removeCallbacksAndMessages(null);
        }
        if(workerThread != null){
            workerThread.interrupt();
            workerThread = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected) {
            // Points the shared reader thread's output at this screen's handler; both branches
            // below send the same version query, so it runs whenever either link is up.
            StreamReaderThread.getInstance().handler = messageHandler;
            if (!AppSettings.getInstance().isBluetoothConnected && AppSettings.getInstance().isWifiConnected) {
                bleHelper.runTask("GETVER;");
            } else if (AppSettings.getInstance().isBluetoothConnected) {
                bleHelper.runTask("GETVER;");
            }
        }
        // Created only when absent, so repeated onResume calls without an onStop do not register
        // it twice.
        if(pollTask == null){
            pollTask = new BluetoothDisconnectWatcher(this, messageHandler);
            pollTask.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        if(pollTask != null){
            pollTask.unregister();
            pollTask = null;
        }
    }

    /**
     * 强制竖屏
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Portrait is applied whatever orientation is requested.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public boolean isBaseOnWidth() {
        // Under AutoSize's CustomAdapt, false scales the layout by screen height, and getSizeInDp
        // gives a design height of 750.
        return false;
    }

    /**
     * 应用版本名称
     *
     * @param context
     *
     * @return
     */
    public synchronized static String getVersionName(final Context context) {
        // Reads this package's versionName; any lookup failure is printed and returns null.
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public float getSizeInDp() {
        return 750.0F;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_show_model:
                // 切换机型
                if (AppSettings.getInstance().isCompact) {
                    AppSettings.getInstance().isCompact = false;
                    TextHelper.appendAndSetText(new StringBuilder().append(getString(R.string.model)).append(":"), modelNames[1], modelView);
                    bleHelper.putPreference(this, "model_pt4", "1");
                } else {
                    AppSettings.getInstance().isCompact = true;
                    TextHelper.appendAndSetText(new StringBuilder().append(getString(R.string.model)).append(":"), modelNames[0], modelView);
                    bleHelper.putPreference(this, "model_pt4", "0");
                }
                break;

            case R.id.layout_check_update:
                // The check runs only when the stored user value is not "0"; otherwise the tap
                // does nothing.
                if (!userStore.getString2(this, "user").equals("0")) {
                    loadingDialog = NetUtil.createLoadingDialog(this, getString(R.string.about_check_update) + "...", true);
                    loadingDialog.show();
                    // Results are posted to messageHandler; case 1010 there parses an update
                    // response and closes loadingDialog.
                    serverRequests.createProject(messageHandler, AppSettings.getInstance().serverLine, userStore.getString2(this, "user"), "PT4Cut");
                }
                break;
            case R.id.layout_data_details:
                startActivity(new Intent(this, InstructionsActivity.class));
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public static class ResponseHandler extends Handler {
        public WeakReference<AboutActivity> activityRef;
        /**
         * Text of the latest message 1010 or 6, kept between calls.
         */
        public String lastMessage;


        public ResponseHandler(final AboutActivity activity) {
            activityRef = new WeakReference<AboutActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the activity has been collected or while isActive is
            // false.
            if (activityRef.get() == null) {
                return;
            }
            final AboutActivity activity = activityRef.get();
            if (activity != null && activity.isActive) {
                switch (msg.what) {
                    case 1: {
                        // Messages 1 and 0 only update the shared Bluetooth flag, and 1 also shows
                        // a toast; message 3 clears the Wi-Fi flag and is also raised internally
                        // on "BREAK;".
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.bleHelper.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    }
                    case 0: {
                        AppSettings.getInstance().isBluetoothConnected = false;
                        break;
                    }
                    case 3: {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.bleHelper.showToast(activity.getString(R.string.tip_wifi_close));
                        break;
                    }
                    case 1010: {
                        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                            // The dialog closes before parsing, so it goes away even when the
                            // response cannot be parsed.
                            activity.loadingDialog.cancel();
                        }
                        lastMessage = (String) msg.obj;
                        if (lastMessage != null) {
                            try {
                                final ApkDataInfo apkDataInfo = JSON.parseObject(lastMessage, ApkDataInfo.class);
                                // The dialog appears only when the server flags an update and
                                // isVersionBelow is true for the numeric apk_version; otherwise
                                // the show_tip2 toast appears.
                                if (apkDataInfo.getIsNeedUpdate()) {
                                    if (activity.bleHelper.isVersionBelow(Integer.parseInt(apkDataInfo.getInfo().getApk_version()), activity)) {
                                        String tempInformation = "";
                                        if (AppSettings.getInstance().isEnglish) {
                                            // The pattern matches a literal backslash-r
                                            // backslash-n pair in the text, not real line breaks;
                                            // each piece is followed by two newlines, so two
                                            // pieces a and b become a, a blank line, b and a blank
                                            // line.
                                            String[] apk_informations = apkDataInfo.getInfo().getApk_information_en().split("\\\\r\\\\n");
                                            for (int i = 0; i < apk_informations.length; i++) {
                                                tempInformation += apk_informations[i] + "\n";
                                                tempInformation = tempInformation + "\n";
                                            }
                                        } else {
                                            String[] apk_informations = apkDataInfo.getInfo().getApk_information().split("\\\\r\\\\n");
                                            for (int i = 0; i < apk_informations.length; i++) {
                                                tempInformation += apk_informations[i] + "\n";
                                                tempInformation = tempInformation + "\n";
                                            }
                                        }
                                        String temp_apk_url;
                                        // serverLine values 0 to 2 pick fixed hosts and any other
                                        // value uses buildBaseUrl(); the response's apk_url is
                                        // appended as the path.
                                        if (AppSettings.getInstance().serverLine == 0) {
                                            temp_apk_url = "http://alpha.server-one.example" + apkDataInfo.getInfo().getApk_url();
                                        } else if (AppSettings.getInstance().serverLine == 1) {
                                            temp_apk_url = "http://beta.server-one.example" + apkDataInfo.getInfo().getApk_url();
                                        } else if (AppSettings.getInstance().serverLine == 2) {
                                            temp_apk_url = "http://beta.server-two.example" + apkDataInfo.getInfo().getApk_url();
                                        } else {
                                            temp_apk_url = AppSettings.getInstance().buildBaseUrl() + apkDataInfo.getInfo().getApk_url();
                                        }
                                        activity.showUpdateDialog(apkDataInfo.getInfo().getApk_version_name(), tempInformation, temp_apk_url);
                                    } else {
                                        activity.bleHelper.showToast(activity.getString(R.string.show_tip2));
                                    }
                                } else {
                                    // When no update is flagged, the toast appears only if
                                    // isVersionBelow is false.
                                    if (!activity.bleHelper.isVersionBelow(Integer.parseInt(apkDataInfo.getInfo().getApk_version()), activity)) {
                                        activity.bleHelper.showToast(activity.getString(R.string.show_tip2));
                                    }
                                }
                            } catch (NumberFormatException e) {
                                // A non-numeric apk_version lands here; other failures, such as a
                                // missing info object, are caught below. Both only print the stack
                                // trace.
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    case 8: {
                        // Message 8 stops workerThread and closes any loading dialog without
                        // showing a toast.
                        if(activity.workerThread != null){
                            activity.workerThread.interrupt();
                            activity.workerThread= null;
                        }
                        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                            activity.loadingDialog.cancel();
                        }
                        break;
                    }
                    case 1022: {
                        // Messages 1022, 1023 and 1020 share one pattern: close the loading
                        // dialog, then show the error_networt, error_connt_server or
                        // response_timeout text.
                        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                            activity.loadingDialog.cancel();
                        }
                        activity.bleHelper.showToast(activity.getString(R.string.error_networt));
                        break;
                    }
                    case 1023: {
                        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                            activity.loadingDialog.cancel();
                        }
                        activity.bleHelper.showToast(activity.getString(R.string.error_connt_server));
                        break;
                    }
                    case 1020: {
                        if ((activity.loadingDialog != null) && (activity.loadingDialog.isShowing())) {
                            activity.loadingDialog.cancel();
                        }
                        activity.bleHelper.showToast(activity.getString(R.string.response_timeout));
                        break;
                    }
                    case 6: {
                        // Message 6 carries device text; one message can match several of the
                        // checks below.
                        lastMessage = (String) msg.obj;
                        if (lastMessage != null) {
                            if (lastMessage.equals("BREAK;")) {
                                // An exact "BREAK;" is turned into message 3 on this same handler
                                // and is handled on a later pass of the loop.
                                Message message = new Message();
                                message.what = 3;
                                activity.messageHandler.sendMessage(message);
                            }
                            if (lastMessage.contains("VER:")) {
                                if (lastMessage.contains(";")) {
                                    // Takes the text between the first ':' and the first ';', e.g.
                                    // "VER:1.2;" gives "1.2"; without a ';' it runs to the end.
                                    int startIndex = lastMessage.indexOf(":");
                                    int endIndex = lastMessage.indexOf(";");
                                    String ver = lastMessage.substring(startIndex + 1, endIndex);
                                    String machineVersion = activity.getString(R.string.machine_version) + ver;
                                    activity.machineVersionView.setText(machineVersion);
                                } else {
                                    int startIndex = lastMessage.indexOf(":");
                                    String ver = lastMessage.substring(startIndex + 1, lastMessage.length());
                                    String machineVersion = activity.getString(R.string.machine_version) + ver;
                                    activity.machineVersionView.setText(machineVersion);
                                }
                                // Every version reply triggers the user query, so the user label
                                // always follows the version label.
                                activity.bleHelper.runTask("GETUSER;");
                            }
                            if (lastMessage.contains("USER:")) {
                                String temp;
                                if (lastMessage.contains(";")) {
                                    int startIndex = lastMessage.indexOf(":");
                                    int endIndex = lastMessage.indexOf(";");
                                    temp = lastMessage.substring(startIndex + 1, endIndex);
                                } else {
                                    int startIndex = lastMessage.indexOf(":");
                                    temp = lastMessage.substring(startIndex + 1, lastMessage.length());
                                }
                                // "NULL" means no bound user, and the label is shown alone.
                                if (temp.equals("NULL")) {
                                    activity.bindUserView.setText(activity.getString(R.string.bind_user));
                                } else {
                                    activity.bindUserView.setText(activity.getString(R.string.bind_user) + temp);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
