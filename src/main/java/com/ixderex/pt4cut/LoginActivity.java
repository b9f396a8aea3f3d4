/*
 * Runs the login screen. On creation it checks the shared AppConfig state, asks for runtime
 * permissions, shows a privacy consent dialog until it has been accepted, and fills the user and
 * password fields from PrefsStore. A login tap probes one server line at a time on a single
 * background thread and keeps the first that answers within 300 ms. It stores that line and sends
 * the login request, and the reply reaches LoginHandler, which saves the token and credentials and
 * opens ClassifyActivity. LoginHandler also reacts to Bluetooth, Wi-Fi and update messages, while
 * saveLanguage writes the chosen language to SQLite, applies its Locale and restarts this
 * activity.
 */
package com.ixderex.pt4cut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.base.common.util.NetUtil;
import app.ui.listener.LoginClickListener;
import app.ui.listener.LoginDialogDismissListener;
import app.ui.listener.LoginLanguageItemListener;
import app.ui.listener.LoginTermsSpan;
import app.ui.listener.PrivacyPolicySpan;
import app.ui.listener.PrivacyExitListener;
import app.ui.listener.PrivacyAgreeListener;
import app.update.ApkDownloadTask;
import app.plot.AppInfo;
import app.plot.UiHelper;
import app.plot.ServerRequests;
import app.plot.ErrorNotifier;
import app.plot.CrashHandler;
import app.plot.PrefsStore;
import app.plot.AppSettings;
import app.plot.AppConfig;
import app.plot.ActivityRegistry;
import app.plot.BluetoothDisconnectWatcher;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.EditTextDialog;
import ui.adapter.LanguageAdapter;

