/*
 * Drives one editing-and-cutting screen for a film template. onCreate resolves the template file
 * from one of three sources: a locally modified copy, an earlier download, or a fresh HTTP
 * download. Each successful route ends by posting message 7, so the nested MyHandler starts a
 * FileLoadRunnable on a worker thread. Background threads, OkHttp callbacks and the device stream
 * reader all report through that one handler, which changes the activity's public fields and the
 * shared AppSettings singleton. The cut flow is ordered: a cut tap sends "GETVER;", the "VER:"
 * reply records history and queries the server, and a 1009 reply is decrypted and handed to
 * PointFileWriter.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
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
import app.plot.AesCipher;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.ErrorNotifier;
import app.plot.Marker;
import app.plot.PlotCommandSet;
import app.plot.PlotData;
import app.plot.PrefsStore;
import app.plot.ServerRequests;
import app.plot.TimedFlag;
import app.plot.UiHelper;
import app.ui.dialog.CancelableTask;
import app.ui.dialog.CheckableInputDialog;
import app.http.StreamReaderThread;
import app.ui.listener.FileLoadRunnable;
import app.ui.listener.FilmCommandWriter;
import app.ui.listener.MoveBackFilmDrawer;
import app.ui.listener.PointFileWriter;
import app.ui.listener.PrinterSendTask;
import app.base.common.util.NetUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.CustomMoveView;
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is public and the listener runnables (FilmCommandWriter, PointFileWriter,
 * FileLoadRunnable, PrinterSendTask, MoveBackFilmDrawer) are handed the activity itself, so these
 * fields may be read or changed outside this class; CustomAdapt lets AutoSize scale the layout
 * from getSizeInDp and isBaseOnWidth.
 */
