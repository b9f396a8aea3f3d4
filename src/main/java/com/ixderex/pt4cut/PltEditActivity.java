/*
 * Lets the user view, select and extend the point groups of one film outline, then save the result
 * to an edited copy. Loading picks the first existing source: the edited file, a cached copy under
 * files/data, or a download from the selected server. Every source ends in a handler message 7 on
 * the main thread, which parses the file, shifts it to the origin and feeds both the drawing view
 * and the group grid. Network, file and Bluetooth threads report back only through
 * PltActivityHandler, which drops most messages once the screen is inactive. Saving runs
 * PltFileSaveTask on a worker thread, and finishAndRecord keeps the modified_info list of edited
 * files in step.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import ui.adapter.PointGridAdapter;
import app.ui.listener.PltEditDrawListener;
import app.ui.listener.PltFileSaveTask;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.PlotData;
import app.plot.UiHelper;
import app.plot.CrashHandler;
import app.plot.AesCipher;
import app.plot.PlatformHostnameVerifier;
import app.plot.AppSettings;
import app.ui.dialog.TinyInputDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.DrawPltView;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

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

/**
 * Portrait-only screen whose state lives in public fields so that the static helpers, the handler
 * and the listener/task classes can reach it. pointClasses is the list that the view, the grid and
 * the save all work on.
 */
