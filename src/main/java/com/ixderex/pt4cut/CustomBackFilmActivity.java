/*
 * Lets the user edit a cut template: it finds or downloads the template's data file, loads it on a
 * worker thread, shows its vector points on a CustomView, lets text outlines and extra parts be
 * added as pages, and writes the merged points back to a modified file. Background work never
 * touches views directly; downloads, load tasks and Bluetooth events report through
 * ActivityHandler with integer message codes, and the handler updates the dialog, the view and the
 * shared point lists on the main thread. The fields points/previewSize and resultPoints/resultSize
 * are the state passed between the load tasks and the handler. Saving runs PltWriteTask on its own
 * thread, and persistModifiedInfo records which templates were modified before the screen closes.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.ui.listener.CustomBackFilmState;
import app.ui.listener.CustomBackFilmLoadTask;
import app.ui.listener.TextOutlineCallback;
import app.ui.listener.PltWriteTask;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.PlotData;
import app.plot.UiHelper;
import app.plot.CrashHandler;
import app.plot.AesCipher;
import app.plot.AppSettings;
import app.ui.dialog.CheckableInputDialog;
import app.ui.dialog.SelectPartDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.CustomDataTypeInfo;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.CustomView;

import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.Response;
import okhttp3.Call;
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

@SuppressWarnings("SameParameterValue")
public class CustomBackFilmActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener{

    /**
     * Toolbar buttons, all routed to onClick; customView is the canvas that holds the loaded
     * points and any added pages.
     */
    public LinearLayout backLayout,saveLayout,galleryLayout,textLayout;
    public CustomView customView;

    /**
     * Template record taken from the launching intent; its brand name and file list decide where
     * the data file is looked up and saved.
     */
    public MembraneDataCutInfo cutInfo;
    /**
     * Path of the modified copy (file name plus "md.th" under data/modified/<brand>/); the save
     * always writes here and persistModifiedInfo uses it as the key.
     */
    public String filePath;//模具修改文件路径
    /**
     * Starts true and is cleared in onStop and onDestroy; while false, the handler drops every
     * message except the load, display and network-error codes.
     */
    public boolean resumed = true;

    /**
     * Set once a data file exists locally; until then the save button just closes the screen
     * instead of writing.
     */
    public boolean fileReady =false;//文件就绪标志

    /**
     * Created in onResume and released in onStop, so it only runs while the screen is visible.
     */
    public BluetoothDisconnectWatcher sensorHelper;
    public ArrayList<Character> characters = new ArrayList<>();
    public UiHelper tipHelper;
    /**
     * Each entry maps "url" to the remote address and "path" to the local target; it is cleared
     * before each new file, so only index 0 is ever downloaded.
     */
    public ArrayList<HashMap<String, String>> downloadList = new ArrayList<>();//下载列表
    /**
     * localPath is the template file found or downloaded in onCreate; currentPath is the file
     * picked up from dataTypeInfos in onResume.
     */
    public String localPath,currentPath;//文件路径
    /**
     * Worker threads are kept so onDestroy can interrupt them.
     */
    public Thread saveThread;
    public Thread loadThread ;
    public Thread workThread;
    public ActivityHandler handler;
    public String filesDir;//应用文件目录
    public Dialog progressDialog;
    public String[] fontNames = {"Arial bold.ttf", "ARIALNI.ttf", "Song.ttf", "Open Sans.ttf"};

    /**
     * Size and point set filled by the load task and drawn by message 1039.
     */
    public PlotData previewSize = new PlotData();//预览尺寸点
    public List<SpClassPoint> points = new ArrayList<>();

    /**
     * Point set and size filled for messages 1040 and 1041, which turn them into a part selection
     * dialog or a new canvas page.
     */
    public PlotData resultSize = new PlotData();//过滤后尺寸点,截切排序后点集
    public List<SpClassPoint> resultPoints = new ArrayList<>();

    /**
     * Holds the activity only weakly, so a message still queued after the screen is gone neither
     * keeps it in memory nor touches it; it runs on the thread that built it, which is the main
     * thread in onCreate.
     */
    @SuppressLint("HandlerLeak")
    public static class ActivityHandler extends Handler {

        public WeakReference<CustomBackFilmActivity> activityRef;

        public ActivityHandler(CustomBackFilmActivity customBackFilmActivity) {
            activityRef = new WeakReference<>(customBackFilmActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent is read again below because the weak reference could be cleared between
            // the two reads.
            super.handleMessage(msg);

            if (activityRef.get() == null){
                return;
            }

            CustomBackFilmActivity activity = activityRef.get();
            if (activity != null) {
                // When the screen is not resumed, a message goes through only if the activity is
                // not finishing and its code is 7, 1042, 1039, 1020, 1022 or 1023; e.g. a
                // Bluetooth code 0 arriving after onStop is dropped.
                if (!activity.resumed && (activity.isFinishing() || (msg.what != 7 && msg.what != 1042 && msg.what != 1039
                        && msg.what != 1020 && msg.what != 1022 && msg.what != 1023))){
                    return;
                }
                switch (msg.what) {
                    // Bluetooth state is kept in the shared AppSettings, so other screens see the
                    // change as well.
                    case 0://蓝牙连接断开
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    case 1://蓝牙连接成功
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    // Codes 1020, 1022 and 1023 come from downloadFile and saveResponseToFile;
                    // each closes the loading dialog opened before the download and shows its own
                    // message.
                    case 1020: {//连接超时
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        activity.tipHelper.showToast(activity.getString(R.string.response_timeout));
                        break;
                    }
                    case 1022: {//网络错误
                        if (activity.progressDialog != null && activity.progressDialog.isShowing())
                            activity.progressDialog.dismiss();
                        activity.tipHelper.showToast(activity.getString(R.string.error_networt));
                        break;
                    }
                    case 1023: {//服务器连接失败
                        if (activity.progressDialog != null && activity.progressDialog.isShowing())
                            activity.progressDialog.dismiss();

                        activity.tipHelper.showToast(activity.getString(R.string.error_connt_server));
                        break;
                    }
                    // Code 7 loads the main template file and 1042 loads an extra file picked from
                    // dataTypeInfos; the flag passed to CustomBackFilmLoadTask tells it which of
                    // the two cases it is.
                    case 7:
                    case 1042://编辑模具
                    {
                        String path = (String) msg.obj;
                        // A null path is ignored, leaving the loading dialog open.
                        if (path != null) {
                            activity.loadThread = new Thread(new CustomBackFilmLoadTask(activity, path, (msg.what == 1042 ? true : false)));
                            activity.loadThread.start();
                        }
                    }
                    break;

                    // Sent once points and previewSize hold the loaded template; it fits them into
                    // the view and redraws.
                    case 1039: {//windows显示坐标点
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }

                        List<SpClassPoint> temps = activity.points;
                        CustomView custom = activity.customView;
                        int disWidth = activity.previewSize.width;
                        int disHeight = activity.previewSize.height;

                        int padddingWidth = custom.viewWidth;
                        int padingdHeight = custom.viewHeight;

                        // The view has not been laid out yet, so no scale can be computed and the
                        // points are not passed on.
                        if (padddingWidth == 0 || padingdHeight == 0)
                            return;

                        custom.dataWidth = disWidth;
                        custom.dataHeight = disHeight;

                        //判断比例
                        float sc;
                        // The longer side sets the scale, and the 1.6 factor leaves margin, so the
                        // drawing fills 1/1.6 of that side; e.g. a 500-high template in a
                        // 1600-pixel view gets 1600 / (500 * 1.6) = 2.0.
                        if (disWidth < disHeight) {//使用 Height比例
                            sc = (float) ((float) padingdHeight / (disHeight * 1.6));
                        } else {//使用Width比例
                            sc = (float) ((float) padddingWidth / (disWidth * 1.6));
                        }
                        custom.scale = sc;
                        custom.points = temps;
                        custom.invalidate();

                    }
                    break;
                    // Opens a dialog over resultPoints so the user picks parts;
                    // CustomBackFilmState receives the choice along with the size.
                    case 1040: {//过滤点坐标
                        List<SpClassPoint> temps = activity.resultPoints;
                        int width = activity.resultSize.width;
                        int height = activity.resultSize.height;
                        SelectPartDialog partDialog = new SelectPartDialog(activity, temps, width, height);
                        partDialog.callback = new CustomBackFilmState(activity, partDialog, width, height);
                        partDialog.show();
                    }
                    break;
                    // Adds resultPoints as a new page on the canvas at the size in resultSize.
                    case 1041: {//添加一个画布区域
                        activity.customView.addPage(activity.resultPoints, activity.resultSize.width, activity.resultSize.height);

                    }
                    break;

                }
            }

        }
    }

    /**
     * Bounding box of points, with -1 meaning unset; filled by resetBounds, and mirrorPoints reads
     * width and height.
     */
    public int maxX = -1, maxY = -1, minY = -1, minX = -1;//点坐标最大最小值
    public int height = -1, width = -1;//尺寸

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the keyboard hidden and pans instead of resizing, so the canvas size stays fixed
        // when a dialog asks for text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);// 隐藏软键盘

        // Registered so finishAll can close this screen with the rest, and unregistered in
        // onDestroy.
        ActivityRegistry.getInstance().register(CustomBackFilmActivity.this);
        // 应用状态异常时回到启动页
        if (AppConfig.instance != null) {
            // A missing config or mode -1 means the app state was lost, so every screen is closed
            // and the splash screen starts again; mode 1 restores network state instead.
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            } else if (AppConfig.instance.mode == 1) {
                NetUtil.restoreState(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 屏幕常亮
        setContentView(R.layout.activity_backfilm_personalize);
        filesDir = getFilesDir().toString();//应用文件目录
        CrashHandler.getInstance().init(this.getApplicationContext(), this);// 崩溃服务


        NetUtil.markActive(this, true);
        NetUtil.checkActive(this);


        //初始化帮助类
        tipHelper = new UiHelper(CustomBackFilmActivity.this);
        // The handler must exist before the intent is read, because the lookup below can post a
        // message straight away.
        handler = new ActivityHandler(CustomBackFilmActivity.this);
        //实例化控件
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        saveLayout = (LinearLayout) findViewById(R.id.layout_save);
        galleryLayout = (LinearLayout) findViewById(R.id.layout_photo_gallery);
        textLayout = (LinearLayout)findViewById(R.id.layout_text);
        customView = (CustomView) findViewById(R.id.customImageView);


        textLayout.setOnClickListener(CustomBackFilmActivity.this);
        galleryLayout.setOnClickListener(CustomBackFilmActivity.this);
        saveLayout.setOnClickListener(CustomBackFilmActivity.this);
        backLayout.setOnClickListener(CustomBackFilmActivity.this);

        if (getIntent().getExtras() != null) {
            try {
                // Every step of the file lookup runs inside this try, so a missing extra or bad
                // JSON is only logged and leaves fileReady false.
                cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");//获取模具信息
                //下载模具文件
                downloadList.clear();//下载列表
                String dir = filesDir + "/data/modified/" + NetUtil.encodeName(cutInfo.getBrandName()) + "/";//模板修改目录

                //平台地址

                String platformUrl = "";

                // serverLine picks one of three fixed upload servers; any other value builds the
                // address from buildBaseUrl.
                if(AppSettings.getInstance().serverLine == 0){
                    platformUrl = "http://mini.plotter-one.example/upload/";
                }else if(AppSettings.getInstance().serverLine == 1){
                    platformUrl = "http://eu.plotter-one.example/upload/";
                }else if(AppSettings.getInstance().serverLine == 2){
                    platformUrl = "http://eu.plotter-two.example/upload/";
                }else{
                    platformUrl = AppSettings.getInstance().buildBaseUrl() + "/upload/";
                }

                String dataDir = filesDir + "/data/";


                // The template's file list is a JSON string under "files" in getModelFileMore;
                // only its first entry is used.
                JSONObject modelMoreObj = JSON.parseObject(cutInfo.getModelFileMore());
                String files = modelMoreObj.getString("files");
                List<FilesDataInfo> filesList = JSON.parseArray(files, FilesDataInfo.class);
                if (filesList != null && filesList.size() > 0) {
                    filePath = dir + NetUtil.encodeName(filesList.get(0).getName()) +  "md.th";
                    // Lookup order is modified copy first, then the earlier download under data/,
                    // then a fresh download; the first two post code 7 at once so the load starts
                    // on the next main-loop turn.
                    if (new File(filePath).exists()) {//修改文件已存在,通知主线程
                        localPath = filePath;
                        fileReady = true;
                        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();
                        Message msg = handler.obtainMessage();
                        msg.what = 7;
                        msg.obj = localPath;
                        handler.sendMessage(msg);
                    } else {//判断下载路径是否存在
                        // The entry's url is used both as the relative path under data/ and as the
                        // suffix of the remote address.
                        localPath = dataDir+  filesList.get(0).getUrl();//用原有下载路径

                        if (new File(localPath).exists()) {//存在,加载数据
                            fileReady = true;
                            progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            Message msg = handler.obtainMessage();
                            msg.what = 7;
                            msg.obj = localPath;
                            handler.sendMessage(msg);
                        } else {
                            Log.e("download init", "---");
                            localPath =  dataDir + filesList.get(0).getUrl();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", platformUrl + filesList.get(0).getUrl());
                            map.put("path", localPath);
                            downloadList.add(map);

                            //下载数据
                            progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                            progressDialog.show();
                            // isSendMsg false makes the finished download post code 7, the same as
                            // a file that already existed.
                            downloadFile(downloadList.get(0).get("url"), downloadList.get(0).get("path"), false);
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Whatever orientation is asked for, portrait is applied.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 设置屏幕竖立
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so messages handled during teardown go through the filter for a screen
        // that is not resumed.
        resumed = false;
        ActivityRegistry.getInstance().unregister(CustomBackFilmActivity.this);
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
            progressDialog = null;
        }
        resumed = false;
        if (loadThread != null) {
            loadThread.interrupt();
            loadThread = null;
        }


        if (saveThread != null) {
            saveThread.interrupt();
            saveThread = null;
        }
        // Removing every pending message means a download finishing later cannot post work that
        // was queued before.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // The extra files are cleared from the shared settings so the next visit does not reload
        // them.
        AppSettings.getInstance().dataTypeInfos.clear();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without saving or calling persistModifiedInfo.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_save://保存
                // The button stays disabled; the screen either closes now or after the save task,
                // which ends in persistModifiedInfo and finish.
                saveLayout.setEnabled(false);
                if (fileReady) {//文件是否存在/创建成功

                    //集合所有矢量点
                    CustomView custom = customView;
                    List<SpClassPoint> mPoints;
                    // Each page holds source points at its own size; they are rescaled to template
                    // units, shifted to where the page sits on the canvas, and the selected paths
                    // are appended to the template points.
                    if (custom.rects != null && custom.rects.size() != 0) {
                        float scale = custom.scale;
                        for (CustomView.PltBox page : custom.rects) {
                            //按缩放比例生成轮廓点,再平移到画布坐标
                            List textPoints = page.scalePoints(page.sourcePoints, page.scaleRatio / scale, false);
                            page.points = textPoints;
                            RectF rect = page.bounds;
                            // left centers a shape of width prevWidth in the page box; e.g. a box
                            // from 100 to 400 with prevWidth 200 gives 150.
                            int left = (int) ((rect.right - rect.left - page.prevWidth) / 2.0F + rect.left);
                            // The canvas margin of the drawing is subtracted and the result
                            // divided by scale; e.g. viewWidth 1000, dataWidth 400 and scale 2
                            // give a margin of 100, so offsetX = (150 - 100) / 2 = 25.
                            int offsetX = (int) ((left - (int) ((custom.viewWidth - custom.dataWidth * scale) / 2.0F)) / scale);
                            // The same conversion for the page top, with no centering step.
                            int offsetY = (int) ((rect.top - (custom.viewHeight - custom.dataHeight * scale) / 2.0F) / scale);
                            ArrayList<SpClassPoint> movedList = new ArrayList<>();
                            if (textPoints.size() > 0) {
                                for (int k = 0; k < textPoints.size(); k++) {
                                    SpClassPoint source = (SpClassPoint) textPoints.get(k);
                                    ArrayList<PltDataPoint> movedPoints = new ArrayList<>();
                                    for (int n = 0; n < source.getPointList().size(); n++) {
                                        PltDataPoint sourcePoint = (PltDataPoint) source.getPointList().get(n);
                                        // New point objects are made so the page's scaled points
                                        // are not changed in place; the pen flag carries over.
                                        PltDataPoint point = new PltDataPoint();
                                        point.setX(sourcePoint.getX() + offsetX);
                                        point.setY(sourcePoint.getY() + offsetY);
                                        point.setPD(sourcePoint.getPD());
                                        movedPoints.add(point);
                                    }
                                    SpClassPoint item = new SpClassPoint();
                                    item.setPointList(movedPoints);
                                    item.setSelect(source.getSelect());
                                    item.setType(source.getType());
                                    movedList.add(item);
                                }
                            }
                            // The page now holds template-space points, replacing the scaled ones
                            // set above.
                            page.points = movedList;
                        }
                        // allPoints is the view's own list, so the selected page paths are added
                        // to custom.points itself and mPoints below is that same list.
                        List<SpClassPoint> allPoints = custom.points;
                        for (CustomView.PltBox page : custom.rects) {
                            for (int k = 0; k < page.points.size(); k++) {
                                // Only paths marked as selected end up in the saved file.
                                if (page.points.get(k).getSelect()) {
                                    allPoints.add(page.points.get(k));
                                }
                            }
                        }
                        mPoints = custom.points;
                    } else {
                        mPoints = custom.points;
                    }
                    //获取保存文件路径
                    String filename = filePath;//模板路径
                    progressDialog = NetUtil.createLoadingDialog(CustomBackFilmActivity.this, getString(R.string.tip_resource_loading) + "...", false);
                    progressDialog.show();
                    // PltWriteTask writes mPoints to filePath off the main thread; the dialog
                    // shown just above is closed by persistModifiedInfo.
                    saveThread = new Thread(new PltWriteTask(CustomBackFilmActivity.this, filename, mPoints));
                    saveThread.start();
                } else {//文件未就绪
                    // Nothing loaded, so there is nothing to write and the screen just closes.
                    finish();
                }
                break;
            case R.id.layout_photo_gallery:
                // Starts the type picker screen; whatever it leaves in dataTypeInfos is picked up
                // by onResume on return.
                Intent intent = new Intent(this, CustomTypeNameActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_text:
        		// The dialog takes text input, and TextOutlineCallback receives the result.
        		CheckableInputDialog input = new CheckableInputDialog(this);
				input.callback = new TextOutlineCallback(this, input);
				input.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
        // The watcher is given this activity's handler, so it is released here to stop Bluetooth
        // events while the screen is hidden.
        if (sensorHelper != null)
            sensorHelper.unregister();
        sensorHelper = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (sensorHelper == null) {
            sensorHelper = new BluetoothDisconnectWatcher(this, handler);
            sensorHelper.register();
        }

        if (AppSettings.getInstance().dataTypeInfos != null && AppSettings.getInstance().dataTypeInfos.size() > 0) {
            // Only the first entry not yet marked added is handled per resume, because of the
            // break below; marking it first stops it being loaded twice.
            for (CustomDataTypeInfo sensor : AppSettings.getInstance().dataTypeInfos) {
                if (!sensor.isAdd()) {
                    sensor.setAdd(true);
                    downloadList.clear();
                    currentPath = sensor.getLocalPath();
                    if (new File(currentPath).exists()) {//已存在
                        fileReady = true;
                        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();
                        Message msg = handler.obtainMessage();
                        // 1042 loads the file as an extra rather than as the main template.
                        msg.what = 1042;
                        msg.obj = currentPath;
                        handler.sendMessage(msg);
                    } else {//不存在,开启下载该文件
                        Log.e("download init", "---");
                        currentPath = sensor.getLocalPath();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", sensor.getUrlPath());
                        map.put("path", currentPath);
                        downloadList.add(map);

                        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();
                        //下载数据
                        downloadFile(downloadList.get(0).get("url"), downloadList.get(0).get("path"), true);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 下载文件
     *
     * @param url  远程路径
     * @param path 保存路径
     */
    public final void downloadFile(String url, final String path, final boolean isSendMsg) {

        try {
            final String localPath = path;
            // A new client is built per call with 15-second connect, read and write timeouts; the
            // call runs on OkHttp's threads, so results reach the UI only as handler messages.
            OkHttpClient.Builder builder2 = new OkHttpClient().newBuilder();
            builder2.connectTimeout(15L, TimeUnit.SECONDS);
            builder2.readTimeout(15L, TimeUnit.SECONDS);
            builder2.writeTimeout(15L, TimeUnit.SECONDS);
            builder2.sslSocketFactory(NetUtil.getSslSocketFactory(), new app.plot.PlatformTrustManager());
            OkHttpClient okhttpClient = builder2.build();
            Request.Builder builder3 = new Request.Builder();
            builder3.url(url);
            builder3.get();
            Call call = okhttpClient.newCall(builder3.build());
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                    // Failures are sorted into timeout (1020), refused connection (1023) and any
                    // other I/O error (1022), and each shows its own message.
                    if (arg1 instanceof SocketTimeoutException) {
                        Message msg = new Message();
                        msg.what = 1020;
                        handler.sendMessage(msg);
                    }else if(arg1 instanceof ConnectException){
                        Message msg = new Message();
                        msg.what = 1023;
                        handler.sendMessage(msg);
                    }else{
                        Message msg = new Message();
                        msg.what = 1022;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onResponse(Call arg0, Response response) {
                    // Runs on OkHttp's callback thread, so the file is written off the main
                    // thread.
                    CustomBackFilmActivity.saveResponseToFile(CustomBackFilmActivity.this, response, localPath, isSendMsg);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams a response body to localPath in 2048-byte chunks, then posts 7 or 1042 (chosen by
     * isSendMsg) with the path; any non-2xx status posts 1023 and writes nothing.
     */
    public static void saveResponseToFile(CustomBackFilmActivity custom, Response response, String localPath, boolean isSendMsg) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        boolean ok = false;
        if (!response.isSuccessful()) {
            response.close();
            custom.handler.sendEmptyMessage(1023);
            return;
        }
        is = response.body().byteStream();
        // ensureFolderExists always returns true, so the parent folder is created if needed and
        // the write is always attempted.
        if (custom.ensureFolderExists(localPath)) {
            File file = new File(localPath);

            try {
                fos = new FileOutputStream(file);
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                // Streams are closed here and again in finally; the finally pass also covers an
                // exception thrown mid-copy.
                is.close();
                fos.flush();
                fos.close();
                ok = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // A partial file is deleted, so a later visit does not take it as a finished download.
            if (!ok) {
                file.delete();
                custom.handler.sendEmptyMessage(1022);
                return;
            }
            // fileReady is set from the network thread, before the message that starts the load is
            // posted.
            custom.fileReady = true;
            Message msg = custom.handler.obtainMessage();
            if(!isSendMsg){
                msg.what = 7;
                msg.obj = localPath;
                custom.handler.sendMessage(msg);
            }else{
                msg.what = 1042;
                msg.obj = localPath;
                custom.handler.sendMessage(msg);
            }
        }
    }

    /**
     * 判断是否存在文件夹,不存在就创建
     *
     * @param str 路径
     */
    public boolean ensureFolderExists(String str) {
        // The parent folder is the path with "/" plus its last segment removed; e.g. "/a/b/c.th"
        // gives "/a/b". Errors are only logged and the result is always true.
        try {
            String[] arr = str.split("/");
            if (arr != null && arr.length > 0) {
                String parentDir = str.replace("/" + arr[arr.length - 1], "");
                //判断文件是否存在，不存在则创建
                File f = new File(parentDir);
                if (!f.exists()) {//判断路径是否存在
                    f.mkdirs();
                }
            }
        } catch (Exception e) {
            Log.e("isFolderExists==", e.toString());
        }
        return true;
    }

    /**
     * Separators for text written by this activity; lineSeparator ends each line of modified_info.
     */
    public final String spaceSeparator = " ";// 空格分隔符
    public final String semicolon = ";";// 分号分隔符
    public final String lineSeparator = "\r\n";// 换行符
    /**
     * Reflects every point in place across the current width and height: when mirrorX is 1 a point
     * at x = 40 with width 300 moves to 260, and mirrorY does the same for y. Any other value
     * leaves that axis alone, and width and height must already hold the size, as resetBounds sets
     * it.
     */
    public void mirrorPoints(int mirrorX, int mirrorY){
        //左右翻转,上下翻转
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                for (int j = 0; j < points.get(i).getPointList().size(); j++) {
                    if (mirrorX == 1) {
                        int x = width - points.get(i).getPointList().get(j).getX();
                        points.get(i).getPointList().get(j).setX(x);
                    }
                    if (mirrorY == 1) {
                        int y = height - points.get(i).getPointList().get(j).getY();
                        points.get(i).getPointList().get(j).setY(y);
                    }
            
                }
            }
        }
    }

    //获取宽度,高度
    public static void resetBounds(CustomBackFilmActivity custom){
        // Everything goes back to -1 first, so the first point below seeds the box and the stored
        // values never carry over from an earlier call.
        custom.maxX = -1;
        custom.maxY = -1;
        custom.minX = -1;
        custom.minY = -1;
        custom.width = -1;
        custom.height = -1;
        if (custom.points != null && custom.points.size() > 0) {
            for (int i = 0; i < custom.points.size(); i++) {
                for (int j = 0; j < custom.points.get(i).getPointList().size(); j++) {
                    int x = (int) custom.points.get(i).getPointList().get(j).getX();
                    int y = (int) custom.points.get(i).getPointList().get(j).getY();

                    // All four still -1 means no point has been seen yet, so this one seeds the
                    // box.
                    if (custom.maxX == -1 && custom.minX == -1 && custom.maxY == -1 && custom.minY == -1) {
                        custom.maxX = x;
                        custom.minX = x;
                        custom.maxY = y;
                        custom.minY = y;
                    } else {
                        custom.maxX = custom.maxX > x ? custom.maxX : x;
                        custom.maxY = custom.maxY > y ? custom.maxY : y;
                        custom.minX = custom.minX < x ? custom.minX : x;
                        custom.minY = custom.minY < y ? custom.minY : y;
                    }
                }
            }
        }
        // With no points, both sides are -1 - (-1) = 0; otherwise e.g. x from 20 to 320 gives
        // width 300.
        custom.height = custom.maxY - custom.minY;
        custom.width = custom.maxX - custom.minX;
    }

    /**
    *
    * @param custom        this
    * @param sourceChanged 是否修改了
    */
    public static void persistModifiedInfo(CustomBackFilmActivity custom, boolean sourceChanged){
        // Keeps skippedItems as the list of template paths with saved changes, rewrites
        // modified_info from it, and then closes the screen.
        boolean hasSource = false;
        //处理model文件标识
        if (AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0 && custom.filePath != null) {
        	//判断是否存在,未修改就删除
            for (int i = 0; i < AppSettings.getInstance().skippedItems.size(); i++) {
                // A matching entry is removed when nothing changed and kept when it did; in both
                // cases it counts as found so it is not added again.
                if(custom.filePath.equals(AppSettings.getInstance().skippedItems.get(i))){
                    if(!sourceChanged){
                        AppSettings.getInstance().skippedItems.remove(i);
                    }
                    hasSource = true;
                    break;
                }
            }
        }
        //不存在,且模具有修改,增加标识
        if( !hasSource && sourceChanged && custom.filePath != null){
            AppSettings.getInstance().skippedItems.add(custom.filePath);
        }


        //把集合数据保存到文件中
        if(AppSettings.getInstance().skippedItems != null && AppSettings.getInstance().skippedItems.size() > 0){//有数据 ,保存到文件中
            try {//保存全部地址
                // The file is overwritten each time with every listed path on its own line, ending
                // in "\r\n".
                File file = new File(custom.filesDir, "modified_info");
                FileOutputStream out = new FileOutputStream(file);
                OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
                for(int k=0;k<AppSettings.getInstance().skippedItems.size();k++){
                    writer.write(AppSettings.getInstance().skippedItems.get(k));
                    writer.write(custom.lineSeparator);
                }
                writer.flush();
                writer.close();
                out.close();
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }else{//无数据,删除
            // An empty list means no template is modified, so the file is deleted instead of left
            // empty.
            custom.tipHelper.deleteFile(custom.filesDir, "modified_info");
        }

        //关闭进度对话
        if (custom.progressDialog != null && custom.progressDialog.isShowing()) {
            custom.progressDialog.dismiss();
        }

        // Always closes the screen, whether or not the file write succeeded.
        custom.finish();//完成后退出界面
    }

    public static String decrypt(CustomBackFilmActivity custom, String content) {
        String decrypted = null;
        // The last 16 characters are the key and the rest is Base64 text; content must hold at
        // least 16 characters, since these substring calls run before the try block.
        String key = content.substring(content.length() - 16, content.length()); //解密密钥
        String source = content.substring(0, content.length() - 16);
        //Base64 解码
        try {
            // NO_WRAP decoding expects a single line of Base64 with no line breaks.
            byte[] base64Decode = Base64.decode(source, Base64.NO_WRAP);

            byte[] encryString = new byte[16];
            String result = "";
            // The bytes are decrypted 16 at a time and each block's text is appended; a short last
            // block is padded with zeros, e.g. 40 bytes give blocks at 0, 16 and 32, and the third
            // copies 8 bytes and fills 8 zeros.
            for (int tag = 0; tag < base64Decode.length; tag += 16) {
                for (int i = 0; i < 16; i++) {
                    if ((base64Decode.length - tag) < 16 && (tag + i) > base64Decode.length - 1) {
                        encryString[i] = 0;
                    } else {
                        encryString[i] = base64Decode[tag + i];
                    }
                }

                // Each block is decrypted alone with the same key, so no block's result depends on
                // the ones before it.
                result += AesCipher.decrypt(key, encryString);
            }
            decrypted = result;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dec error", e.toString());
        }
        // Null when decoding or any block's decryption throws, since result is assigned only after
        // every block succeeds.
        return decrypted;
    }
}