public class MoveBackFilmActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Separator constants for command text: a space, the ";" that ends device commands and replies
     * such as "GETVER;" and "OK;", and a CRLF line break.
     */
    public final String space = " ";
    public final String semicolon = ";";
    public final String lineBreak = "\r\n";
    /**
     * Absolute path of the app's internal files directory, set in onCreate and used as the root
     * for the template cache, the history files and file1.
     */
    public String filesDir;
    public ArrayList<Character> charList = new ArrayList<>();
    public Dialog progressDialog;
    public MyHandler handler;
    public MembraneDataCutInfo cutInfo;
    /**
     * Gate for the cut button; when false a tap only logs. This class never sets it to false.
     */
    public boolean ready = true;
    public Thread worker;
    public BluetoothDisconnectWatcher dataLoader;
    public Thread cutThread;
    public Thread saveThread;
    public Thread downloadThread;
    // 向程序服务器发送命令
    public ServerRequests cutSender = new ServerRequests();
    // 用来存储数据
    public PrefsStore prefs = new PrefsStore();
    /**
     * Remaining-use count, re-read from the "now_usable" preference on each cut tap and lowered by
     * one on each successful 1009 reply, which writes it back.
     */
    public int usableCount = 0;
    /**
     * Folder name passed to downloadBackImage; it stays empty unless a 1043 reply sets it.
     */
    public String agentName = "";
    /**
     * True from onResume until onStop or onDestroy; MyHandler drops most messages while it is
     * false.
     */
    public boolean active = true;
    /**
     * Throttles the version query: after "GETVER;" is sent it is armed for 5000 ms, and taps
     * inside that window only show a toast.
     */
    public TimedFlag verifyTimer = new TimedFlag();
    /**
     * Bounding box of the points, filled by resetBounds or recomputeBounds; -1 in all four means
     * no point has been seen yet.
     */
    public int maxX = -1;
    public int maxY = -1;
    public int minY = -1;
    public int minX = -1;
    /**
     * These two are max minus min, so a single point or an empty list gives 0.
     */
    public int boundsHeight = -1;
    public int boundsWidth = -1;
    public ErrorNotifier codeErrorHandler;
    /**
     * Pending downloads as maps with "url" and "path" keys; onCreate clears it, adds at most one
     * entry, and only index 0 is ever requested.
     */
    public ArrayList<HashMap<String, String>> downloadTasks = new ArrayList<>();
    public LinearLayout backLayout;
    public LinearLayout saveLayout;
    public CustomMoveView moveView;
    public Button cutButton;
    public Button okButton;
    public EditText codeInput;
    public UiHelper tipHelper;
    /**
     * Range mode from the previous screen: 0 and 1 go to setRangeMode with zero size, and any
     * other value n selects recordMaps entry n - 2.
     */
    public int selectId = 0;
    /**
     * Path of the template actually loaded: modelPath when a modified copy exists, otherwise the
     * download path under filesDir/data/.
     */
    public String localPath;
    public String imageCode = "";
    public String modelPath;
    /**
     * Set once a template file exists locally or a download has finished; the save area writes
     * only when it is true and otherwise just closes the screen.
     */
    public boolean fileReady = false;
    /**
     * True when the loaded template is the locally modified copy; passed to FileLoadRunnable with
     * every load.
     */
    public boolean fromLocal = false;
    public String[] fontNames = {"Arial bold.ttf", "ARIALNI.ttf", "Song.ttf", "Open Sans.ttf"};
    public List<SpClassPoint> cutPoints;

    /**
     * Because isBaseOnWidth returns false, AutoSize treats the screen height as 750 dp and scales
     * layouts to it.
     */
    @Override
    public float getSizeInDp() {
        return 750f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Order matters here: the activity is registered and the global config checked before the
     * layout is set, and MyHandler is created before any file step posts to it. A missing config
     * or mode -1 sends the user back to SplashActivity; mode 1 refreshes the config through
     * NetUtil.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消主标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 软键盘默认隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);
        AppConfig config = AppConfig.instance;
        if (config != null) {
            if (config.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else if (config.mode == 1) {
                NetUtil.refreshConfig((Context) this);
            }

        } else {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }

        setContentView(R.layout.activity_backfilm_move);

        // Read before the template paths below are built, since every cache and download path
        // starts from it.
        filesDir = getFilesDir().toString();
        // 初始化类和参数
        // 注册系统异常处理器
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setupWindow(this, true);
        NetUtil.setupTitleBar(this);
        tipHelper = new UiHelper(this);

        // The handler must exist before the file-resolution block below, which posts message 7 or
        // starts a download whose callbacks post to it.
        handler = new MyHandler(this);
        codeErrorHandler = new ErrorNotifier(this);
        // 初始化组件
        backLayout = findViewById(R.id.layout_back);
        saveLayout = findViewById(R.id.layout_save);
        moveView = findViewById(R.id.customImageView);
        cutButton = findViewById(R.id.bt_cut);
        okButton = findViewById(R.id.bt_ok);
        codeInput = findViewById(R.id.ed_pic_code);


        // 绑定事件监听器
        okButton.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        // 处理上个页面传递过来的值
        Bundle bundle = getIntent().getExtras();
        // All extras parsing sits in one try, so a missing record, a bad number or a null cutInfo
        // is printed and leaves the screen with no template loaded.
        if (bundle != null) {
            try {
                selectId = bundle.getInt("selectId");
                // Custom sizes come from recordMaps entry selectId - 2, scaled by 40; widths over
                // 100 also lose 680. For example, wSize 120 gives 120 * 40 - 680 = 4120, while
                // wSize 80 gives 3200.
                if (selectId != 0 && selectId != 1) {
                    int wSize = Integer.parseInt(AppSettings.getInstance().recordMaps.get(selectId - 2).get("wSize"));
                    int x = 0;
                    if (wSize > 100) {
                        x = wSize * 40 - 680;
                    } else {
                        x = wSize * 40;
                    }


                    // Length is never reduced, so lSize 150 gives 6000.
                    int y = Integer.parseInt(AppSettings.getInstance().recordMaps.get(selectId - 2).get("lSize")) * 40;
                    moveView.setRangeMode(selectId, x, y);
                } else {
                    moveView.setRangeMode(selectId, 0, 0);
                }
                // 接收传入的膜数据
                cutInfo = (MembraneDataCutInfo) bundle.getSerializable("MEMBRANE_CUT_DATA");

                downloadTasks.clear();
                String url;
                // Modified templates live under filesDir/data/modified/<encoded brand name>/.
                String mainPath = filesDir + "/data/modified/" + NetUtil.encodeName(cutInfo.getBrandName()) + "/";
                // serverLine 0 to 2 pick fixed upload hosts; any other value builds the base from
                // AppSettings.buildBaseUrl().
                if (AppSettings.getInstance().serverLine == 0) {
                    url = "http://mini.film-store.example/upload/";
                } else if (AppSettings.getInstance().serverLine == 1) {
                    url = "http://eu.film-store.example/upload/";
                } else if (AppSettings.getInstance().serverLine == 2) {
                    url = "http://eu.film-service.example/upload/";
                } else {
                    url = AppSettings.getInstance().buildBaseUrl() + "/upload/";
                }
                String filePath = filesDir + "/data/";

                // 把字符串转换成对象模型
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(cutInfo.getModelFileMore());// 转换成json对象
                // The model's file_more JSON holds a "files" array; only its first entry is used,
                // and an empty or missing array leaves nothing loaded.
                String filesList = object.getString("files");
                List<FilesDataInfo> data = JSON.parseArray(filesList, FilesDataInfo.class);
                if (data != null && data.size() > 0) {
                    // Preference order: the locally modified copy named <encoded file name>md.th,
                    // then a cached download under filesDir/data/, then a new download. Each
                    // branch shows the same progress dialog.
                    modelPath = mainPath + NetUtil.encodeName(data.get(0).getName()) + "md.th";  //判断有没有此文件
                    if (new File(modelPath).exists()) {
                        //模板  存在
                        localPath = modelPath;
                        fileReady = true;
                        fromLocal = true;
                        progressDialog = NetUtil.createProgressDialog(this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();

                        Message msg = handler.obtainMessage();
                        msg.what = 7;
                        msg.obj = localPath;
                        handler.sendMessage(msg);
                    } else {
                        // No modified copy exists, so fromLocal stays false and the cached
                        // download is tried.
                        localPath = filePath + data.get(0).getUrl();
                        if (new File(localPath).exists()) {
                            fileReady = true;
                            progressDialog = NetUtil.createProgressDialog(this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            Message msg = handler.obtainMessage();
                            msg.what = 7;
                            msg.obj = localPath;
                            handler.sendMessage(msg);
                        } else {
                            // 直接下载文件
                            Log.e("download init", "---");
                            // The download target is the same path the cache check uses, so a
                            // finished download is found by the branch above next time.
                            localPath = filePath + data.get(0).getUrl();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", url + data.get(0).getUrl());
                            map.put("path", localPath);
                            downloadTasks.add(map);
                            progressDialog = NetUtil.createProgressDialog(this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            // isUpdate false makes saveResponseFile post message 7 rather than
                            // 1042 once the file is written.
                            requestFile(downloadTasks.get(0).get("url"), downloadTasks.get(0).get("path"), false);
                        }
                    }

                }

            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears active, dismisses the dialog, interrupts the download, save and send threads, and
     * drops queued handler messages so none run against a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除当前活动
        active = false;
        // 解除绑定的活动
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        active = false;
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
        if (saveThread != null) {
            saveThread.interrupt();
            saveThread = null;
        }
        // Passing null removes every pending message and runnable on this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (worker != null) {
            worker.interrupt();
            worker = null;
        }

    }

    /**
     * Back always finishes the screen without saving.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:     //返回键
                finish();
                return true;
            default:  //继续分发按键事件
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Any requested orientation is replaced by portrait.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Points the shared StreamReaderThread at this handler only while a Bluetooth or Wi-Fi link is
     * up, so device replies arrive as message 6.
     */
    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected) {
            StreamReaderThread.getInstance().handler = handler;
        }
        // The null check stops a second registration; onStop unregisters the watcher and nulls it,
        // so each resume after a stop builds a new one.
        if (dataLoader == null) {
            dataLoader = new BluetoothDisconnectWatcher(this, handler);
            dataLoader.register();
        }

    }

    /**
     * Clears active and drops the disconnect watcher so it is rebuilt on the next resume.
     */
    @Override
    public void onStop() {
        super.onStop();
        active = false;
        if (dataLoader != null) {
            dataLoader.unregister();
            dataLoader = null;
        }
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_save:
                // The save area is disabled before either branch so repeated taps cannot start a
                // second writer; nothing in this method re-enables it.
                saveLayout.setEnabled(false);
                if (fileReady) {
                    // 执行保存事件
                    final List<SpClassPoint> finalClassPoint = moveView.classPoints;
                    final String finalFilePath = modelPath;
                    progressDialog = NetUtil.createProgressDialog(MoveBackFilmActivity.this, getString(R.string.tip_resource_loading) + "...", false);
                    progressDialog.show();
                    // FilmCommandWriter gets modelPath and the view's current classPoints list by
                    // reference; closing the dialog and the screen happens outside this method.
                    saveThread = new Thread(new FilmCommandWriter(this, finalFilePath, finalClassPoint));
                    saveThread.start();
                } else {
                    finish();
                }
                break;

            case R.id.bt_cut:
                // Cutting needs a live link and a matched machine. Usable counts from 1 to 10 only
                // warn; 0 or a non-numeric preference does not block the cut, and parse errors are
                // ignored.
                if (ready) {
                    if (!AppSettings.getInstance().isBluetoothConnected && !AppSettings.getInstance().isWifiConnected) {
                        if (AppSettings.getInstance().isBluetoothMode) {
                            tipHelper.showToast(getString(R.string.tip_ble_disconnect));
                        } else {
                            tipHelper.showToast(getString(R.string.tip_wifi_disconnect));
                        }
                        tipHelper.showConnectDialog(AppSettings.getInstance().isBluetoothMode);

                    } else if (AppSettings.getInstance().isMachineMatched) {
                        try {
                            usableCount = Integer.parseInt(prefs.getString2(MoveBackFilmActivity.this, "now_usable"));
                            if (usableCount < 11 && usableCount > 0) {
                                tipHelper.showToast(getString(R.string.consumable_code_tip4));
                            }
                        } catch (Exception ignored) {
                        }
                        if (!verifyTimer.active) {
                            // The reply containing "VER:" continues the cut in MyHandler case 6.
                            tipHelper.runTask("GETVER;");
                            verifyTimer.activateFor(5000L);
                        } else {
                            tipHelper.showToast(getString(R.string.show_state80));
                        }

                    } else {
                        tipHelper.showToast(getString(R.string.tip_no_match_machine));
                    }
                } else {
                    Log.e("Force set", "setting...");
                }
                break;

            case R.id.layout_back:
                finish();
                break;

            case R.id.layout_text:
                // Opens a checkable input dialog whose callback is a MoveBackFilmDrawer bound to
                // this screen.
                CheckableInputDialog inputDialog = new CheckableInputDialog(this);
                inputDialog.callback = new MoveBackFilmDrawer(MoveBackFilmActivity.this, inputDialog);
                inputDialog.show();
                break;

            case R.id.layout_photo_gallery:
                Intent intent = new Intent(MoveBackFilmActivity.this, CustomTypeNameActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_ok:
                // An empty code only shows a toast. Otherwise request 1043 is sent with the stored
                // "user" preference, and its reply picks the folder and downloads the background.
                imageCode = codeInput.getText().toString();
                if (!imageCode.isEmpty()) {

                    progressDialog = NetUtil.createProgressDialog(MoveBackFilmActivity.this, getString(R.string.show_state35) + "...", true);
                    progressDialog.show();

                    int serverIndex = AppSettings.getInstance().serverLine;
                    String user = prefs.getString2(MoveBackFilmActivity.this, "user");
                    try {
                        JSONObject object = new JSONObject();
                        object.put("user", user);
                        cutSender.sendRequest(handler, serverIndex, 1043, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    tipHelper.showToast(getString(R.string.tip_input_empty));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches url asynchronously with 15 s connect, write and read timeouts. Failures are mapped
     * to handler codes: timeout gives 1020, a refused connection 1023, and anything else 1022. A
     * response is written by saveResponseFile on OkHttp's callback thread, so the file I/O stays
     * off the main thread.
     */
    public final void requestFile(String url, final String path, final boolean isUpdate) {
        try {
            OkHttpClient okHttpCli = new OkHttpClient();
            okHttpCli = okHttpCli.newBuilder().connectTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).
                    readTimeout(15, TimeUnit.SECONDS).build();

            Request.Builder builder = new Request.Builder();
            builder.url(url);

            Request request = builder.get().build();
            Call call = okHttpCli.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e instanceof SocketTimeoutException) {
                        Message msg = new Message();
                        msg.what = 1020;
                        handler.sendMessage(msg);
                    } else if (e instanceof ConnectException) {
                        Message msg = new Message();
                        msg.what = 1023;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1022;
                        handler.sendMessage(msg);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) {
                    saveResponseFile(MoveBackFilmActivity.this, response, path, isUpdate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors pointData in place using the current bounds, so resetBounds must run first. x == 1
     * maps each X to boundsWidth - X, and y == 1 does the same for Y; for example, boundsWidth 500
     * turns X 120 into 380. Any other value leaves that axis alone.
     */
    public void shiftPoints(int x, int y) {
        if (pointData != null && pointData.size() > 0) {
            for (int i = 0; i < pointData.size(); i++) {
                for (int j = 0; j < pointData.get(i).getPointList().size(); j++) {
                    if (x == 1) {
                        int newX = boundsWidth - pointData.get(i).getPointList().get(j).getX();
                        pointData.get(i).getPointList().get(j).setX(newX);
                    }
                    if (y == 1) {
                        int newY = boundsHeight - pointData.get(i).getPointList().get(j).getY();
                        pointData.get(i).getPointList().get(j).setY(newY);
                    }
                }
            }
        }

    }


    /**
     * Rescans pointData for minimum and maximum X and Y. For example, points (100, 50) and (600,
     * 350) give minX 100, maxX 600, boundsWidth 500 and boundsHeight 300. With no points every
     * bound stays -1 and both sizes become 0.
     */
    public static void resetBounds(MoveBackFilmActivity act) {
        act.minX = -1;
        act.minY = -1;
        act.maxY = -1;
        act.maxX = -1;
        act.boundsWidth = -1;
        act.boundsHeight = -1;
        if (act.pointData != null && act.pointData.size() > 0) {
            for (int i = 0; i < act.pointData.size(); i++) {
                for (int j = 0; j < act.pointData.get(i).getPointList().size(); j++) {
                    int x = act.pointData.get(i).getPointList().get(j).getX();
                    int y = act.pointData.get(i).getPointList().get(j).getY();
                    // The all -1 test detects the first point, which seeds all four bounds before
                    // later points widen them.
                    if (act.maxX == -1 && act.minX == -1 && act.maxY == -1 && act.minY == -1) {
                        act.maxX = x;
                        act.minX = x;
                        act.minY = y;
                        act.maxY = y;
                    } else {
                        act.maxX = Math.max(x, act.maxX);
                        act.maxY = Math.max(y, act.maxY);
                        act.minX = Math.min(x, act.minX);
                        act.minY = Math.min(y, act.minY);
                    }

                }
            }
        }

        act.boundsHeight = act.maxY - act.minY;
        act.boundsWidth = act.maxX - act.minX;
    }


    /**
     * Input is Base64 ciphertext followed by a 16-character key. The substrings sit outside the
     * try, so a string shorter than 16 characters throws to the caller, while decode and decrypt
     * errors are only logged. On success decodedText is reset and PointFileWriter starts on
     * saveThread.
     */
    public final void decryptAndLoad(String tmpPlotData) {

        String key = tmpPlotData.substring(tmpPlotData.length() - 16, tmpPlotData.length());
        String strTempEncode = tmpPlotData.substring(0, tmpPlotData.length() - 16);
        try {

            byte[] contentBytesDec = Base64.decode(strTempEncode, Base64.NO_WRAP);
            byte[] part = new byte[16];
            String decoded = "";
            // Decrypts in 16-byte blocks and zero-pads a short last block. For example, 40 bytes
            // give blocks at 0, 16 and 32, and the last holds 8 data bytes and 8 zeros. The part
            // buffer is fully overwritten for each block.
            for (int i = 0; i < contentBytesDec.length; i += 16) {
                for (int j = 0; j < 16; j++) {
                    if (contentBytesDec.length - i < 16) {
                        if (j + i > contentBytesDec.length - 1) {
                            part[j] = 0;
                        } else {
                            part[j] = contentBytesDec[j + i];
                        }
                    } else {
                        part[j] = contentBytesDec[j + i];
                    }

                }
                String res = AesCipher.decrypt(key, part);
                decoded += res;
            }
            if (decoded != null) {
                decodedText = "";
                saveThread = new Thread(new PointFileWriter(this));
                saveThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dec error", e.toString());
        }
    }

    /**
     * Uses the same key split and block loop as decryptAndLoad, but returns the plaintext of every
     * block joined together, or null when decoding or decryption throws.
     */
    public static String decryptText(MoveBackFilmActivity act, String tmp_vlue) {
        String key = tmp_vlue.substring(tmp_vlue.length() - 16, tmp_vlue.length());
        String strTempEncode = tmp_vlue.substring(0, tmp_vlue.length() - 16);
        try {

            byte[] contentBytesDec = android.util.Base64.decode(strTempEncode, Base64.NO_WRAP);
            byte[] part = new byte[16];

            String decoded = "";
            for (int i = 0; i < contentBytesDec.length; i += 16) {

                for (int j = 0; j < 16; j++) {

                    if (contentBytesDec.length - i < 16) {
                        if (j + i > contentBytesDec.length - 1) {
                            part[j] = 0;
                        } else {
                            part[j] = contentBytesDec[j + i];
                        }
                    } else {
                        part[j] = contentBytesDec[j + i];
                    }
                }

                String res = AesCipher.decrypt(key, part);
                decoded += res;
            }
            return decoded;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dec error", e.toString());
            return null;
        }
    }

    //下载文件并保存
    public static void saveResponseFile(MoveBackFilmActivity act, Response response, String path, boolean flag) {

        // A non-2xx status closes the response and reports 1022 without touching the disk.
        if (!response.isSuccessful()) {
            response.close();
            act.handler.sendEmptyMessage(1022);
            return;
        }
        InputStream input = response.body().byteStream();
        FileOutputStream outputStream = null;
        boolean failed = false;
        // Creates any missing parent folders before the file is opened.
        act.isFolderExists(path);
        File newFile = new File(path);
        try {
            outputStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[2048];
            int hasRead = 0;
            // Copies in 2 KB chunks until read returns -1.
            while ((hasRead = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, hasRead);
            }
            input.close();
            outputStream.flush();
            outputStream.close();

        } catch (FileNotFoundException e) {
            failed = true;
            e.printStackTrace();
        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A failed copy deletes the partial file and reports 1022, so the cache check in onCreate
        // does not pick up a truncated template.
        if (failed) {
            newFile.delete();
            act.handler.sendEmptyMessage(1022);
            return;
        }
        // fileReady is set on the callback thread before the message is posted; 7 and 1042 both
        // carry the path and are handled the same way.
        act.fileReady = true;
        Message msg = act.handler.obtainMessage();
        if (!flag) {
            msg.what = 7;  //文件下载完毕
            msg.obj = path;
            act.handler.sendMessage(msg);
        } else {
            msg.what = 1042;
            msg.obj = path;
            act.handler.sendMessage(msg);
        }
    }

    /**
     * Drops the last path segment and creates that folder with its parents, so "/x/data/a/b.plt"
     * gives "/x/data/a". Errors are only logged, and the method returns true whatever happens.
     */
    public boolean isFolderExists(String path) {
        try {
            String[] paths = path.split("/");
            if (paths != null && paths.length > 0) {
                String folderPath = path.replace("/" + paths[paths.length - 1], "");
                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } catch (Exception e) {
            Log.e("isFolderExists==", e.toString());
        }
        return true;
    }

    /**
     * Builds the background image address from the agent folder and imageCode; an empty folder
     * leaves out the extra path segment. The file goes to the app's external files dir under
     * download/<imageCode>.jpg, the download runs on a new thread, and the Marker receives the
     * outcome.
     */
    public final void downloadBackImage(String pictureCode) {
        String urlString;
        if (pictureCode.equals("")) {
            urlString = "http://www.film-service.example/upload/backimg/" + pictureCode + imageCode + ".jpg";
        } else {
            urlString = "http://www.film-service.example/upload/backimg/" + pictureCode + "/" + imageCode + ".jpg";
        }
        String target = getExternalFilesDir(null).getAbsolutePath() + "/download/" + imageCode + ".jpg";
        Marker listener = new Marker() {
            @Override
            public void onFailure(String error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                tipHelper.showToast(getString(R.string.pic_unexit));
                Log.e("MainActivity", "下载失败: " + error);
            }

            @Override
            public void onSuccess(String path) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // On success the decoded bitmap replaces the view's background and a redraw is
                // requested; a failure closes the dialog and shows a not-found toast.
                moveView.backgroundBitmap = BitmapFactory.decodeFile(path);
                moveView.invalidate();
            }
        };
        new Thread(() -> NetUtil.downloadFile(urlString, target, listener)).start();
    }

    /**
     * Holds only a weak reference, so pending messages do not keep a finished activity in memory.
     * Results from worker threads, OkHttp callbacks and the device stream all arrive here and run
     * on the thread of the looper it was created on, the main thread for the instance made in
     * onCreate.
     */
    @SuppressLint("HandlerLeak")
    public static class MyHandler extends Handler {
        /**
         * Last string payload from message 6, 1009 or 1043, kept between messages.
         */
        public String lastMessage;
        public WeakReference<MoveBackFilmActivity> activityRef;

        public MyHandler(MoveBackFilmActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        // 消息监听处理
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            MoveBackFilmActivity act = activityRef.get();
            // While the screen is inactive, a finishing activity ignores everything. Otherwise
            // only file loading (7, 1042), the layout update 1039 and the network errors 1020,
            // 1022 and 1023 get through, so work started before pausing still completes.
            if (act == null || (!act.active && (act.isFinishing() || (msg.what != 7 && msg.what != 1042 && msg.what != 1039 && msg.what != 1020 && msg.what != 1022 && msg.what != 1023)))) {
                return;
            }
            switch (msg.what) {
                // Link state: 1 means connected and 0 closed; the shared flag is updated before
                // the toast.
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    act.tipHelper.showToast(act.getString(R.string.tip_ble_connected));
                    break;
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    act.tipHelper.showToast(act.getString(R.string.tip_ble_close));
                    break;
                case 1020:
                    Dialog dialog1 = act.progressDialog;
                    if (dialog1 != null && dialog1.isShowing()) {
                        act.progressDialog.dismiss();
                    }
                    act.tipHelper.showToast(act.getString(R.string.response_timeout));
                    break;
                // Device reply text: "BREAK;", a line containing "VER:", "FAIL;" and "OK;" are
                // recognised, and anything else is ignored.
                case 6:  //底层返回指令串
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        if (lastMessage.equals("BREAK;")) {
                            Message message = new Message();
                            message.what = 3;
                            act.handler.sendMessage(message);
                        }
                        if (lastMessage.contains("VER:")) {
                            // A version containing ".T" sets isDefaultSet, which changes both the
                            // OK toast below and the command string built in buildCutData.
                            // cutReported is reset so the next OK can report once.
                            if (lastMessage.contains(".T")) {
                                AppSettings.getInstance().isDefaultSet = true;
                            } else {
                                AppSettings.getInstance().isDefaultSet = false;
                            }
                            AppSettings.getInstance().cutReported = false;
                            String name = act.cutInfo.getMembraneName() + "<" + act.cutInfo.getBrandName() + ">";
                            String enName = act.cutInfo.getMembraneEnName() + "<" + act.cutInfo.getBrandEnName() + ">";
                            // Snapshot of the model, stored as this entry's JSON line in
                            // product_info.
                            com.alibaba.fastjson.JSONObject product = new com.alibaba.fastjson.JSONObject();
                            product.put("size", act.cutInfo.getModelSize());
                            product.put("x", act.cutInfo.getModelX());
                            product.put("y", act.cutInfo.getModelY());
                            product.put("url", act.cutInfo.getModelUrl());
                            product.put("file_more", act.cutInfo.getModelFileMore());
                            product.put("brand_id", act.cutInfo.getModelBrandId());
                            product.put("model_id", act.cutInfo.getModelModelId());
                            product.put("membrane_id", act.cutInfo.getModelMemBraneId());
                            product.put("select_type", act.cutInfo.getSelectType());
                            String productJson = product.toJSONString();
                            // 更新切割历史记录，已有的型号替换原位置，否则追加（最多 20 条）
                            try {
                                // History is three parallel lists of equal length: queuedItems
                                // holds the local name, completedItems the English name and
                                // failedItems the product JSON. A match on either name replaces
                                // that slot in all three; lists of unequal length are cleared
                                // first.
                                int found = 0;
                                if (AppSettings.getInstance().completedItems != null
                                        && AppSettings.getInstance().queuedItems != null
                                        && AppSettings.getInstance().failedItems != null
                                        && AppSettings.getInstance().completedItems.size() == AppSettings.getInstance().queuedItems.size()
                                        && AppSettings.getInstance().queuedItems.size() == AppSettings.getInstance().failedItems.size()) {
                                    for (int j = 0; j < AppSettings.getInstance().queuedItems.size(); j++) {
                                        if (AppSettings.getInstance().queuedItems.get(j).equals(name)
                                                || AppSettings.getInstance().completedItems.get(j).equals(enName)) {
                                            AppSettings.getInstance().completedItems.set(j, enName);
                                            AppSettings.getInstance().queuedItems.set(j, name);
                                            AppSettings.getInstance().failedItems.set(j, productJson);
                                            found = 1;
                                            break;
                                        }
                                    }
                                } else {
                                    AppSettings.getInstance().completedItems.clear();
                                    AppSettings.getInstance().queuedItems.clear();
                                    AppSettings.getInstance().failedItems.clear();
                                }
                                // With no match the entry is appended. Example: with 20 entries,
                                // index 0 is removed from all three lists and the new entry
                                // becomes index 19.
                                if (found == 0) {
                                    if (AppSettings.getInstance().completedItems != null
                                            && AppSettings.getInstance().queuedItems != null
                                            && AppSettings.getInstance().failedItems != null
                                            && AppSettings.getInstance().completedItems.size() == AppSettings.getInstance().queuedItems.size()
                                            && AppSettings.getInstance().queuedItems.size() == AppSettings.getInstance().failedItems.size()
                                            && AppSettings.getInstance().queuedItems.size() == 20) {
                                        AppSettings.getInstance().completedItems.remove(0);
                                        AppSettings.getInstance().queuedItems.remove(0);
                                        AppSettings.getInstance().failedItems.remove(0);
                                    }
                                    AppSettings.getInstance().completedItems.add(enName);
                                    AppSettings.getInstance().queuedItems.add(name);
                                    AppSettings.getInstance().failedItems.add(productJson);
                                }
                            } catch (Exception e) {
                                // Any failure while updating leaves all three lists empty rather
                                // than out of step.
                                AppSettings.getInstance().completedItems.clear();
                                AppSettings.getInstance().queuedItems.clear();
                                AppSettings.getInstance().failedItems.clear();
                            }
                            // Each list is rewritten in full, one CRLF-terminated line per entry:
                            // queuedItems to history_info, completedItems to en_history_info and
                            // failedItems to product_info. An empty list leaves its old file
                            // untouched.
                            if (AppSettings.getInstance().queuedItems != null && AppSettings.getInstance().queuedItems.size() > 0) {
                                try {
                                    File file = new File(act.filesDir, "history_info");
                                    FileOutputStream fout = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");
                                    for (int i = 0; i < AppSettings.getInstance().queuedItems.size(); i++) {
                                        writer.write(AppSettings.getInstance().queuedItems.get(i));
                                        writer.write("\r\n");
                                    }
                                    writer.flush();
                                    writer.close();
                                    fout.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (AppSettings.getInstance().completedItems != null && AppSettings.getInstance().completedItems.size() > 0) {
                                try {
                                    File file = new File(act.filesDir, "en_history_info");
                                    FileOutputStream fout = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");
                                    for (int i = 0; i < AppSettings.getInstance().completedItems.size(); i++) {
                                        writer.write(AppSettings.getInstance().completedItems.get(i));
                                        writer.write("\r\n");
                                    }
                                    writer.flush();
                                    writer.close();
                                    fout.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (AppSettings.getInstance().failedItems != null && AppSettings.getInstance().failedItems.size() > 0) {
                                try {
                                    File file = new File(act.filesDir, "product_info");
                                    FileOutputStream fout = new FileOutputStream(file);
                                    OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");
                                    for (int i = 0; i < AppSettings.getInstance().failedItems.size(); i++) {
                                        writer.write(AppSettings.getInstance().failedItems.get(i));
                                        writer.write("\r\n");
                                    }
                                    writer.flush();
                                    writer.close();
                                    fout.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A progress dialog covers the membrane query that follows, sent with
                            // the stored token and the model's membrane id.
                            act.progressDialog = NetUtil.createProgressDialog(act, act.getString(R.string.show_state35) + "...", true);
                            act.progressDialog.show();
                            act.cutSender.queryMembrane(act.handler, AppSettings.getInstance().serverLine,
                                    act.prefs.getString2(act, "token"), act.cutInfo.getModelMemBraneId());
                        }

                        // FAIL marks the cut as reported, so the next OK shows the plain
                        // completion toast.
                        if (lastMessage.equals("FAIL;")) {
                            AppSettings.getInstance().cutReported = true;
                            act.tipHelper.showToast(act.getString(R.string.show_state50));
                        }
                        // Without the default set, the first OK after a version check shows
                        // show_state52 and sets cutReported; later OKs show cut_complete.
                        if (lastMessage.equals("OK;")) {
                            if (AppSettings.getInstance().isDefaultSet) {
                                act.tipHelper.showToast(act.getString(R.string.cut_complete));
                            } else {
                                if (!AppSettings.getInstance().cutReported) {
                                    AppSettings.getInstance().cutReported = true;
                                    act.tipHelper.showToast(act.getString(R.string.show_state52));
                                } else {
                                    act.tipHelper.showToast(act.getString(R.string.cut_complete));
                                }
                            }
                        }
                    }

                    break;
                // Sends filesDir/file1 through PrinterSendTask with a cancelable progress dialog;
                // the thread is kept in worker so onDestroy can interrupt it.
                case 9: {
                    String path = act.filesDir + "/file1";
                    View dialogView = act.getLayoutInflater().inflate(R.layout.send_file_dialog, null);
                    RoundProgressBar rp = dialogView.findViewById(R.id.roundProgressBar2);
                    CancelableTask dialog = new CancelableTask(act, dialogView, R.style.MyDialogOne);
                    dialog.setCancelable(true);
                    dialog.show();
                    act.worker = new Thread(new PrinterSendTask(act, path, rp, dialog));
                    act.worker.start();
                    break;
                }
                // Fits the plot into the view at half size and builds its drawing rectangles.
                // Nothing changes until the view has been measured, because a zero view width or
                // height skips the block.
                case 1039: {
                    if (act.progressDialog != null && act.progressDialog.isShowing()) {
                        act.progressDialog.cancel();
                    }
                    // 更新矩形视图数据
                    CustomMoveView view = act.moveView;
                    List<SpClassPoint> list = act.pointData;
                    int plotWidth = act.sizeInfo.width;
                    int plotHeight = act.sizeInfo.height;
                    int viewWidth = view.viewWidth;
                    if (viewWidth != 0) {
                        int viewHeight = view.viewHeight;
                        if (viewHeight != 0) {
                            view.dataWidth = plotWidth;
                            view.dataHeight = plotHeight;
                            // Example: a 1000 x 1500 view and a 400 x 500 plot give min(1000 /
                            // 800, 1500 / 1000) = 1.25, so the image is 500 x 625, centred at left
                            // 250 and top 437.5.
                            float scale = Math.min((float) viewWidth / (view.dataWidth * 2),
                                    (float) viewHeight / (view.dataHeight * 2));
                            view.scale = scale;
                            float scaledWidth = view.dataWidth * scale;
                            float scaledHeight = view.dataHeight * scale;
                            float left = (view.viewWidth - scaledWidth) / 2.0F;
                            float top = (view.viewHeight - scaledHeight) / 2.0F;
                            int currentHeight = view.viewHeight;
                            // arrowRect is inset 120 px on each side and 18 percent of the height
                            // top and bottom; height 1500 gives margin 270 and, with width 1000,
                            // the rect 120, 270, 880, 1230.
                            float margin = (float) (currentHeight * 0.18);
                            view.arrowRect = new RectF(120.0F, margin, view.viewWidth - 120, currentHeight - margin);
                            float right = scaledWidth + left;
                            float bottom = scaledHeight + top;
                            view.imageRect = new RectF(left, top, right, bottom);
                            RectF imageRect = view.imageRect;
                            float imageLeft = imageRect.left;
                            // highlightRect is a strip baseOffset * scale wide just left of the
                            // image, and boundsRect spans that strip plus the image.
                            view.highlightRect = new RectF(imageLeft - view.baseOffset * view.scale, imageRect.top,
                                    imageLeft, imageRect.bottom);
                            view.boundsRect = new RectF(view.imageRect.left - view.baseOffset * view.scale, top, right, bottom);
                            // The view now shares pointData itself, so edits made in the view
                            // change this same list.
                            view.classPoints = list;
                            view.invalidate();
                        }
                    }
                    break;
                }
                // Server reply with cut data. Code 0 with data spends one use and saves the new
                // count before loading. is_plt 1 skips decryption and starts PointFileWriter
                // directly; otherwise the data goes through decryptAndLoad. Other codes close the
                // dialog and show the error, and parse failures are silently dropped.
                case 1009:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        try {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(lastMessage);
                            int code = object.getInteger("code");
                            if (code == 0) {
                                String data = object.getString("data");
                                if (data != null) {
                                    act.usableCount--;
                                    act.prefs.putString(act, "now_usable", String.valueOf(act.usableCount));
                                    boolean isPlt = object.getInteger("is_plt") == 1;

                                    if (isPlt) {
                                        act.decodedText = "";
                                        act.saveThread = new Thread(new PointFileWriter(act));
                                        act.saveThread.start();
                                    } else {
                                        act.decryptAndLoad(data);
                                    }


                                }
                            } else {
                                Dialog dialog2 = act.progressDialog;
                                if (dialog2 != null && dialog2.isShowing()) {
                                    act.progressDialog.cancel();
                                }
                                act.codeErrorHandler.showError(code);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                // Agent lookup reply: when "data" has more than one element, the last one is the
                // agent folder. Otherwise the "agent" field is used, with two specific values
                // mapped to no folder, and a missing field keeps the previous value. Every code 0
                // reply is followed by the background download.
                case 1043:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        try {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(lastMessage);
                            int code = object.getInteger("code");
                            if (code == 0) {
                                JSONArray jsonArray = object.getJSONArray("data");
                                if (jsonArray.size() > 1) {
                                    act.agentName = jsonArray.getString(jsonArray.size() - 1);
                                } else {
                                    String file = object.getString("agent");
                                    if (file != null) {
                                        if (file.equals("xiao") || file.equals("yue")) {
                                            act.agentName = "";
                                        } else {
                                            act.agentName = object.getString("agent");
                                        }
                                    }
                                }
                                act.downloadBackImage(act.agentName);
                            } else {
                                if (act.progressDialog != null && act.progressDialog.isShowing()) {
                                    act.progressDialog.cancel();
                                }
                                act.codeErrorHandler.showError(code);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                // Both codes load the file at msg.obj on downloadThread, with fromLocal marking
                // its source; onDestroy interrupts that thread.
                case 7:
                case 1042:
                    String downLoadUrl = (String) msg.obj;
                    if (downLoadUrl != null) {
                        act.downloadThread = new Thread(new FileLoadRunnable(act, downLoadUrl, act.fromLocal));
                        act.downloadThread.start();

                    }
                    break;
                // Generic network or HTTP failure: closes the dialog and shows the network error
                // toast; 1023 covers a refused connection and 1020 a timeout.
                case 1022:
                    Dialog dialog3 = act.progressDialog;
                    if (dialog3 != null && dialog3.isShowing()) {
                        act.progressDialog.dismiss();
                    }
                    act.tipHelper.showToast(act.getString(R.string.error_networt));
                    break;
                case 1023:
                    Dialog dialog4 = act.progressDialog;
                    if (dialog4 != null && dialog4.isShowing()) {
                        act.progressDialog.dismiss();
                    }
                    act.tipHelper.showToast(act.getString(R.string.error_connt_server));
                    break;
            }
        }
    }

    /**
     * Point groups shared with the view; case 1039 hands this list to moveView, and resetBounds
     * and shiftPoints work on it.
     */
    public List<SpClassPoint> pointData = new ArrayList<>();
    /**
     * Reset to empty before each PointFileWriter run.
     */
    public String decodedText;
    /**
     * Plot width and height read by case 1039 to size the view.
     */
    public PlotData sizeInfo = new PlotData();
    public PlotData sizeInfoCopy = new PlotData();

    /**
     * Keeps the skipped-path list in step with this template: restore true adds modelPath if
     * absent, and restore false removes it if present. The whole list is then rewritten to
     * modified_info, one path per CRLF line, or the file is deleted when the list is empty, and
     * finally the screen closes.
     */
    public static void saveModifiedFile(MoveBackFilmActivity ctx, boolean restore) {

        // 判断是否出现无效文件，切无效文件路径是否在路径集合里
        int valid = 0;
        // The loop stops at the first match, so a duplicated path loses only its first copy.
        if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0 && ctx.modelPath != null) {
            for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                if (ctx.modelPath.equals(AppSettings.getInstance().skippedItems.get(i))) {
                    valid = 1;
                    if (!restore) {
                        // 无效文件去除元素
                        AppSettings.getInstance().skippedItems.remove(i);
                    }
                    break;

                }

            }
        }
        if (valid == 0 && restore) {
            if (ctx.modelPath != null) {
                // 无效文件添加元素
                AppSettings.getInstance().skippedItems.add(ctx.modelPath);
            }
        }
        if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0) {  //把路径列表保存到内部文件 modified_info
            try {
                File file = new File(ctx.filesDir, "modified_info");
                FileOutputStream fout = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(fout, "UTF-8");
                for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {  // 每行写入一个路径
                    writer.write(AppSettings.getInstance().skippedItems.get(i));
                    writer.write("\r\n");
                }
                // 保存数据
                writer.flush();  //缓存区的数据写到文件中
                writer.close();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ctx.tipHelper.deleteFile(ctx.filesDir, "modified_info");
        }

        if (ctx.progressDialog != null && ctx.progressDialog.isShowing()) {
            ctx.progressDialog.dismiss();
        }
        ctx.finish();
    }

    /**
     * Runs the same bounds scan as resetBounds over the given list. When isCorrect is true, each Y
     * then becomes boundsHeight - Y; for example, Y values from 0 to 300 give height 300, so 50
     * becomes 250.
     */
    public static void recomputeBounds(MoveBackFilmActivity act, boolean isCorrect, List<SpClassPoint> pointData) {
        act.minX = -1;
        act.minY = -1;
        act.maxY = -1;
        act.maxX = -1;
        act.boundsWidth = -1;
        act.boundsHeight = -1;
        if (pointData != null && pointData.size() > 0) {
            for (int i = 0; i < pointData.size(); i++) {
                for (int j = 0; j < pointData.get(i).getPointList().size(); j++) {
                    int x = pointData.get(i).getPointList().get(j).getX();
                    int y = pointData.get(i).getPointList().get(j).getY();
                    if (act.maxX == -1 && act.minX == -1 && act.maxY == -1 && act.minY == -1) {
                        act.maxX = x;
                        act.minX = x;
                        act.minY = y;
                        act.maxY = y;
                    } else {
                        act.maxX = Math.max(x, act.maxX);
                        act.maxY = Math.max(y, act.maxY);
                        act.minX = Math.min(x, act.minX);
                        act.minY = Math.min(y, act.minY);
                    }

                }
            }
        }
        act.boundsHeight = act.maxY - act.minY;
        act.boundsWidth = act.maxX - act.minX;
        if (pointData != null && pointData.size() > 0) {
            for (int i = 0; i < pointData.size(); i++) {
                for (int j = 0; j < pointData.get(i).getPointList().size(); j++) {
                    if (isCorrect) {
                        int newY = act.boundsHeight - pointData.get(i).getPointList().get(j).getY();
                        pointData.get(i).getPointList().get(j).setY(newY);
                    }
                }
            }
        }

    }

    /**
     * Parses the command file, updates its bounds, applies the mirror settings, then fits or
     * shifts the points and renders them. Any exception returns the empty string, so callers must
     * treat "" as failure.
     */
    public static String buildCutData(MoveBackFilmActivity ctx, String filePath) {

        PlotCommandSet commandSet = new PlotCommandSet();
        String cutCommands = "";
        try {
            // 读取数据文件并解析切割命令
            commandSet.parseCommands(ctx.tipHelper.readFile(filePath));
            commandSet.updateBounds();
            long w = 0;
            long h = 0;
            // The X-mirror setting calls flipPoints(0, 1) and the Y-mirror setting calls
            // flipPoints(1, 0); both can apply in turn.
            if (AppSettings.getInstance().isXMirror) {
                commandSet.flipPoints(0, 1);
            }
            if (AppSettings.getInstance().isYMirror) {
                commandSet.flipPoints(1, 0);
            }
            // Page 102 keeps width and height and swaps the point axes; every other page swaps the
            // width and height passed to the fit below instead.
            if (AppSettings.getInstance().pageIndex != 102) {
                w = commandSet.height;
                h = commandSet.width;
            } else {
                w = commandSet.width;
                h = commandSet.height;
                commandSet.swapXY();
            }
            // Centre cut: size index 0 or 1 uses fitToScreen with the film type, and higher
            // indexes use recordMaps entry index - 2 scaled by 40.
            if (AppSettings.getInstance().isCentreCut) {
                if (AppSettings.getInstance().cutSizeIndex == 0 || AppSettings.getInstance().cutSizeIndex == 1) {
                    // 缩放比例
                    commandSet.fitToScreen(w, h, AppSettings.getInstance().cutSizeIndex, AppSettings.getInstance().filmType);
                } else {
                    // 原始模型的宽高
                    int width = Integer.parseInt(AppSettings.getInstance().recordMaps.get(AppSettings.getInstance().cutSizeIndex - 2).get("wSize"));
                    int scaleWidth = 0;
                    // The 680 reduction applies to width on non-102 pages above 100 and to height
                    // on page 102. For example, wSize 120 and lSize 150 give 4120 x 6000 on other
                    // pages and 4800 x 5320 on page 102.
                    if (AppSettings.getInstance().pageIndex == 102 || width <= 100) {
                        scaleWidth = width * 40;
                    } else {
                        scaleWidth = width * 40 - 680;
                    }

                    int height = Integer.parseInt(AppSettings.getInstance().recordMaps.get(AppSettings.getInstance().cutSizeIndex - 2).get("lSize"));

                    int scaleHeight = 0;
                    if (AppSettings.getInstance().pageIndex == 102) {
                        scaleHeight = height * 40 - 680;
                    } else {
                        scaleHeight = height * 40;
                    }
                    commandSet.fitToSize(w, h, scaleWidth, scaleHeight);
                }
            } else {
                // Without centre cut, the points are only moved by shiftXBy120.
                commandSet.shiftXBy120();
            }


            // 获取命令字符串
            if (AppSettings.getInstance().pageIndex == 102) {
                // The first flag is true only on page 102; the second is isDefaultSet from the
                // last version reply.
                cutCommands = commandSet.toCommandString(true, AppSettings.getInstance().isDefaultSet);
            } else {
                cutCommands = commandSet.toCommandString(false, AppSettings.getInstance().isDefaultSet);
            }
        } catch (Exception ignored) {
        }
        return cutCommands;
    }

}