public class PltEditActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    public LinearLayout backLayout, saveLayout;
    public UiHelper helper;
    public CheckBox selectAllBox;
    public boolean active = true;
    public Dialog progressDialog;
    public MembraneDataCutInfo cutInfo;
    public String filesDirPath, modelPath, targetPath;
    //文件下载地址和保存地址
    public ArrayList<HashMap<String, String>> downloadTasks = new ArrayList<>();
    public DrawPltView pltView;
    public GridView gridView;
    public PointGridAdapter pointAdapter;
    public PltActivityHandler handler;
    public Thread loadThread;
    public ImageView addButton;
    /**
     * Parses the loaded file. After message 7, pointClasses refers to this object's points list
     * rather than a copy, so edits through either name touch the same groups.
     */
    public PlotData pltDocument = new PlotData();
    public List<SpClassPoint> pointClasses = new ArrayList<>();
    public BluetoothDisconnectWatcher connectionMonitor;
    /**
     * Set once the source file is known to be on disk; the save button only writes when this is
     * true and otherwise just closes the screen.
     */
    public boolean downloaded = false;
    public final String spaceSeparator = " ";
    public final String semicolon = ";";
    public final String lineBreak = "\r\n";
    /**
     * Filled only by the static computeBounds(activity). -1 means nothing has been computed yet,
     * and mirrorPoints reads widthRange and heightRange.
     */
    public int maxX = -1, maxY = -1, minY = -1, minX = -1, heightRange = -1, widthRange = -1;
    public boolean allSelected = false;

    /**
     * Main-thread receiver for every background result. It holds the activity weakly so that a
     * queued message can't keep a destroyed screen alive. Codes handled here: 0 and 1 for
     * Bluetooth off/on, 7 for a file ready to parse, 1020/1022/1023 for network failures.
     */
    @SuppressLint("HandlerLeak")
    public static class PltActivityHandler extends Handler {
        public WeakReference<PltEditActivity> activityRef;

        public PltActivityHandler(PltEditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            PltEditActivity context = activityRef.get();
            if (context != null) {
                // While inactive, only code 7 and the three network errors pass, so a load or a
                // failed download still closes its dialog after onStop. Once the activity is
                // finishing, every message is dropped.
                if (!context.active && (context.isFinishing() || (msg.what != 7 && msg.what != 1020 && msg.what != 1022 && msg.what != 1023))) return;
                switch (msg.what) {
                    case 0:
                        //同步蓝牙状态
                        AppSettings.getInstance().isBluetoothConnected = false;
                        //弹出设备关闭提示
                        context.helper.showToast(context.getString(R.string.tip_ble_close));
                        break;
                    case 1020://连接服务器超时
                        if (context.progressDialog != null && context.progressDialog.isShowing())
                            context.progressDialog.dismiss();
                        context.helper.showToast(context.getString(R.string.response_timeout));
                        break;
                    case 1022://网络异常
                        if (context.progressDialog != null && context.progressDialog.isShowing())
                            context.progressDialog.dismiss();
                        context.helper.showToast(context.getString(R.string.error_networt));
                        break;
                    case 1023://无法连接服务器
                        if (context.progressDialog != null && context.progressDialog.isShowing())
                            context.progressDialog.dismiss();
                        context.helper.showToast(context.getString(R.string.error_connt_server));
                        break;
                    case 1:
                        AppSettings.getInstance().isBluetoothConnected = true;
                        //弹出设备启动提示
                        context.helper.showToast(context.getString(R.string.tip_ble_connected));
                        break;
                    case 7:
                        if (context.progressDialog != null && context.progressDialog.isShowing())
                            context.progressDialog.dismiss();
                        //读取文件数据
                        String path = (String) msg.obj;
                        String plotDataStr = null;
                        // A missing path or file is ignored apart from closing the dialog above,
                        // so the screen stays empty.
                        if (path != null && new File(path).exists()) {
                            context.pointClasses.clear();
                            //验证文件后缀是否为加密文件
                            if (path.endsWith(".ecd")) {
                                String allStr = context.helper.readFile(path);
                                // The last 16 characters of an .ecd file serve as the key, and the
                                // rest is handed to sliceString to get the Base64 cipher text.
                                String encryptKey = allStr.substring(allStr.length() - 16, allStr.length());
                                String cryptoStr = TextHelper.sliceString(allStr, 16, 0);
                                try {
                                    byte[] vals = Base64.decode(cryptoStr, Base64.NO_WRAP);
                                    byte[] vals16 = new byte[16];
                                    String decrypted = "";
                                    // Decrypts in 16-byte blocks and joins the results. A short
                                    // final block is padded with zeros. With 40 bytes, the blocks
                                    // start at 0, 16 and 32, and the last one holds bytes 32–39
                                    // followed by eight zeros.
                                    for (int b = 0; b < vals.length; b += 16) {
                                        for (int i = 0; i < 16; i++) {
                                            //不够16位，多余的补零
                                            if (vals.length - b < 16) {
                                                if (b + i <= vals.length - 1) {
                                                    vals16[i] = vals[b + i];
                                                } else {
                                                    vals16[i] = 0;
                                                }
                                            } else {
                                                vals16[i] = vals[b + i];
                                            }
                                        }
                                        decrypted += AesCipher.decrypt(encryptKey, vals16);
                                    }
                                    plotDataStr = decrypted;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e("dec error", e.toString());
                                }
                                context.pltDocument.parsePathString(plotDataStr);
                                context.pointClasses = context.pltDocument.points;
                            } else {
                                //从文件读取数据
                                plotDataStr = context.helper.readFile(path);
                                //将数据转成绘图队列
                                context.pltDocument.parsePathString(plotDataStr);
                                //取出绘图队列
                                context.pointClasses = context.pltDocument.points;
                            }
                            // Bounds must be computed before offsetPoints so that minX/minY and
                            // width/height describe this file. The shifted and flipped points are
                            // then shown both in the view and in the grid.
                            if (context.pointClasses != null && context.pointClasses.size() > 0) {
                                //计算坐标范围并更新数据
                                context.pltDocument.computeBounds();
                                context.pltDocument.offsetPoints(context.pltDocument.minX, context.pltDocument.minY);
                                context.pltDocument.flipPoints(0, 1);
                                context.pltView.setPlotData(context, context.pointClasses, context.pltDocument.width, context.pltDocument.height);
                                context.showPointGrid(context.pointClasses, context.pltDocument.width, context.pltDocument.height);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Precondition: pointClasses is non-empty, because element 0 supplies the type, offsets and
     * zoom of the new group. onClick checks this before calling.
     */
    public static void addOffsetPoint(PltEditActivity activity, int yOffset) {
        SpClassPoint spClassPoint = new SpClassPoint();
        spClassPoint.setSelect(false);
        spClassPoint.setType(activity.pointClasses.get(0).getType());
        spClassPoint.setOffsetX(activity.pointClasses.get(0).getOffsetX());
        spClassPoint.setOffsetY(activity.pointClasses.get(0).getOffsetY());
        spClassPoint.setZoomNumX(activity.pointClasses.get(0).getZoomNumX());
        spClassPoint.setZoomNumY(activity.pointClasses.get(0).getZoomNumY());
        PlotData customPlotData = new PlotData();
        //将矢量数据读到绘图队列
        String customPlt = "IN;\nVS32,1;\nVS32,2;\nVS32,3;\nVS32,4;\nVS32,5;\nVS32,6;\nVS32,7;\nVS32,8;\nWU0;\nPW0.350,1;\nPW0.350,2;\nPW0.350,3;\nPW0.350,4;\nPW0.350,5;\nPW0.350,6;\nPW0.350,7;\nPW0.350,8;\nLT;\nSP1;\nPU-906 1308;\nPD-933 1376;\nPD-927 1424;\nPD-912 1468;\nPD-890 1508;\nPD-861 1542;\nPD-825 1571;\nPD-785 1592;\nPD-741 1606;\nPD-693 1611;\nPD-645 1606;\nPD-599 1592;\nPD-559 1570;\nPD-523 1540;\nPD-494 1505;\nPD-472 1464;\nPD-458 1419;\nPD-453 1371;\nPD-458 1322;\nPD-472 1277;\nPD-494 1237;\nPD-523 1201;\nPD-559 1172;\nPD-599 1150;\nPD-645 1136;\nPD-693 1131;\nPD-740 1135;\nPD-785 1149;\nPD-825 1170;\nPD-860 1199;\nPD-890 1233;\nPD-912 1273;\nPD-927 1317;\nPD-933 1364;\nPD-933 1383;\nPD-906 1408;\nSP0;";
        // The fixed outline is parsed into its own PlotData and moved to the origin, so it can be
        // placed by adding offsets only.
        customPlotData.parsePathString(customPlt);
        //计算矢量图范围
        customPlotData.computeBounds();
        //将矢量图坐标向零点移动
        customPlotData.offsetPoints(customPlotData.minX, customPlotData.minY);
        //根据数据偏移坐标
        int xOffset = (activity.pltDocument.width / 2 - customPlotData.width / 2);
        // The vertical start is measured down from the document height using the outline's width.
        // For height 3000, width 480 and yOffset 100: 3000 - 480 - 100 = 2420.
        int y = activity.pltDocument.height - customPlotData.width - yOffset;
        List<SpClassPoint> offsetPointClasses = customPlotData.points;
        if (offsetPointClasses != null && offsetPointClasses.size() > 0) {
            for (int i = 0; i < offsetPointClasses.size(); i++) {
                for (int p = 0; p < offsetPointClasses.get(i).getPointList().size(); p++) {
                    int oldX = offsetPointClasses.get(i).getPointList().get(p).getX();
                    int oldY = offsetPointClasses.get(i).getPointList().get(p).getY();
                    offsetPointClasses.get(i).getPointList().get(p).setX((oldX + xOffset));
                    offsetPointClasses.get(i).getPointList().get(p).setY((oldY + y));
                }
            }
        }
        // Only the first group of the parsed outline is kept; its shifted points become the new
        // group's list.
        spClassPoint.setPointList(offsetPointClasses.get(0).getPointList());
        //添加到点队列
        activity.pointClasses.add(spClassPoint);
        activity.pltView.setPlotData(activity, activity.pointClasses, activity.pltDocument.width, activity.pltDocument.height);
        //显示分类面板
        activity.showPointGrid(activity.pointClasses, activity.pltDocument.width, activity.pltDocument.height);
    }

    /**
     * The file the editors write a film's edited outline to and record in modified_info:
     * files/data/modified/&lt;brand&gt;/&lt;first file's name&gt;md.th (names Base64-encoded); null without a file list.
     */
    public static String editedPath(String filesDir, MembraneDataCutInfo info) {
        // Any RuntimeException ends in null: unparsable JSON, a missing "files" key, or an empty
        // file list (get(0) throws). The path is built the same way as modelPath in
        // loadFromIntent.
        try {
            List<FilesDataInfo> files = JSON.parseArray(JSON.parseObject(info.getModelFileMore()).getString("files"), FilesDataInfo.class);
            return filesDir + "/data/modified/" + NetUtil.encodeFileName(info.getBrandName()) + "/"
                    + NetUtil.encodeFileName(files.get(0).getName()) + "md.th";
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Records or un-records modelPath in the skipped-items list, rewrites modified_info from that
     * list, then closes the screen. With isRecord true, the path is added once; with false, it is
     * removed if present.
     */
    public static void finishAndRecord(PltEditActivity activity, boolean isRecord) {
        //取数据保存到本地文件
        List<String> cachePaths = AppSettings.getInstance().skippedItems;
        //判断缓存列表里是否已经存在此模型提交记录
        boolean mklRecordExists = false;
        if (cachePaths != null && AppSettings.getInstance().skippedItems.size() > 0 && activity.modelPath != null) {
            for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                if (activity.modelPath.equals(AppSettings.getInstance().skippedItems.get(i))) {
                    mklRecordExists = true;
                    if (!isRecord)
                        AppSettings.getInstance().skippedItems.remove(i);
                    break;
                }
            }
        }
        if (!mklRecordExists && isRecord && activity.modelPath != null) {
            AppSettings.getInstance().skippedItems.add(activity.modelPath);
        }
        // The whole file is rewritten with one path per line ending in \r\n. An empty list deletes
        // the file instead of leaving an empty one. Write errors are only printed, and the
        // activity still finishes.
        if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0) {
            try {
                File writeFile = new File(activity.filesDirPath, "modified_info");
                FileOutputStream fos = new FileOutputStream(writeFile);
                OutputStreamWriter osr = new OutputStreamWriter(fos, "UTF-8");
                for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                    osr.write(AppSettings.getInstance().skippedItems.get(i));
                    //写换行
                    osr.write(activity.lineBreak);
                }
                osr.flush();
                osr.close();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            activity.helper.deleteFile(activity.filesDirPath, "modified_info");
        }
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.cancel();
        activity.finish();
    }

    /**
     * The activity is registered before the startup check so that finishAll also closes this
     * screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);
        // A missing config, or mode -1, means the app must restart from SplashActivity. finish()
        // doesn't leave onCreate, so the layout and listeners below are still set up on the way
        // out.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                //重启app到启动页进行初始化
                ActivityRegistry.getInstance().finishAll();
                Intent intent = new Intent(PltEditActivity.this, SplashActivity.class);
                startActivity(intent);
                PltEditActivity.this.finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.showStatusTip(this);
            }
        } else {
            //重启app到启动页进行初始化
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(PltEditActivity.this, SplashActivity.class);
            startActivity(intent);
            PltEditActivity.this.finish();
        }
        setContentView(R.layout.activity_plt_edit);
        filesDirPath = getFilesDir().toString();
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.applyWindowFlags(this, true);
        NetUtil.setupStatusBar(this);
        helper = new UiHelper(this);
        // The handler has to exist before loadFromIntent, which posts message 7 or starts a
        // download that reports through it.
        handler = new PltActivityHandler(this);
        backLayout = findViewById(R.id.layout_back);
        saveLayout = findViewById(R.id.layout_save);
        selectAllBox = findViewById(R.id.cb_all);
        gridView = findViewById(R.id.plt_gridview);
        pltView = findViewById(R.id.plt_view);
        addButton = findViewById(R.id.iv_custom_add);
        addButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        pltView.listener = new PltEditDrawListener(this);
        loadFromIntent();
    }

    /**
     * Works only with the first entry of the cut info's "files" JSON. Any parse or I/O error is
     * printed and leaves the screen empty with no dialog.
     */
    public final void loadFromIntent() {
        if (getIntent().getExtras() != null) {
            try {
                //获取模型文件数据
                cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");
                downloadTasks.clear();
                //以品牌命名的目标文件夹
                String brand = cutInfo.getBrandName();
                String networkBasePath;
                String fileCachePath;
                String targetFolder = filesDirPath + "/data/modified/" + NetUtil.encodeFileName(brand) + "/";
                // The server line picks the download base. Values other than the listed ones fall
                // through to buildBaseUrl().
                if (AppSettings.getInstance().serverLine == 0) {
                    networkBasePath = "http://mini.plotter-host.example/upload/";
                } else if (AppSettings.getInstance().serverLine == 1) {
                    networkBasePath = "http://eu.plotter-host.example/upload/";
                } else if (AppSettings.getInstance().serverLine == 1) {
                    networkBasePath = "http://eu.film-host.example/upload/";
                } else {
                    networkBasePath = AppSettings.getInstance().buildBaseUrl() + "/upload/";
                }
                fileCachePath = filesDirPath + "/data/";
                JSONObject json = JSON.parseObject(cutInfo.getModelFileMore());
                String models = json.getString("files");
                List<FilesDataInfo> mklItems = JSON.parseArray(models, FilesDataInfo.class);
                if (mklItems != null && mklItems.size() > 0) {
                    FilesDataInfo mklItem1 = mklItems.get(0);
                    // The edited copy is preferred over the original. It is the same file the save
                    // button writes to, so a saved edit is reopened on the next visit.
                    modelPath = targetFolder + NetUtil.encodeFileName(mklItem1.getName()) + "md.th";
                    File file1 = new File(modelPath);
                    if (file1.exists()) {
                        targetPath = modelPath;
                        downloaded = true;
                        // The message is posted instead of parsed in place, so parsing runs on the
                        // main looper after onCreate returns, with the progress dialog already
                        // shown.
                        progressDialog = NetUtil.showProgressDialog(PltEditActivity.this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();
                        Message msg = handler.obtainMessage();
                        msg.what = 7;
                        msg.obj = targetPath;
                        handler.sendMessage(msg);
                    } else {
                        // Rejects a file URL whose canonical path would leave files/data, for
                        // example one containing "../". In that case the method returns without
                        // loading or downloading anything.
                        if (!isInsideFolder(fileCachePath, fileCachePath + mklItem1.getUrl())) {
                            return;
                        }
                        targetPath = fileCachePath + mklItem1.getUrl();
                        File file2 = new File(targetPath);
                        if (file2.exists()) {
                            downloaded = true;
                            progressDialog = NetUtil.showProgressDialog(PltEditActivity.this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            Message msg = handler.obtainMessage();
                            msg.what = 7;
                            msg.obj = targetPath;
                            handler.sendMessage(msg);
                        } else {
                            Log.e("download init", "---");
                            // Not cached yet: download to the same path that was just checked.
                            // saveResponseToFile then posts message 7 with that path.
                            String fileDst = fileCachePath + mklItem1.getUrl();
                            targetPath = fileDst;
                            HashMap<String, String> task = new HashMap<>();
                            String fileSrc = networkBasePath + mklItem1.getUrl();
                            task.put("url", fileSrc);
                            task.put("path", fileDst);
                            downloadTasks.add(task);
                            progressDialog = NetUtil.showProgressDialog(PltEditActivity.this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            startDownload(downloadTasks.get(0).get("url"), downloadTasks.get(0).get("path"));
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The offset the user enters is multiplied by 40. For example, "2.5" gives 100.
            // Unparsable text keeps 0, and empty text adds nothing.
            case R.id.iv_custom_add:
                //弹出输入窗口，为集合添加一个面板
                if (pointClasses != null && pointClasses.size() > 0) {
                    TinyInputDialog tinyInputDialog = new TinyInputDialog(PltEditActivity.this);
                    tinyInputDialog.title = PltEditActivity.this.getString(R.string.offset_distance_y);
                    tinyInputDialog.callback = new TinyInputDialog.EditCallback() {
                        @Override
                        public void onCancel() {
                            tinyInputDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            if (tinyInputDialog.getText() != null && tinyInputDialog.getText().length() > 0) {
                                //添加自定义矢量点
                                int y = 0;
                                try {
                                    y = (int) (Float.parseFloat(tinyInputDialog.getText()) * 40);
                                } catch (Exception ignored) {
                                }
                                addOffsetPoint(PltEditActivity.this, y);
                            }
                            tinyInputDialog.dismiss();
                        }
                    };
                    tinyInputDialog.show();
                }
                break;
            case R.id.cb_all:
                // The toggle follows the allSelected flag rather than the checkbox's own state,
                // and it forces the checkbox to match. The adapter and view are refreshed only
                // when there are groups.
                if (allSelected) {
                    allSelected = false;
                    selectAllBox.setChecked(false);
                    if (pointClasses != null && pointClasses.size() > 0) {
                        for (int i = 0; i < pointClasses.size(); i++) {
                            pointClasses.get(i).setSelect(false);
                        }
                        pointAdapter.notifyDataSetChanged();
                        pltView.invalidate();
                    }
                } else {
                    allSelected = true;
                    selectAllBox.setChecked(true);
                    if (pointClasses != null && pointClasses.size() > 0) {
                        for (int i = 0; i < pointClasses.size(); i++) {
                            pointClasses.get(i).setSelect(true);
                        }
                        pointAdapter.notifyDataSetChanged();
                        pltView.invalidate();
                    }
                }
                break;
            case R.id.layout_save:
                // Disabled at once so a second tap can't start another save. This screen never
                // re-enables it.
                saveLayout.setEnabled(false);
                if (downloaded) {
                    // The view's current groups and the edited-file path are captured before the
                    // worker thread starts, and the thread writes to modelPath, not to the
                    // downloaded source.
                    final List<SpClassPoint> classPoints = pltView.getSpClassPoints();
                    final String modifiedPath = modelPath;
                    progressDialog = NetUtil.showProgressDialog(PltEditActivity.this, getString(R.string.tip_resource_loading) + "...", true);
                    progressDialog.show();
                    loadThread = new Thread(new PltFileSaveTask(PltEditActivity.this, modifiedPath, classPoints));
                    loadThread.start();
                } else {
                    finish();
                }
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * Clears active and removes pending messages, so a download that finishes later can't touch a
     * destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is requested, portrait is applied.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // The watcher is created once per visible period. onStop unregisters it and nulls the
        // field so the next onResume registers a fresh one.
        if (connectionMonitor == null) {
            connectionMonitor = new BluetoothDisconnectWatcher(this, handler);
            connectionMonitor.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        // Code 1025 has no case in PltActivityHandler, and with active already false the guard
        // drops it.
        handler.sendEmptyMessage(1025);
        if (connectionMonitor != null)
            connectionMonitor.unregister();
        connectionMonitor = null;
    }

    /**
     * The request runs on OkHttp's thread, and both outcomes go back through the handler. Timeouts
     * of 15 s apply to connect, read and write.
     */
    public final void startDownload(String url, final String path) {
        try {
            OkHttpClient httpClient = new OkHttpClient();
            OkHttpClient.Builder builder = httpClient.newBuilder();
            builder.connectTimeout(15L, TimeUnit.SECONDS);
            builder.readTimeout(15L, TimeUnit.SECONDS);
            builder.writeTimeout(15L, TimeUnit.SECONDS);
            builder.sslSocketFactory(NetUtil.getSocketFactory(), new app.plot.PlatformTrustManager());
            builder.hostnameVerifier(new PlatformHostnameVerifier());
            httpClient = builder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.get();
            Call call = httpClient.newCall(requestBuilder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Failures are mapped to handler codes: SocketTimeoutException gives 1020,
                    // ConnectException gives 1023, and anything else gives 1022. Each one closes
                    // the dialog and shows its own toast.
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
                    saveResponseToFile(PltEditActivity.this, response, path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the OkHttp callback thread. A non-2xx response is closed and reported as 1022
     * without creating any file.
     */
    public static void saveResponseToFile(PltEditActivity activity, Response response, String path) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        if (!response.isSuccessful()) {
            response.close();
            activity.handler.sendEmptyMessage(1022);
            return;
        }
        boolean complete = false;
        is = response.body().byteStream();
        activity.createParentDirs(path);
        File file = new File(path);
        try {
            fos = new FileOutputStream(file);
            // Copies the body in 2048-byte chunks; complete becomes true only after every write
            // and close has succeeded.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.flush();
            fos.close();
            complete = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A partial file is deleted, because loadFromIntent treats any existing file at this path
        // as a finished download.
        if (!complete) {
            file.delete();
            activity.handler.sendEmptyMessage(1022);
            return;
        }
        activity.downloaded = true;
        Message msg = activity.handler.obtainMessage();
        msg.what = 7;
        msg.obj = path;
        activity.handler.sendMessage(msg);
    }

    /**
     * Both paths are made canonical, so "." and ".." are resolved first. Adding the separator
     * stops a sibling such as files/data2/x from matching files/data. The base directory itself
     * also doesn't count as inside.
     */
    private static boolean isInsideFolder(String baseDir, String filePath) throws IOException {
        String basePath = new File(baseDir).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        return target.startsWith(basePath + File.separator);
    }

    /**
     * 若文件的父文件夹不存在则创建
     */
    public boolean createParentDirs(String filePath) {
        try {
            String[] parentPaths = filePath.split("/");
            if (parentPaths != null && parentPaths.length > 0) {
                // The parent is found by removing "/" plus the last segment: "/a/b/c.plt" becomes
                // "/a/b". Errors are only logged, and the method always returns true.
                String fatherPath = filePath.replace("/" + parentPaths[parentPaths.length - 1], "");
                File filePathObj = new File(fatherPath);
                if (!filePathObj.exists()) {
                    filePathObj.mkdirs();
                }
            }
        } catch (Exception e) {
            Log.e("isFolderExists==", e.toString());
        }
        return true;
    }

    public final void showPointGrid(final List<SpClassPoint> points, int pWidth, int pHeight) {
        //分类面板单元宽度
        int cellWidth = dpToPx(this, 60.0f);
        //分类面板单元高度
        int cellHeight = dpToPx(this, 80.0f);
        //分类面板间距
        int gridSpace = dpToPx(this, 10.0f);
        int gridCount = points.size();
        int wholeWidth = (cellWidth + gridSpace) * gridCount;
        //设置GridView区域
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wholeWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(cellWidth);
        gridView.setHorizontalSpacing(gridSpace);
        gridView.setStretchMode(GridView.NO_STRETCH);
        // The column count equals the number of groups, which keeps every cell in one horizontal
        // row inside the scrolling parent.
        gridView.setNumColumns(gridCount);
        pointAdapter = new PointGridAdapter(this, points, pWidth, pHeight, cellWidth, cellHeight);
        gridView.setAdapter(pointAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the group's selection, then re-sends the list to the view and
                // refreshes the cell so both show the same state.
                if (!points.get(position).getSelect()) {
                    points.get(position).setSelect(true);
                } else {
                    points.get(position).setSelect(false);
                }
                pltView.setPlotData(PltEditActivity.this, points, pltDocument.width, pltDocument.height);
                pointAdapter.notifyDataSetChanged();
            }
        });
    }

    //按坐标范围翻转点，flipX/flipY 为1时翻转对应方向
    public void mirrorPoints(int flipX, int flipY) {
        // Reflects each point inside 0..range using widthRange/heightRange, so
        // computeBounds(activity) must run first. With widthRange 500, x = 120 becomes 380. The
        // minimum isn't subtracted, so the points are expected to start at 0.
        if (pointClasses != null && pointClasses.size() > 0) {
            for (int i = 0; i < pointClasses.size(); i++) {
                for (int p = 0; p < pointClasses.get(i).getPointList().size(); p++) {
                    if (flipX == 1) {
                        int newX = widthRange - pointClasses.get(i).getPointList().get(p).getX();
                        pointClasses.get(i).getPointList().get(p).setX(newX);
                    }
                    if (flipY == 1) {
                        int newY = heightRange - pointClasses.get(i).getPointList().get(p).getY();
                        pointClasses.get(i).getPointList().get(p).setY(newY);
                    }
                }
            }
        }
    }

    //计算坐标范围
    public static void computeBounds(PltEditActivity activity) {
        // All six fields are reset to -1. While all four bounds are still -1, the next point is
        // taken as the first one and seeds every bound.
        activity.minX = -1;
        activity.minY = -1;
        activity.maxY = -1;
        activity.maxX = -1;
        activity.widthRange = -1;
        activity.heightRange = -1;
        if (activity.pointClasses != null && activity.pointClasses.size() > 0) {
            for (int i = 0; i < activity.pointClasses.size(); i++) {
                for (int p = 0; p < activity.pointClasses.get(i).getPointList().size(); p++) {
                    int x = activity.pointClasses.get(i).getPointList().get(p).getX();
                    int y = activity.pointClasses.get(i).getPointList().get(p).getY();
                    if (activity.maxX == -1 && activity.minX == -1 && activity.maxY == -1 && activity.minY == -1) {
                        activity.maxX = x;
                        activity.minX = x;
                        activity.maxY = y;
                        activity.minY = y;
                        continue;
                    }
                    if (x > activity.maxX) {
                        activity.maxX = x;
                    }
                    if (y > activity.maxY) {
                        activity.maxY = y;
                    }
                    if (x < activity.minX) {
                        activity.minX = x;
                    }
                    if (y < activity.minY) {
                        activity.minY = y;
                    }
                }
            }
        }
        // With no groups or no points the bounds stay at -1, so both ranges come out as -1 - (-1)
        // = 0.
        activity.heightRange = activity.maxY - activity.minY;
        activity.widthRange = activity.maxX - activity.minX;
    }

    //dp转px
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values. 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }
}