import com.alibaba.fastjson.JSON;
import com.ixderex.data.ApkDataInfo;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
@SuppressLint({"HandlerLeak", "NewApi", "InflateParams"})
public class LoginActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    // Set from NetUtil.createLoadingDialog when a login starts. It is dismissed by each
    // login-related handler reply and by onLineChecked once every line has failed, and it is
    // cancelled in onDestroy.
    public Dialog ld; // 加载对话框
    public ImageButton bt_hide;// 隐藏按钮
    // True while et_pass masks its text with PasswordTransformationMethod. The hide-button branch
    // of onClick flips it and swaps the eye icon to match.
    public boolean passwordy = true;// 密码是否隐藏
    public EditText et_user; // 用户名输入框
    public EditText et_pass; // 密码输入框
    public Button bt_register; // 注册按钮
    public Button bt_login; // 登陆按钮
    public Button bt_lg;//语言
    public Button btnBleManagers; // 服务器地址输入按钮
    // Created and registered in onResume only when null, then unregistered and set back to null in
    // onStop, so at most one registration exists at a time.
    public BluetoothDisconnectWatcher statusChecker;
    public String classTag = "Login"; // 活动标签
    // Passed to requestSender and statusChecker so that their results arrive as messages in
    // LoginHandler.handleMessage on the main thread.
    public LoginHandler handler; // 处理器
    public EditTextDialog getUserServers; // IP输入对话框
    public UiHelper tool; // 工具类
    public ErrorNotifier errorHelper; // 错误提示类
    // Filled with the trimmed field text when login is tapped. submitLogin sends it, and the
    // success branch of LoginHandler writes it to PrefsStore under "user".
    public String userNmae; // 用户名
    public String password; // 密码
    // Holds the value returned by AppInfo.getAppVersionCode, read once in onCreate.
    public long startTime; // 应用版本号
    // Key of a boolean in the "share_data" preferences. get returns false when it has never been
    // stored, which is what makes the consent dialog appear.
    public String privacyPrefKey = "sp_privacy"; // 隐私政策键名
    public List<String> permissionList = new ArrayList<>(); // 权限列表
    // Asked for on API 23 to 30. Devices on API 31 or later use permissionArray instead.
    public String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, // 定位权限
            Manifest.permission.READ_EXTERNAL_STORAGE, // 读权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写权限
            Manifest.permission.ACCESS_COARSE_LOCATION, // 粗略定位权限
            Manifest.permission.READ_PHONE_STATE, // 读手机状态
            Manifest.permission.CAMERA, // 摄像头
    };
    // Asked for on API 31 and later, where the Bluetooth scan, advertise and connect permissions
    // are runtime permissions; the location permissions are not part of this set.
    public String[] permissionArray = {
            Manifest.permission.BLUETOOTH_SCAN, // 蓝牙扫描
            Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, // 蓝牙连接
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
    // Loaded in onCreate from privacyPrefKey. While it is false, the consent dialog is built and
    // shown on every creation.
    public boolean isAgree = false; // 是否同意隐私政策
    public String versionCodeKey = "sp_version_code"; // 版本号的共享参数键名
    // True from onResume until onStop. LoginHandler drops every message while it is false,
    // including login replies that arrive in the background.
    public boolean isVisibili = true; // 界面是否可见
    public String filesPath; // 本地文件存放路径
    public ServerRequests requestSender = new ServerRequests(); // 服务器请求工具类
    // key1 and key2 are substrings of info, and start1 and start2 are the indexOf positions where
    // each span begins.
    public String key1; // 标识1
    public String key2; // 标识2
    public int start1; // 标识1的起始位置
    public int start2; // 标识2的起始位置
    public String info; // 信息
    public Dialog Language;
    // The code treats a getString2 result of "0" as meaning that no value is saved.
    public PrefsStore share = new PrefsStore();//文件保存
    // Set to true when a login tap starts the line probe. It is cleared once a line succeeds or
    // all three have failed, so later probe results do not send a second login.
    public boolean login = false;
    // Single thread: checkLines and every retry queued by onLineChecked run one after another,
    // never in parallel.
    public final ExecutorService executorService = Executors.newSingleThreadExecutor();
    // Bound to the main looper so that checkLines, running on the executor thread, can hand its
    // result back to the UI thread.
    public final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 活动的生命周期
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置软键盘弹出方式：始终隐藏，视图平移
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 设置窗口标志：常亮
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 活动管理器去除默认的标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 添加页面
        ActivityRegistry.getInstance().register(LoginActivity.this);
        // When there is no AppConfig instance, or its mode is -1, every registered activity is
        // finished and SplashActivity is started. onCreate still runs on past this block, so the
        // layout and listeners are set up on an activity that is already finishing.
        if (AppConfig.instance == null) {
            // 关闭所有页面
            ActivityRegistry.getInstance().finishAll();
            Intent i = new Intent(LoginActivity.this, SplashActivity.class);
            startActivity(i);
            LoginActivity.this.finish();
        } else {
            if (AppConfig.instance.mode == -1) {
                // 关闭所有页面
                ActivityRegistry.getInstance().finishAll();
                Intent i = new Intent(LoginActivity.this, SplashActivity.class);
                startActivity(i);
                LoginActivity.this.finish();
            } else if (AppConfig.instance.mode == 1) {
                // Only mode 1 runs the device setup; any other mode besides -1 passes through
                // without extra work.
                NetUtil.initDeviceSettings(LoginActivity.this);
            }
        }
        // 获取存储权限
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // Cleared first so that a recreated activity does not keep entries from an earlier
            // check. The list only decides whether to ask; the full array is passed, and
            // permissions already granted come back as granted.
            permissionList.clear();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                for (int i = 0; i < permissionArray.length; i++) {
                    if (ContextCompat.checkSelfPermission(LoginActivity.this,
                            permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissionArray[i]);
                    }
                }
                if (permissionList.size() > 0) {// 有权限没有通过，需要申请
                    // Request code 100 is the value that onRequestPermissionsResult checks for.
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            permissionArray, 100);
                }
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(LoginActivity.this,
                            permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permissions[i]);
                    }
                }
                if (permissionList.size() > 0) {// 有权限没有通过，需要申请
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            permissions, 100);
                }
            }
        }
        setContentView(R.layout.activity_login);
        // Absolute path of the app-private files directory, computed once per creation.
        filesPath = this.getFilesDir().toString();
        NetUtil.configureWindow(this, true);
        NetUtil.configureLayout(this);
        // 设置此参数是崩溃异常捕获
        CrashHandler.getInstance().init(getApplicationContext(), this);
        // The handler must exist before the createProject call below and before onResume passes it
        // to BluetoothDisconnectWatcher.
        handler = new LoginHandler(LoginActivity.this); // 初始化处理器对象
        tool = new UiHelper(LoginActivity.this); // 初始化工具类
        errorHelper = new ErrorNotifier(this); // 初始化错误提示类
        startTime = AppInfo.getAppVersionCode(LoginActivity.this);
        // get picks getBoolean because the default is a Boolean, so the cast is sound; on first
        // launch the missing key yields false.
        isAgree = ((Boolean) get(privacyPrefKey, false)).booleanValue();
        if (!isAgree) {
            // Every system language other than "zh" gets the English texts. For example, a system
            // language of "fr" also sets isEnglish to true.
            boolean isEnglish = !AppInfo.getSystemLanguage().equals("zh");
            final ChoiceDialog sa = new ChoiceDialog(LoginActivity.this);
            // 获取对话框中的控件
            final TextView tv_privacy_tips = sa.findViewById(R.id.tv_privacy_tips);
            final TextView btn_exit = sa.findViewById(R.id.btn_exit);
            final TextView btn_enter = sa.findViewById(R.id.btn_enter);
            final TextView tv_note = sa.findViewById(R.id.tv_note);
            if (isEnglish) {
                btn_exit.setText(getResources().getString(R.string.privacy_exit));
                btn_enter.setText(getResources().getString(R.string.privacy_agree));
                tv_note.setText(getResources().getString(R.string.users_note));
            } else {
                btn_exit.setText(getResources().getString(R.string.privacy_exit_chinese));
                btn_enter.setText(getResources().getString(R.string.privacy_agree_chinese));
                tv_note.setText(getResources().getString(R.string.users_note_chinese));
            }
            sa.show();
            if (isEnglish) {
                // 获取隐私政策信息
                info = getResources().getString(R.string.privacy_tips);
                key1 = getResources().getString(R.string.privacy_tips_key1);
                key2 = getResources().getString(R.string.privacy_tips_key2);
                // indexOf returns -1 when a key is absent, and setSpan rejects a negative start.
                // The key strings must therefore occur inside the matching info string.
                start1 = info.indexOf(key1);
                start2 = info.indexOf(key2);
            } else {
                info = getResources().getString(R.string.privacy_tips_chinese);
                key1 = getResources().getString(R.string.privacy_tips_key1_chinese);
                key2 = getResources().getString(R.string.privacy_tips_key2_chinese);
                start1 = info.indexOf(key1);
                start2 = info.indexOf(key2);
            }
            // 对获取到的信息部分内容高亮,并加上点击监听事件
            SpannableString spannableString = new SpannableString(info);
            // Each key range gets the same three spans: a blue colour, an 18 dip size (the true
            // flag means dip units), and a handler span. For example, info "Read Terms and
            // Privacy" with key1 "Terms" gives start1 5 and an end of 10.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new LoginTermsSpan(LoginActivity.this), start1, start1 + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new PrivacyPolicySpan(LoginActivity.this), start2, start2 + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without a transparent highlight colour, a tapped link range would keep a coloured
            // background after the touch.
            tv_privacy_tips.setHighlightColor(Color.TRANSPARENT); // 设置点击后高亮的颜色为透明
            // A TextView routes taps to clickable spans only when it has a LinkMovementMethod, so
            // without this line the key ranges would not react to taps.
            tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance()); // 让里面得内容显示成超链接的清台
            tv_privacy_tips.setText(spannableString);
            // 获取对话框的窗口大小
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = sa.getWindow().getAttributes();
            // The dialog takes 80 percent of the display width. For example, a 1080 px wide
            // display gives 864 px.
            p.width = (int) (display.getWidth() * 0.8);
            sa.getWindow().setAttributes(p);
            // 对话框中各个按钮添加监听
            btn_exit.setOnClickListener(new PrivacyExitListener(LoginActivity.this, sa));
            btn_enter.setOnClickListener(new PrivacyAgreeListener(LoginActivity.this, sa));
        }

        // 找到需要用到的对象
        bt_hide = (ImageButton) findViewById(R.id.bt_hide);
        bt_lg = (Button) findViewById(R.id.bt_language);
        btnBleManagers = (Button) findViewById(R.id.bt_input_server);
        bt_register = (Button) findViewById(R.id.login_register);
        bt_login = (Button) findViewById(R.id.login_login);
        et_user = (EditText) findViewById(R.id.logined_user);
        et_pass = (EditText) findViewById(R.id.logined_pass);
        // 设置监听器
        btnBleManagers.setOnClickListener(this);
        bt_hide.setOnClickListener(this);
        bt_lg.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        //读取存储文件
        restoreSavedCredentials();
        // The isReversed flag lives in the AppSettings singleton, so createProject runs at most
        // once for that instance. It runs only when a user name is saved, and its reply goes to
        // the handler.
        if (!AppSettings.getInstance().isReversed) {
            AppSettings.getInstance().isReversed = true;
            if (!share.getString2(this, "user").equals("0")) {
                requestSender.createProject(handler, AppSettings.getInstance().serverLine, share.getString2(this, "user"), "PT4Cut");
            }
        }
    }

    /**
     * 恢复保存的凭据
     */
    public final void restoreSavedCredentials() {
        // isSaved is set to true on every call, whether or not any credentials are stored.
        AppSettings.getInstance().isSaved = true;

        // A stored "0" means nothing is saved, so the field is emptied instead of showing "0".
        if (share.getString2(this, "user").equals("0")) {
            et_user.setText("");
        } else {
            et_user.setText(share.getString2(this, "user"));
        }
        if (share.getString2(this, "pass").equals("0")) {
            et_pass.setText("");
        } else {
            et_pass.setText(share.getString2(this, "pass"));
        }
        // The user field is focused first and the password field last, so the password field ends
        // up focused with its cursor at the end. The user field still keeps its selection at the
        // end of its text.
        et_user.requestFocus();
        et_user.setSelection(et_user.getText().length());
        et_pass.requestFocus();
        et_pass.setSelection(et_pass.getText().length());
    }

    // Runs on executorService. It picks the single host for lineAttempt, pings it on a one-thread
    // pool with a 6000 ms ping limit, and waits at most 7000 ms for the result. A delay from 0 to
    // 300 counts as success: 120 gives true, while 450 or -1 give false. The map is then posted to
    // onLineChecked on the main thread. A lineAttempt outside 0 to 2 throws before anything is
    // posted, so no callback follows.
    public void checkLines() {
        List<String> lineUrls;

        // 根据 lineAttempt 决定请求哪一组 URL
        switch (lineAttempt) {
            case 0:
                lineUrls = Arrays.asList("line-one.server.example");
                break;
            case 1:
                lineUrls = Arrays.asList("line-two.server.example");
                break;
            case 2:
                lineUrls = Arrays.asList("line-three.server.example");
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + lineAttempt);
        }

        // 创建一个线程池
        ExecutorService pool = Executors.newFixedThreadPool(lineUrls.size());

        // 异步请求和结果存储
        Map<String, Future<Long>> futures = new HashMap<>();
        Map<String, Boolean> results = new HashMap<>();
        // statusMap refers to the same map as results, so the posted lambda sees every entry
        // filled in by the loop below.
        Map<String, Boolean> statusMap = results;

        // 请求每个 URL 的延迟时间
        for (String url : lineUrls) {
            Future<Long> future = pool.submit(() -> NetUtil.ping(url, 6000));
            futures.put(url, future);
        }

        // 获取每个 URL 的延迟时间并按顺序存储成功状态
        for (Map.Entry<String, Future<Long>> entry : futures.entrySet()) {
            try {
                // The 7000 ms wait is longer than the 6000 ms given to the ping itself, which
                // leaves time for the ping to report its own timeout. A timeout or any other
                // exception here counts as failure.
                long avgDelay = entry.getValue().get(7000, TimeUnit.MILLISECONDS);
                boolean isSuccess = avgDelay >= 0 && avgDelay <= 300; // 假设 300ms 以下为成功
                results.put(entry.getKey(), isSuccess); // 添加请求结果
            } catch (Exception e) {
                results.put(entry.getKey(), false); // 异常或超时时设置为失败
            }
        }

        // 关闭线程池
        pool.shutdown();

        // 在主线程调用 onLineChecked 方法
        mainThreadHandler.post(() -> onLineChecked(statusMap));
    }

    // 当前检测的线路序号
    public int lineAttempt = 0;

    // The map holds one entry for the line just probed. A failure below line three advances
    // lineAttempt and queues the next probe. A failure on line three closes the dialog and shows
    // the connection error. A success while login is true saves the line and sends the login. For
    // example, if line one fails, lineAttempt becomes 1; if line two then succeeds, serverLine
    // becomes 1 and "line" is saved as "1".
    public void onLineChecked(Map<String, Boolean> status) {//快速优先
        for (Map.Entry<String, Boolean> entry : status.entrySet()) {
            if (!entry.getValue() || !login) {
                if (!entry.getValue() && lineAttempt != 2) {
                    lineAttempt++;
                    executorService.submit((Runnable) this::checkLines);
                    continue;
                }

                if (!entry.getValue()&&lineAttempt==2){
                    if (ld != null && ld.isShowing()) {
                        ld.cancel();
                    }
                    login = false;
                    tool.showToast(getString(R.string.error_connt_server));// 连接服务器失败

                }
            } else {
                // login is cleared before the request, so a later success result takes the first
                // branch and does nothing.
                login = false;
                String domain = entry.getKey();
                // The host name is mapped to a serverLine index, and the same index is saved as a
                // string in the "line" preference for later launches.
                switch (domain) {
                    case "line-two.server.example":
                        AppSettings.getInstance().serverLine = 1;// 切换到线路二
                        tool.putPreference(LoginActivity.this, "line", "1");

                        break;
                    case "line-one.server.example":
                        AppSettings.getInstance().serverLine = 0;// 切换到线路一
                        tool.putPreference(LoginActivity.this, "line", "0");
                        break;

                    case "line-three.server.example":
                        AppSettings.getInstance().serverLine = 2;// 切换到线路三
                        tool.putPreference(LoginActivity.this, "line", "2");
                        break;
                }
                //根据线路进行登陆
                submitLogin();
                break;
            }
        }
    }
    // Builds a JSON body from userNmae, password and the fixed loginVer "timesLogin" and sends it
    // on the current serverLine. 1000 is also the value that LoginHandler's login case switches
    // on. A JSONException from building the body is only printed, and nothing is sent.
    public final void submitLogin(){
        try {
            requestSender.sendRequest(handler, AppSettings.getInstance().serverLine, 1000,
                    new JSONObject().put("user", userNmae).put("pass", password).put("loginVer", "timesLogin").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_hide:
                // Switching the transformation method while keeping focus, then moving the
                // selection back to the end, leaves the cursor after the last character in both
                // states.
                if (passwordy) {
                    bt_hide.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.open, null));
                    et_pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordy = false;
                    et_pass.requestFocus();
                    et_pass.setSelection(et_pass.getText().length());
                } else {
                    bt_hide.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.close, null));
                    et_pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordy = true;
                    et_pass.requestFocus();
                    et_pass.setSelection(et_pass.getText().length());
                }
                break;
            case R.id.bt_input_server:
                //输入IP地址
                getUserServers = new EditTextDialog(LoginActivity.this);
                // 设置对话框的确定和取消按钮监听器
                EditText getUserServer = getUserServers.editText;
                getUserServers.negativeButton.setOnClickListener(new LoginClickListener(this, getUserServer));
                getUserServers.positiveButton.setOnClickListener(new LoginDialogDismissListener(this));
                getUserServers.titleView.setText(getString(R.string.enter_domain_name_address));
                getUserServers.show();
                break;
            case R.id.bt_language:
                //切换语言
                Language = new Dialog(LoginActivity.this, R.style.BottomDialog);
                View contentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_select_language, null);
                Language.setContentView(contentView);
                ListView dialog_lv = (ListView) contentView.findViewById(R.id.list_lg);
                ArrayList<String> lgList = new ArrayList<>();
                ArrayList<Integer> resIdList = new ArrayList<>();
                resIdList.clear();
                lgList.clear();
                lgList.add(getResources().getString(R.string.chinese));
                resIdList.add(R.mipmap.id_zh);
                lgList.add(getResources().getString(R.string.chinese_complex));
                resIdList.add(R.mipmap.id_zh);
                lgList.add(getResources().getString(R.string.english));
                resIdList.add(R.mipmap.id_en);
                lgList.add(getResources().getString(R.string.russian));
                resIdList.add(R.mipmap.id_ru);
                lgList.add(getResources().getString(R.string.italy));
                resIdList.add(R.mipmap.id_it);
                lgList.add(getResources().getString(R.string.ukraine));
                resIdList.add(R.mipmap.id_uk);
                lgList.add(getResources().getString(R.string.korean));
                resIdList.add(R.mipmap.id_ko);
                lgList.add(getResources().getString(R.string.spain));
                resIdList.add(R.mipmap.id_ca);
                lgList.add(getResources().getString(R.string.portugal));
                resIdList.add(R.mipmap.id_pt);
                lgList.add(getResources().getString(R.string.vietnamese));
                resIdList.add(R.mipmap.id_vi);
                lgList.add(getResources().getString(R.string.thai));
                resIdList.add(R.mipmap.id_th);
                lgList.add(getResources().getString(R.string.arabic));
                resIdList.add(R.mipmap.id_ar);
                lgList.add(getResources().getString(R.string.hebrew));
                resIdList.add(R.mipmap.id_iw);
                lgList.add(getResources().getString(R.string.hungarian));
                resIdList.add(R.mipmap.id_hu);
                lgList.add(getResources().getString(R.string.georgia));
                resIdList.add(R.mipmap.id_ka);
                lgList.add(getResources().getString(R.string.turkey));
                resIdList.add(R.mipmap.id_tr);
                lgList.add(getResources().getString(R.string.indonesia));
                resIdList.add(R.mipmap.id_in);
                lgList.add(getResources().getString(R.string.philippines));
                resIdList.add(R.mipmap.id_tl);
                lgList.add(getResources().getString(R.string.malaysia));
                resIdList.add(R.mipmap.id_ms);
                lgList.add(getResources().getString(R.string.french));
                resIdList.add(R.mipmap.id_fr);
                lgList.add(getResources().getString(R.string.farsi));
                resIdList.add(R.mipmap.id_fa);
                lgList.add(getResources().getString(R.string.german));
                resIdList.add(R.mipmap.id_de);
                lgList.add(this.getResources().getString(R.string.hindi));
                resIdList.add(R.mipmap.id_hi);
                // 创建一个 适配器
                LanguageAdapter adapter = new LanguageAdapter(this, lgList, resIdList);
                dialog_lv.setAdapter(adapter);
                // LoginLanguageItemListener handles row taps on this list, and saveLanguage then
                // restarts the activity.
                dialog_lv.setOnItemClickListener(new LoginLanguageItemListener(this));
                //获取dialog布局
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                // The width is the screen width minus 16 dip, and the bottom margin is 8 dip. For
                // example, at a density of 3 on a 1080 px screen, the width is 1080 - 48 = 1032 px
                // and the margin is 24 px.
                lp.width = getResources().getDisplayMetrics().widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
                lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, getResources().getDisplayMetrics());
                contentView.setLayoutParams(lp);
                // The dialog closes when the user touches outside it, sits at the bottom of the
                // window, and uses the slide animation style.
                Language.setCanceledOnTouchOutside(true);
                Language.getWindow().setGravity(Gravity.BOTTOM);
                Language.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
                Language.show();
                break;
            case R.id.login_register:
                //跳转到注册界面
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_login:
                //登录
                userNmae = et_user.getText().toString().trim();
                password = et_pass.getText().toString().trim();
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // peekDecorView returns null when no decor view exists yet; the check skips hiding
                // the keyboard in that case.
                View peekDecorView = getWindow().peekDecorView();
                if (null != peekDecorView) {
                    inputMgr.hideSoftInputFromWindow(peekDecorView.getWindowToken(),
                            0);
                }
                // Both fields must be non-empty after trimming; otherwise only a toast is shown
                // and no request is made.
                if (userNmae.length() > 0 && password.length() > 0) {

                    // lineAttempt is reset so that every login tap starts probing from line one,
                    // whatever happened on earlier attempts.
                    login = true;
                    lineAttempt = 0;
                    userNmae = et_user.getText().toString().trim();
                    password = et_pass.getText().toString().trim();
                    tool.hideKeyboard();
                    // The loading dialog is shown on the UI thread before the probe starts, and it
                    // stays up until a handler reply or onLineChecked closes it.
                    ld = NetUtil.createLoadingDialog(LoginActivity.this, getString(R.string.tip_logging), true);
                    ld.show();
                    // The cast picks the Runnable overload of submit. checkLines then runs off the
                    // main thread, because its Future.get waits up to 7000 ms.
                    executorService.submit((Runnable) this::checkLines);
                } else {
                    tool.showToast(getString(R.string.tip_user_pass_not_empty));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before anything else, so that handler messages are accepted again as soon as the
        // screen is back.
        isVisibili = true;
        // Refilling on every resume overwrites any typed text with the saved values, for example
        // after returning from RegisterActivity.
        restoreSavedCredentials();
        if (statusChecker == null) {
            // The watcher reports through the handler; LoginHandler reads what 0 and 1 as
            // Bluetooth disconnected and connected, and what 6 with "BREAK;" as Wi-Fi lost.
            statusChecker = new BluetoothDisconnectWatcher(this, handler);
            statusChecker.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared when the screen stops, so that LoginHandler ignores replies that arrive while it
        // is hidden.
        isVisibili = false;
        if (statusChecker != null) {
            // The field is set back to null after unregistering, so the next onResume creates and
            // registers a fresh watcher.
            statusChecker.unregister();
            statusChecker = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isVisibili = false;
        // 移除页面
        ActivityRegistry.getInstance().unregister(this);
        if (ld != null && ld.isShowing()) {
            ld.cancel();
            ld = null;
        }
        if (handler != null) {
            // Passing null removes every pending message and callback, so nothing queued earlier
            // is delivered after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 按键事件：返回键回到桌面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen in a new task and finishes this activity, instead of going
        // back to any earlier activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            LoginActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 强制竖屏
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is requested, portrait is always passed on to the superclass.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 权限申请回调
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied permissions are only logged; the screen goes on working without asking again.
        if (100 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    Log.e(classTag, "Add Permissions fail");
                }
            }
        }
    }

    // For the CustomAdapt screen adaptation, false means sizes scale against the screen height,
    // with a design height of 750 from getSizeInDp.
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 750f;
    }

    /**
     * 获取首选项数据
     */
    private Object get(String key, Object defaultValue) {
        // Reads the private "share_data" preferences and picks the getter from the runtime type of
        // defaultValue. Any type other than String, Integer, Boolean, Float or Long returns null.
        SharedPreferences sp = getSharedPreferences("share_data", MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, ((Integer) defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, ((Boolean) defaultValue).booleanValue());
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, ((Float) defaultValue).floatValue());
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, ((Long) defaultValue).longValue());
        }

        return null;
    }

    @SuppressLint("HandlerLeak")
    public static class LoginHandler extends Handler {
        public WeakReference<LoginActivity> mLoginActivity;

        public LoginHandler(LoginActivity activity) {
            mLoginActivity = new WeakReference<LoginActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mLoginActivity.get() != null) {
                final LoginActivity activity = mLoginActivity.get();
                // The activity can be collected between the two get calls, so it is checked again.
                // A hidden screen drops the message entirely.
                if (activity == null || !activity.isVisibili) {
                    return;
                }
                // 0 and 1 carry Bluetooth state, 1000 the login reply, 1010 update data, 1020,
                // 1022 and 1023 login or connection failures, and 6 a Wi-Fi status string.
                switch (msg.what) {
                    case 0:
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.tool.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.tool.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    case 1000:
                        // 登录
                        String obj = (String) msg.obj;
                        Log.e("LOGIN_USER", "backData received");
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is null or cannot be parsed.
                        if (activity.ld != null && activity.ld.isShowing()) {
                            activity.ld.dismiss();
                        }
                        if (obj != null) {
                            // 创建一个JSON对象，将backData传递到JSON对象中
                            JSONObject json;
                            try {
                                json = new JSONObject(obj);
                                // Code 0 means success. Any other code goes to
                                // ErrorNotifier.showError, and the user stays on this screen.
                                int error = json.getInt("code");
                                if (error != 0) {
                                    // 显示错误提示
                                    activity.errorHelper.showError(error);
                                } else {
                                    // 成功则保持在共享参数中
                                    String token = json.getString("token");
                                    // The token and the credentials used for this login are saved,
                                    // so restoreSavedCredentials shows them on the next launch.
                                    activity.share.putString(activity, "token", token);
                                    activity.share.putString(activity, "user", activity.userNmae);
                                    activity.share.putString(activity, "pass", activity.password);
                                    // 转到裁切选择界面
                                    activity.startActivity(new Intent(activity, ClassifyActivity.class));// 跳转裁床选择页面
                                    // Finishing after starting ClassifyActivity keeps the login
                                    // screen out of the back stack.
                                    activity.finish();
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks "code" or "token", is
                                // only printed; the dialog is already closed, and the user sees no
                                // message.
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1010:
                        // 版本号 更新
                        String json = (String) msg.obj;
                        ApkDataInfo apkInfo;
                        try {
                            // fastjson maps the reply onto ApkDataInfo. The update dialog is shown
                            // only when the server marks an update as needed and isVersionBelow
                            // agrees for the parsed apk_version.
                            apkInfo = JSON.parseObject(json, ApkDataInfo.class);
                            if (apkInfo.getIsNeedUpdate()) {
                                // 比较版本号
                                boolean vNeedUpdate = activity.tool.isVersionBelow(Integer
                                        .parseInt(apkInfo.getInfo().getApk_version()), activity);
                                if (vNeedUpdate) {
                                    String apkInfoMsg = "";
                                    if (AppSettings.getInstance().isEnglish) {
                                        // The regex matches the four literal characters backslash,
                                        // r, backslash, n, not a real line break. Each piece is
                                        // followed by two newlines, so "A\r\nB" written that way
                                        // becomes "A", a blank line, then "B", a blank line.
                                        String[] dialogInfo = apkInfo.getInfo().getApk_information_en().split("\\\\r\\\\n");
                                        for (int i = 0; i < dialogInfo.length; i++) {
                                            apkInfoMsg = apkInfoMsg + dialogInfo[i] + "\n";
                                            apkInfoMsg = apkInfoMsg + "\n";
                                        }
                                    } else {
                                        String[] dialogInfo = apkInfo.getInfo().getApk_information().split("\\\\r\\\\n");
                                        for (int i = 0; i < dialogInfo.length; i++) {
                                            apkInfoMsg = apkInfoMsg + dialogInfo[i] + "\n";
                                            apkInfoMsg = apkInfoMsg + "\n";
                                        }
                                    }

                                    String url;
                                    // The download host follows serverLine 0 to 2. Any other value
                                    // uses buildBaseUrl. apk_url is appended directly, with no
                                    // separator added.
                                    if (AppSettings.getInstance().serverLine == 0) {
                                        url = "http://line-one.server.example" + apkInfo.getInfo().getApk_url();
                                    } else if (AppSettings.getInstance().serverLine == 1) {
                                        url = "http://line-two.server.example" + apkInfo.getInfo().getApk_url();
                                    } else if (AppSettings.getInstance().serverLine == 2) {
                                        url = "http://line-three.server.example" + apkInfo.getInfo().getApk_url();
                                    } else {
                                        url = AppSettings.getInstance().buildBaseUrl() + apkInfo.getInfo().getApk_url();
                                    }
                                    activity.showUpdateDialog(apkInfo.getInfo().getApk_version_name(), apkInfoMsg, url);
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // Any failure here, such as a missing info object or a non-numeric
                            // apk_version, is only printed, and no dialog is shown.
                            e.printStackTrace();
                        }
                        break;
                    case 1020:
                        // 登录失败
                        if (activity.ld != null && activity.ld.isShowing()) {
                            activity.ld.dismiss();
                        }
                        activity.tool.showToast(activity.getString(R.string.error_login_fails));// 登陆失败，未知错误
                        break;

                    case 1022:
                        if (activity.ld != null && activity.ld.isShowing()) {
                            activity.ld.dismiss();
                        }
                        activity.tool.showToast(activity.getString(R.string.error_networt));// 网络错误
                        break;
                    case 1023:
                        if (activity.ld != null && activity.ld.isShowing()) {
                            activity.ld.dismiss();
                        }
                        activity.tool.showToast(activity.getString(R.string.error_connt_server));// 连接服务器失败
                        break;


                    case 6:
                        String res = (String) msg.obj;
                        // Only the exact string "BREAK;" clears the Wi-Fi flag and shows a toast.
                        // Any other text is ignored, and a null obj would throw on the equals
                        // call.
                        if (res.equals("BREAK;")) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.tool.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        break;
                }
            }
        }
    }

    /*切换语言*/
    public static void saveLanguage(LoginActivity loginactivity, String Lg) {

        // Queries CollTbl to find out whether it exists. Any exception, such as a missing table,
        // sets isDbExsit to false, and the table is then created with an autoincrement _id and a
        // text lgState column.
        boolean isDbExsit = true;
        SQLiteDatabase db;
        try {
            //openOrCreatedatabase(String name,int mode,SQLiteDatabese.CursorFactory factory)
            //第一参数是创建的数据库名字;第二个参数一般为0;第三个参数为null
            db = loginactivity.openOrCreateDatabase("coll.db", MODE_PRIVATE, null);
            // Turns off write-ahead logging for this connection, so the database uses a rollback
            // journal.
            db.disableWriteAheadLogging();
            Cursor cursor = null;
            //实例化cursor
            cursor = db.query("CollTbl", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) ;
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            } else {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                db.close();
            }
        } catch (Exception ex) {
            isDbExsit = false;
            Log.e("Exceptiondb", "读写错误");
        }
        /*进行数据保存*/

        if (isDbExsit) {
            Cursor cursor = null;
            db = loginactivity.openOrCreateDatabase("coll.db", MODE_PRIVATE, null);
            //实例化cursor
            cursor = db.query("CollTbl", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // The update has no WHERE clause, so every row in CollTbl takes the new value.
                db.execSQL("update CollTbl set " + "lgState=?", new String[]{Lg});
            } else {
                ContentValues values = new ContentValues();
                values.put("lgState", Lg);
                db.insert("CollTbl", null, values);
            }
            cursor.close();
            db.close();
        } else if (!isDbExsit) {
            db = loginactivity.openOrCreateDatabase("coll.db", MODE_PRIVATE, null);
            StringBuilder dbBuilder = new StringBuilder();
            dbBuilder.append(" create table  ");
            dbBuilder.append("CollTbl");
            dbBuilder.append("(_id integer primary key autoincrement");
            dbBuilder.append(",");
            dbBuilder.append("lgState");
            dbBuilder.append(" text");
            dbBuilder.append(")");
            db.execSQL(dbBuilder.toString());
            ContentValues values = new ContentValues();
            values.put("lgState", Lg);
            db.insert("CollTbl", null, values);
            db.close();

        }



        // Only "zh" and "tw" clear isEnglish; every other code, including one not listed below,
        // sets it to true.
        if (Lg.equals("zh") || Lg.equals("tw")) {
            AppSettings.getInstance().isEnglish = false;
        } else {
            AppSettings.getInstance().isEnglish = true;
        }
        // 本地语言设置
        Resources resources = loginactivity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // On API 24 and later the locale is set through a LocaleList, which also becomes the
        // default list. Older versions only assign config.locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (Lg.equals("en")) {
                Locale locale = new Locale("en", "US");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("zh")) {
                Locale locale = new Locale("zh", "CN");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("tw")) {
                Locale locale = new Locale("zh", "TW");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("es")) {
                // Several codes map to a different locale: "es" to ca_ES, "in" to id_ID, "ph" to
                // tl_PH, "fr" to fr_CA and "fa" to fa_AF. A code not listed leaves the
                // configuration unchanged but still restarts the activity.
                Locale locale = new Locale("ca", "ES");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("it")) {
                Locale locale = new Locale("it", "IT");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ar")) {
                Locale locale = new Locale("ar", "EG");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ko")) {
                Locale locale = new Locale("ko", "KR");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("pt")) {
                Locale locale = new Locale("pt", "PT");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ru")) {
                Locale locale = new Locale("ru", "RU");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("th")) {
                Locale locale = new Locale("th", "TH");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("vi")) {
                Locale locale = new Locale("vi", "VN");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("uk")) {
                Locale locale = new Locale("uk", "UA");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("iw")) {
                Locale locale = new Locale("iw", "IL");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("hu")) {
                Locale locale = new Locale("hu", "HU");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ka")) {
                Locale locale = new Locale("ka", "GE");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("tr")) {
                Locale locale = new Locale("tr", "TR");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("in")) {
                Locale locale = new Locale("id", "ID");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ms")) {
                Locale locale = new Locale("ms", "MY");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("ph")) {
                Locale locale = new Locale("tl", "PH");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("fr")) {
                Locale locale = new Locale("fr", "CA");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("fa")) {
                Locale locale = new Locale("fa", "AF");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("de")) {
                Locale locale = new Locale("de", "DE");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else if (Lg.equals("hi")) {
                Locale locale = new Locale("hi", "IN");
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            }
        } else {
            if (Lg.equals("en")) {
                config.locale = new Locale("en", "US");
            } else if (Lg.equals("zh")) {
                config.locale = new Locale("zh", "CN");
            } else if (Lg.equals("tw")) {
                config.locale = new Locale("zh", "TW");
            } else if (Lg.equals("es")) {
                config.locale = new Locale("ca", "ES");
            } else if (Lg.equals("it")) {
                config.locale = new Locale("it", "IT");
            } else if (Lg.equals("ar")) {
                config.locale = new Locale("ar", "EG");
            } else if (Lg.equals("ko")) {
                config.locale = new Locale("ko", "KR");
            } else if (Lg.equals("pt")) {
                config.locale = new Locale("pt", "PT");
            } else if (Lg.equals("ru")) {
                config.locale = new Locale("ru", "RU");
            } else if (Lg.equals("th")) {
                config.locale = new Locale("th", "TH");
            } else if (Lg.equals("vi")) {
                config.locale = new Locale("vi", "VN");
            } else if (Lg.equals("uk")) {
                config.locale = new Locale("uk", "UA");
            } else if (Lg.equals("iw")) {
                config.locale = new Locale("iw", "IL");
            } else if (Lg.equals("hu")) {
                config.locale = new Locale("hu", "HU");
            } else if (Lg.equals("ka")) {
                config.locale = new Locale("ka", "GE");
            } else if (Lg.equals("tr")) {
                config.locale = new Locale("tr", "TR");
            } else if (Lg.equals("in")) {
                config.locale = new Locale("id", "ID");
            } else if (Lg.equals("ms")) {
                config.locale = new Locale("ms", "MY");
            } else if (Lg.equals("ph")) {
                config.locale = new Locale("tl", "PH");
            } else if (Lg.equals("fr")) {
                config.locale = new Locale("fr", "CA");
            } else if (Lg.equals("fa")) {
                config.locale = new Locale("fa", "AF");
            } else if (Lg.equals("de")) {
                config.locale = new Locale("de", "DE");
            } else if (Lg.equals("hi")) {
                config.locale = new Locale("hi", "IN");
            }
        }
        // Applies the changed configuration to this activity's Resources object before the
        // restart.
        resources.updateConfiguration(config, dm);
        Intent intent = new Intent(loginactivity, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task and starts a fresh
        // LoginActivity, so all screens rebuild their text under the new locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        loginactivity.startActivity(intent);
        loginactivity.finish();
    }

    // The title joins the localized update label, " V:" and the version name. The update button
    // dismisses the dialog and starts ApkDownloadTask with url, while cancel only dismisses it.
    public final void showUpdateDialog(String version, String info, String url) {
        new AlertDialog.Builder(this).setTitle(getString(R.string.tip_version_update) + " V:" + version).setMessage(info).setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                new ApkDownloadTask(LoginActivity.this).execute(url);
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

}
