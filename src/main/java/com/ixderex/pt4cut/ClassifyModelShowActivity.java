/*
 * Shows the membrane cut models that a server returns for one device model and lets the user pick
 * one, along with a cut size. onCreate reads the model id from the intent extras and starts a
 * paged query, and ModelShowHandler appends each page to a set of parallel raw lists until the
 * last page is reached. refreshList then filters those raw lists by the film type (A, B, K or C,
 * chosen with four buttons) into the lists that back the grid adapter. Tapping a grid item
 * rebuilds a MembraneDataCutInfo from the raw lists and opens a size dialog whose default row is
 * chosen from the model's x and y values. Bluetooth and Wi-Fi status messages reach the same
 * handler through a watcher that is registered in onResume and unregistered in onStop.
 */
package com.ixderex.pt4cut;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import ui.adapter.ModelGridAdapter;
import app.ui.dialog.ListChoiceDialog;
import app.ui.listener.ClassifyModelSelectListener;

import app.base.common.util.NetUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.data.MembraneDataInfo;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择机型/膜片信息
 */
@SuppressLint("HandlerLeak")
public class ClassifyModelShowActivity extends AppCompatActivity
        implements CustomAdapt, View.OnClickListener
{

    /**
     * Maps a non-zero server result code to user feedback in the success branch of the handler.
     */
    public ErrorNotifier errorHandler;
    /**
     * Sends the paged model query; its results come back as messages to handler, not as return
     * values.
     */
    public ServerRequests requester = new ServerRequests();         // 网络请求
    /**
     * Receives both the watcher's status messages and the request results. It is created in
     * onCreate before the first query, so results always have a target.
     */
    public ModelShowHandler handler;
    /**
     * Shown before the first page request and cancelled by the handler on the last page, on a
     * server error code, or on a timeout or network failure message.
     */
    public Dialog loadingDialog;                       // 加载对话框

    /**
     * Null while the activity is stopped; onResume creates it only when it is null.
     */
    public BluetoothDisconnectWatcher statusMonitor;                                                // 蓝牙状态广播监听对象

    /**
     * Read by ModelShowHandler to decide which messages to act on; onResume sets it true, onStop
     * and onDestroy set it false.
     */
    public boolean active = true;                                 // 是否显示
    /**
     * Starts at 1 and is only incremented by the handler. It is compared with the server's
     * total_page to decide whether to fetch another page.
     */
    public int page = 1;                                // 即将请求的页
    /**
     * Fixed at 100 entries per request. A model with 250 entries therefore takes three requests
     * (pages 1, 2 and 3).
     */
    public int pageSize = 100;                        // 请求包括的条目数

    /**
     * Shows the model name from the intent extras, in English or the native form depending on
     * AppSettings.isEnglish.
     */
    public TextView modelNameView;
    /**
     * Copied from the intent extras into every MembraneDataCutInfo built on item click; null if
     * the extra is absent.
     */
    public String brandName;
    public String brandEnName;
    public GridView gridView;
    /**
     * names, urls, starLabels and ids are the filtered view lists. addEntry appends to all four
     * together, so one index means the same grid cell in each.
     */
    public List<String> names = new ArrayList<String>();          // 列表名称
    public List<String> urls = new ArrayList<String>();           // 列表图片
    public List<String> starLabels = new ArrayList<String>();     // 列表标签
    public List<Integer> ids = new ArrayList<Integer>();
    /**
     * Rebuilt on every refreshList call, with new instances over the same four lists.
     */
    public ModelGridAdapter adapter;
    public LinearLayout backLayout;
    public Button buttonA;
    public Button buttonB;
    public Button buttonC;
    public Button buttonK;

    /**
     * Supplies the "token" value sent with every page request.
     */
    public PrefsStore tokenStore = new PrefsStore();
    // 从服务器获取的数据
    public ArrayList<String> membraneNames = new ArrayList<String>();
    /**
     * These lists and membraneNames are appended together in one place in the handler, always in
     * the same order. Index i therefore describes the same server entry in every list, which
     * refreshList and the item click both rely on.
     */
    public ArrayList<String> membraneEnNames = new ArrayList<String>();
    public ArrayList<Integer> membraneIds = new ArrayList<Integer>();
    public ArrayList<Integer> stars = new ArrayList<Integer>();
    public ArrayList<String> imgUrls = new ArrayList<String>();
    public ArrayList<String> sizes = new ArrayList<String>();
    public ArrayList<String> xValues = new ArrayList<String>();
    public ArrayList<String> yValues = new ArrayList<String>();
    public ArrayList<String> moreFiles = new ArrayList<String>();
    /**
     * Taken from the "MODEL_ID" extra, and 0 when the bundle lacks it. The same id is sent with
     * every page request.
     */
    public int modelId = 0;

    public ListChoiceDialog selectDialog;            // 切边尺寸选择对话框

    /**
     * Shows every toast in this activity, including the status and error messages from the
     * handler.
     */
    public UiHelper tipHelper;

    /**
     * Checks the global config first. A missing config or mode -1 closes every registered activity
     * and opens SplashActivity, while mode 1 hands over to NetUtil.handleStatus. The method then
     * builds the view, colours the film-type buttons and, when extras are present, clears the raw
     * lists and requests page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);
        // AppConfig.instance being null is treated the same as mode -1, so both paths restart at
        // the splash screen.
        if (AppConfig.instance != null)
        {
            if (AppConfig.instance.mode == -1)
            {
                ActivityRegistry.getInstance().finishAll();
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                ClassifyModelShowActivity.this.finish();
            }
            else if (AppConfig.instance.mode == 1)
            {
                NetUtil.handleStatus(this);
            }
        }
        else
        {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            ClassifyModelShowActivity.this.finish();
        }
        // This setup still runs after finish() on the splash paths, because those branches do not
        // return.
        setContentView(R.layout.activity_model_classify);
        CrashHandler.getInstance().init(getApplicationContext(), this);

        NetUtil.setupWindow(this, true);

        NetUtil.setupScreen(this);

        this.tipHelper = new UiHelper(this);
        // The handler holds the activity only through a WeakReference (see ModelShowHandler), so a
        // pending request does not keep this activity alive.
        this.handler = new ModelShowHandler(this);
        this.errorHandler = new ErrorNotifier(ClassifyModelShowActivity.this);

        this.gridView = (GridView) findViewById(R.id.gridview);
        this.modelNameView = (TextView) findViewById(R.id.tv_model);
        this.backLayout = (LinearLayout) findViewById(R.id.layout_back);

        this.buttonA = (Button) findViewById(R.id.bt_a);
        this.buttonB = (Button) findViewById(R.id.bt_b);
        this.buttonC = (Button) findViewById(R.id.bt_c);
        this.buttonK = (Button) findViewById(R.id.bt_k);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonK.setOnClickListener(this);

        backLayout.setOnClickListener(this);

        // The highlighted button shows the filmType left from before: 1 lights A, 2 lights B, 3
        // lights K and 4 lights C. A value outside 1 to 4 leaves every button with its layout
        // colour.
        if (AppSettings.getInstance().filmType == 1)
        {
            buttonA.setTextColor(Color.parseColor("#FFFFFF"));
            buttonB.setTextColor(Color.parseColor("#524e4d"));
            buttonK.setTextColor(Color.parseColor("#524e4d"));
            buttonC.setTextColor(Color.parseColor("#524e4d"));
        }
        else if (AppSettings.getInstance().filmType == 2)
        {
            buttonA.setTextColor(Color.parseColor("#524e4d"));
            buttonB.setTextColor(Color.parseColor("#FFFFFF"));
            buttonK.setTextColor(Color.parseColor("#524e4d"));
            buttonC.setTextColor(Color.parseColor("#524e4d"));

        }
        else if (AppSettings.getInstance().filmType == 3)
        {
            buttonA.setTextColor(Color.parseColor("#524e4d"));
            buttonB.setTextColor(Color.parseColor("#524e4d"));
            buttonK.setTextColor(Color.parseColor("#FFFFFF"));
            buttonC.setTextColor(Color.parseColor("#524e4d"));
        }
        else if (AppSettings.getInstance().filmType == 4)
        {
            buttonA.setTextColor(Color.parseColor("#524e4d"));
            buttonB.setTextColor(Color.parseColor("#524e4d"));
            buttonK.setTextColor(Color.parseColor("#524e4d"));
            buttonC.setTextColor(Color.parseColor("#FFFFFF"));

        }
        // Any exception while reading the extras or starting the request is only printed. The
        // activity then stays open with an empty grid.
        try
        {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
            {
                // getInt gives 0 for a missing key, so modelId falls back to 0 rather than
                // failing.
                this.modelId = bundle.getInt("MODEL_ID");
                String modelName = bundle.getString("MODEL_NAME");
                String modelEnName=bundle.getString("MODEL_EN_NAME");
                brandName=bundle.getString("BRAND_NAME");
                brandEnName=bundle.getString("BRAND_EN_NAME");

                // A null name in the chosen language gives an empty label; the other language is
                // not used as a fallback.
                if (AppSettings.getInstance().isEnglish)
                {

                    if (modelEnName != null)
                    {
                        this.modelNameView.setText(modelEnName);
                    }
                    else
                    {
                        this.modelNameView.setText("");
                    }
                }
                else
                {
                    if (modelName != null)
                    {
                        this.modelNameView.setText(modelName);
                    }
                    else
                    {
                        this.modelNameView.setText("");
                    }
                }

                // Type 0 matches no filter branch, so this call only clears the four view lists
                // and sets an empty adapter before any data arrives.
                refreshList(0);

                // filmType is reset to 1 (A) here, so the first finished load filters for A. The
                // button colours set above are not changed to match.
                AppSettings.getInstance().filmType = 1;

                // The raw lists are emptied before page 1 is requested. Every page the handler
                // receives is appended, so leftovers would duplicate entries.
                moreFiles.clear();
                this.stars.clear();
                this.membraneNames.clear();
                this.membraneEnNames.clear();
                this.membraneIds.clear();
                this.imgUrls.clear();
                this.sizes.clear();
                this.xValues.clear();
                this.yValues.clear();

                // The dialog is built with the last argument true. This code does not cancel it on
                // the back key itself; only the handler and onDestroy do.
                loadingDialog = NetUtil.createLoadingDialog(ClassifyModelShowActivity.this,
                        ClassifyModelShowActivity.this.getString(R.string.show_state35)
                                + "...", true);
                loadingDialog.show();
                // Only page 1 is requested here. The handler asks for each later page after the
                // one before it has arrived, so pages come in order.
                this.requester.queryModelPage(handler, AppSettings.getInstance().serverLine,
                        tokenStore.getString2(this, "token"), this.modelId, this.pageSize,
                        this.page);


            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Marks the activity inactive, cancels a visible loading dialog and drops every queued
     * message. This stops late results from touching a destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        this.active = false;

        ActivityRegistry.getInstance().unregister(this);

        // The field is cleared only when the dialog was showing; a dialog that is already
        // dismissed keeps its reference.
        if (this.loadingDialog != null && this.loadingDialog.isShowing())
        {
            this.loadingDialog.cancel();
            this.loadingDialog = null;
        }

        if (this.handler != null)
        {
            // Passing null removes every pending callback and message of any what value, including
            // results that were already posted.
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * The back key only finishes this activity, and returning true stops the default handling.
     * Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        if (paramInt != KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }

        finish();

        return true;
    }

    /**
     * Setting active here lets status messages 0, 1 and 3 be handled again after the activity was
     * stopped.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        this.active = true;

        // A watcher is registered on resume if none is held, and it is unregistered in onStop. This
        // keeps each register paired with one unregister.
        if (this.statusMonitor == null)
        {
            this.statusMonitor = new BluetoothDisconnectWatcher(this,
                    this.handler);
            this.statusMonitor.register();
        }
    }

    /**
     * After this, status messages are ignored because active is false, while request results are
     * still handled until onDestroy.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        this.active = false;

        if (this.statusMonitor != null)
        {
            this.statusMonitor.unregister();
            this.statusMonitor = null;
        }
    }

    /**
     * 强制竖屏
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // The requested value is ignored, so every call, including calls made by the framework,
        // fixes the screen in portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The AndroidAutoSize CustomAdapt hook that gives the design size in dp, here 750.
     */
    @Override
    public float getSizeInDp()
    {
        return 750;
    }

    /**
     * Returning false makes AutoSize scale by screen height, so the 750 from getSizeInDp is a
     * height.
     */
    @Override
    public boolean isBaseOnWidth()
    {
        return false;
    }

    /**
     * Each film button makes its own text white, turns the other three #524e4d, stores its
     * filmType and filters the list again. The mapping is A=1, B=2, K=3, C=4, matching
     * refreshList.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_back:             // 返回键

                // Disabling the back layout before finish stops a second tap from calling finish
                // again while the activity closes.
                backLayout.setEnabled(false);
                finish();

                break;

            case R.id.bt_a:             // A键

                buttonA.setTextColor(Color.parseColor("#FFFFFF"));
                buttonB.setTextColor(Color.parseColor("#524e4d"));
                buttonK.setTextColor(Color.parseColor("#524e4d"));
                buttonC.setTextColor(Color.parseColor("#524e4d"));

                // filmType lives in the AppSettings singleton, so the choice is also seen by the
                // item click and by code outside this activity.
                AppSettings.getInstance().filmType = 1;

                refreshList(AppSettings.getInstance().filmType);


                break;
            case R.id.bt_b:             // B键

                buttonA.setTextColor(Color.parseColor("#524e4d"));
                buttonB.setTextColor(Color.parseColor("#FFFFFF"));
                buttonK.setTextColor(Color.parseColor("#524e4d"));
                buttonC.setTextColor(Color.parseColor("#524e4d"));
                AppSettings.getInstance().filmType = 2;

                refreshList(AppSettings.getInstance().filmType);

                break;

            case R.id.bt_c:             // C键

                buttonA.setTextColor(Color.parseColor("#524e4d"));
                buttonB.setTextColor(Color.parseColor("#524e4d"));
                buttonK.setTextColor(Color.parseColor("#524e4d"));
                buttonC.setTextColor(Color.parseColor("#FFFFFF"));
                // The C button stores 4 and the K button stores 3, so the values do not follow the
                // order of the button ids.
                AppSettings.getInstance().filmType = 4;

                refreshList(AppSettings.getInstance().filmType);
                break;

            case R.id.bt_k:             // K键

                buttonA.setTextColor(Color.parseColor("#524e4d"));
                buttonB.setTextColor(Color.parseColor("#524e4d"));
                buttonK.setTextColor(Color.parseColor("#FFFFFF"));
                buttonC.setTextColor(Color.parseColor("#524e4d"));
                // Stores 3 for K; refreshList's type 3 branch matches "-K" suffixes.
                AppSettings.getInstance().filmType = 3;

                refreshList(AppSettings.getInstance().filmType);
                break;

            default:
                break;
        }
    }

    /**
     * 蓝牙/网络状态变化及请求结果处理handler
     */
    @SuppressLint("HandlerLeak")
    public static class ModelShowHandler extends Handler
    {

        /**
         * Held weakly, so a result that arrives after the activity is collected finds null and is
         * dropped.
         */
        public WeakReference<ClassifyModelShowActivity> activityRef;
        /**
         * Keeps the body of the most recent success message; it is overwritten on every 1034
         * message.
         */
        public String response;

        /**
         * Takes the activity that will receive results. Only the reference is stored, so
         * construction has no other side effects.
         */
        public ModelShowHandler(ClassifyModelShowActivity activity)
        {
            activityRef = new WeakReference<ClassifyModelShowActivity>(
                    activity);
        }

        /**
         * The message what values give the meaning: 0, 1 and 3 update the Bluetooth or Wi-Fi flags
         * and show a toast. 1020, 1022 and 1023 cancel the loading dialog and report an error.
         * 1034 carries a JSON page of models.
         */
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            // The WeakReference lets the activity be collected while requests are still pending.
            // Status messages that arrive while the activity is inactive (stopped or destroyed)
            // are dropped. Request results are dropped only once the activity is destroyed.
            if (this.activityRef.get() != null)
            {
                ClassifyModelShowActivity activity = this.activityRef.get();
                // Request results (1020 and above) are still handled while the activity is
                // hidden, so paging goes on and the loading dialog is cancelled at the end.
                if (activity != null && (activity.active
                        || (msg.what >= 1020 && !activity.isDestroyed())))
                {
                    // A what value not listed below, for example 2, reaches default and does
                    // nothing.
                    switch (msg.what)
                    {
                        case 0:           // 蓝牙关闭

                            AppSettings.getInstance().isBluetoothConnected = false;
                            activity.tipHelper.showToast(activity
                                    .getString(R.string.tip_ble_close));
                            break;

                        case 1:            // 蓝牙打开

                            AppSettings.getInstance().isBluetoothConnected = true;
                            activity.tipHelper.showToast(activity
                                    .getString(R.string.tip_ble_connected));
                            break;

                        case 3:                // wifi关闭

                            AppSettings.getInstance().isWifiConnected = false;
                            activity.tipHelper.showToast(activity
                                    .getString(R.string.tip_wifi_close));
                            break;

                        // After this, the lists hold only the pages received so far, and
                        // refreshList is not called, so the grid keeps its earlier contents.
                        case 1022:    // 请求异常


                            if (activity.loadingDialog != null
                                    && activity.loadingDialog.isShowing())
                            {
                                activity.loadingDialog.cancel();
                            }
                            activity.tipHelper.showToast(activity.getString(R.string.error_networt));
                            break;

                        case 1020:     // 等待超时

                            if (activity.loadingDialog != null
                                    && activity.loadingDialog.isShowing())
                            {
                                activity.loadingDialog.cancel();
                            }
                            activity.tipHelper.showToast(activity.getString(R.string.response_timeout));
                            break;

                        case 1034:        // 请求成功

                            // obj is cast to String, and a null body skips the message without
                            // cancelling the dialog.
                            response = (String) msg.obj;
                            if (response != null)
                            {
                                try
                                {
                                    JSONObject json = JSON.parseObject(response);
                                    // 0正常返回，其他为服务器错误信息
                                    int code = json.getInteger("code");
                                    // A missing "code" field makes the Integer unbox to int and
                                    // throw. That exception is caught and printed by the general
                                    // catch below.
                                    if (code == 0)
                                    {
                                        // Every element of "data" becomes one MembraneDataInfo. An
                                        // empty array adds nothing and goes straight to the page
                                        // check.
                                        List<MembraneDataInfo> info = JSON.parseArray(json.getString("data"), MembraneDataInfo.class);

                                        // For each entry, a missing, "null" or 176 by 176 size is
                                        // kept without a size check. Other entries face the size
                                        // limit unless pageIndex is 102.
                                        for (int i = 0; i < info.size(); i++)
                                        {
                                            // The empty block is intended: these entries skip the
                                            // size check and fall through to the adds below.
                                            if (info.get(i).getX() == null
                                                    || info.get(i).getY() == null
                                                    || info.get(i).getX().equals("null")
                                                    || info.get(i).getY().equals("null")
                                                    || (info.get(i).getX().equals("176") && info.get(i).getY().equals("176")))
                                            {

                                            }
                                            else
                                            {
                                                // If either value fails to parse, both stay at 0 or
                                                // at the value parsed so far. An entry with x "abc"
                                                // keeps xNum at 0, passes the limit and is kept.
                                                float xNum = 0;
                                                float yNum = 0;
                                                try
                                                {
                                                    xNum = Float.parseFloat(info.get(i).getX());
                                                    yNum = Float.parseFloat(info.get(i).getY());
                                                }
                                                catch (Exception e)
                                                {

                                                }
                                                // With pageIndex 102 every entry is kept. Otherwise
                                                // x=160, y=100 is dropped because 160 > 155, while
                                                // x=150, y=180 is kept.
                                                if (AppSettings.getInstance().pageIndex != 102)
                                                {
                                                    if (xNum > 155 || yNum > 185)
                                                    {
                                                        continue;
                                                    }
                                                }
                                            }

                                            // All nine adds happen together for each kept entry,
                                            // which keeps the raw lists the same length.
                                            activity.membraneEnNames.add(info.get(i).getEn_name());           // 名称（英文）
                                            activity.membraneNames.add(info.get(i).getName());                // 名称
                                            activity.membraneIds.add(info.get(i).getId());                    // id
                                            activity.imgUrls.add(info.get(i).getImg());                             // 预览图url
                                            activity.moreFiles.add(info.get(i).getMore());
                                            activity.sizes.add(info.get(i).getSize());                              // 尺寸参数
                                            activity.xValues.add(info.get(i).getX());                               // x值
                                            activity.yValues.add(info.get(i).getY());                               // y值
                                            activity.stars.add(info.get(i).getStar());
                                        }

                                        //获取多一页的数据
                                        JSONObject pagejson = JSON.parseObject(json.getString("page"));
                                        // Read from a nested "page" object; if it is missing, the
                                        // parse throws and is caught below, and no further page is
                                        // requested.
                                        int total_page = pagejson.getInteger("total_page");
                                        // With total_page 3, pages 1 and 2 lead to a new request
                                        // and page 3 ends the load. A total_page of 0 ends it
                                        // after the first response.
                                        if (activity.page == total_page || total_page == 0)
                                        {
                                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                                            {
                                                activity.loadingDialog.cancel();
                                            }
                                            activity.refreshList(AppSettings.getInstance().filmType);
                                        }
                                        else
                                        {
                                            // The page is advanced before the request, so the next
                                            // result is compared against the page it belongs to.
                                            activity.page++;
                                            activity.requester.queryModelPage(activity.handler, AppSettings.getInstance().serverLine,
                                                    activity.tokenStore.getString2(activity, "token"), activity.modelId, activity.pageSize,
                                                    activity.page);
                                        }

                                    }
                                    else
                                    {
                                        // A non-zero code ends the load; the pages already added
                                        // stay in the raw lists but the grid is not refreshed.
                                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                                        {
                                            activity.loadingDialog.cancel();
                                        }
                                        activity.errorHandler.showError(code);

                                    }
                                }
                                catch (JSONException e)
                                {
                                    // A parse failure is only printed; the load stops at the
                                    // current page.
                                    e.printStackTrace();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case 1023:            // 服务器连接异常

                            if (activity.loadingDialog != null
                                    && activity.loadingDialog.isShowing())
                            {
                                activity.loadingDialog.cancel();
                            }

                            activity.tipHelper.showToast(activity.getString(R.string.error_connt_server));
                            break;

                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Clears the four view lists, copies the raw entries whose name suffix matches type (1 A, 2 B,
     * 3 K, 4 C) through addEntry, then gives a new adapter to the grid. Any other type, such as
     * the 0 from onCreate, leaves the grid empty.
     */
    public final void refreshList(int type)
    {
        // 1A 2B 3K 4C，其他值只清空列表
        List<String> arrayStrings = new ArrayList<String>();
        // The local list is freshly created, so clearing it does nothing.
        arrayStrings.clear();
        names.clear();
        starLabels.clear();
        urls.clear();
        ids.clear();

        // When a name has a wanted marker and also a marker for another type, the entry is added
        // only if the wanted marker's last position comes later. "X-B-A" has "-A" at 3 and "-B" at
        // 1, so A keeps it. "X-A-B" has "-A" at 1 and "-B" at 3, so A drops it.
        if (type == 1)
        {
            for (int i = 0; i < this.membraneNames.size(); i++)
            {
                String name = membraneNames.get(i);
                String nameEn = membraneEnNames.get(i);

                String url = imgUrls.get(i);
                String labels = String.valueOf(stars.get(i));

                int ids = membraneIds.get(i);

                String more = moreFiles.get(i);

                {
                    // A name with none of the five A markers is dropped at once, for example
                    // "X-K".
                    if (name.lastIndexOf("-A") != -1 || name.lastIndexOf("-DA") != -1 || name.lastIndexOf("-(A)") != -1
                            || name.lastIndexOf("-(A-)") != -1 || name.lastIndexOf("-(A+)") != -1)
                    {
                        // Only the first of -B, -C and -K found in the name is compared. With "-B"
                        // present, a later "-C" is not checked.
                        if (name.lastIndexOf("-B") != -1)
                        {
                            // The comparison uses "-A" and "-DA" only. A name matched only through
                            // "-(A)" and also holding "-B" is added only if one of those two comes
                            // after the "-B".
                            if (name.lastIndexOf("-A") > name.lastIndexOf("-B"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DA") > name.lastIndexOf("-B"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-C") != -1)
                        {
                            if (name.lastIndexOf("-A") > name.lastIndexOf("-C"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DA") > name.lastIndexOf("-C"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-K") != -1)
                        {
                            if (name.lastIndexOf("-A") > name.lastIndexOf("-K"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DA") > name.lastIndexOf("-K"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else
                        {
                            // With no competing marker, any A marker alone is enough, for example
                            // "X-(A+)".
                            addEntry(nameEn, name, url, labels, ids);
                        }
                    }
                }
            }
        }
        else if (type == 2)
        {
            for (int i = 0; i < this.membraneNames.size(); i++)
            {
                String name = membraneNames.get(i);
                String nameEn = membraneEnNames.get(i);

                String url = imgUrls.get(i);
                String labels = String.valueOf(stars.get(i));
                int ids = membraneIds.get(i);

                String more = moreFiles.get(i);

                {
                    // Mirrors the A branch with B markers, comparing against -A, then -C, then -K.
                    if (name.lastIndexOf("-B") != -1 || name.lastIndexOf("-DB") != -1 || name.lastIndexOf("-(B)") != -1
                            || name.lastIndexOf("-(B-)") != -1 || name.lastIndexOf("-(B+)") != -1)
                    {
                        if (name.lastIndexOf("-A") != -1)
                        {
                            if (name.lastIndexOf("-B") > name.lastIndexOf("-A"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DB") > name.lastIndexOf("-A"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-C") != -1)
                        {
                            if (name.lastIndexOf("-B") > name.lastIndexOf("-C"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DB") > name.lastIndexOf("-C"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-K") != -1)
                        {
                            if (name.lastIndexOf("-B") > name.lastIndexOf("-K"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                            else if (name.lastIndexOf("-DB") > name.lastIndexOf("-K"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else
                        {
                            addEntry(nameEn, name, url, labels, ids);
                        }
                    }
                }
            }
        }
        else if (type == 3)
        {
            for (int i = 0; i < this.membraneNames.size(); i++)
            {
                String name = membraneNames.get(i);
                String nameEn = membraneEnNames.get(i);

                String url = imgUrls.get(i);
                String labels = String.valueOf(stars.get(i));
                int ids = membraneIds.get(i);

                String more = moreFiles.get(i);

                {
                    // K has no "-D" form of its own, and "-D" is checked as a competing marker,
                    // after -A, -B and -C.
                    if (name.lastIndexOf("-K") != -1 || name.lastIndexOf("-(K)") != -1
                            || name.lastIndexOf("-(K-)") != -1 || name.lastIndexOf("-(K+)") != -1)
                    {
                        // Only one "-K" form is compared here, so "X-A-(K)" is kept only if a
                        // plain "-K" lies after the "-A".
                        if (name.lastIndexOf("-A") != -1)
                        {
                            if (name.lastIndexOf("-K") > name.lastIndexOf("-A"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-B") != -1)
                        {
                            if (name.lastIndexOf("-K") > name.lastIndexOf("-B"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-C") != -1)
                        {
                            if (name.lastIndexOf("-K") > name.lastIndexOf("-C"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-D") != -1)
                        {
                            if (name.lastIndexOf("-K") > name.lastIndexOf("-D"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else
                        {
                            // No A, B, C or D marker is present, so any K marker is enough.
                            addEntry(nameEn, name, url, labels, ids);
                        }
                    }
                }
            }
        }
        else if (type == 4)
        {
            for (int i = 0; i < this.membraneNames.size(); i++)
            {
                String name = membraneNames.get(i);
                String nameEn = membraneEnNames.get(i);

                String url = imgUrls.get(i);
                String labels = String.valueOf(stars.get(i));
                int ids = membraneIds.get(i);

                String more = moreFiles.get(i);

                {
                    // For C the order check differs from the other branches: the A case below adds
                    // without comparing positions.
                    if (name.lastIndexOf("-C") != -1 || name.lastIndexOf("-(C)") != -1
                            || name.lastIndexOf("-(C-)") != -1 || name.lastIndexOf("-(C+)") != -1)
                    {
                        // Any "-A" in the name keeps the entry, for example both "X-A-C" and
                        // "X-C-A".
                        if (name.lastIndexOf("-A") != -1)
                        {
                            addEntry(nameEn, name, url, labels, ids);
                        }
                        else if (name.lastIndexOf("-B") != -1)
                        {
                            if (name.lastIndexOf("-C") > name.lastIndexOf("-B"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-D") != -1)
                        {
                            if (name.lastIndexOf("-C") > name.lastIndexOf("-D"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else if (name.lastIndexOf("-K") != -1)
                        {
                            if (name.lastIndexOf("-C") > name.lastIndexOf("-K"))
                            {
                                addEntry(nameEn, name, url, labels, ids);
                            }
                        }
                        else
                        {
                            addEntry(nameEn, name, url, labels, ids);
                        }
                    }
                }
            }
        }

        // names is never null here, so the else branch runs only when the filter kept nothing.
        if (names != null && names.size() > 0)
        {
            // The adapter receives the four view lists, which the next refreshList call clears and
            // refills.
            adapter = new ModelGridAdapter(getApplicationContext(), names,
                    urls, starLabels, ids);
            gridView.setAdapter(adapter);

            // Built again on every refresh that has results. The listener reads names, ids and
            // urls when it runs, so it always sees the latest filter.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    MembraneDataCutInfo info = new MembraneDataCutInfo();
                    // The grid position is turned into the server id, which is then searched for
                    // in the raw lists to reach the full entry.
                    int index = ids.get(position);

                    String name = names.get(position);

                    info.setModelUrl(urls.get(position));                                     // 模板的缩略图URL

                    // 默认选中项（从1开始，0表示没有匹配）
                    int selection = 0;
                    boolean ischeck = false;
                    // This is a linear search; if two entries share an id, the first one in server
                    // order is used.
                    for (int i = 0; i < membraneIds.size(); i++)
                    {
                        // The Integer from the list is unboxed and compared with the int, so
                        // values are compared, not references.
                        if (membraneIds.get(i) == index)
                        {
                            info.setBrandName(brandName);                                       // 品牌名称
                            info.setBrandEnName(brandEnName);                                   // 品牌名称（英文）
                            info.setMembraneName(membraneNames.get(i));                         // 机型名称
                            info.setMembraneEnName(membraneEnNames.get(i));                     // 机型名称（英文）
                            info.setModelMemBraneId(membraneIds.get(i));                        // 机型id
                            info.setModelSize(sizes.get(i));                                    // 尺寸参数
                            info.setModelX(xValues.get(i));                                     // x值
                            info.setModelY(yValues.get(i));                                     // y值
                            info.setModelFileMore(moreFiles.get(i));
                            info.setModelStart(stars.get(i));
                            // The current pageIndex is copied into the info object, so its value
                            // at tap time travels with the selection.
                            info.setSelectType(AppSettings.getInstance().pageIndex);     // 横竖版
                            ischeck = true;
                            break;
                        }
                    }

                    if (name != null)
                    {
                        name.lastIndexOf("-DA");
                    }
                    // If no raw entry has the id, no dialog is shown and the tap has no visible
                    // effect.
                    if (ischeck)
                    {
                        ClassifyModelShowActivity activity = ClassifyModelShowActivity.this;

                        // 候选切边尺寸集合
                        ArrayList<String> list = new ArrayList<String>();
                        // The list always starts with two fixed sizes. The device sizes from
                        // recordMaps follow, so recordMaps entry i is at dialog row i + 2.
                        list.add("90mm*170mm");

                        // Film types 2 and 3 get 120mm*190mm as the second row, and all other
                        // types get 120mm*180mm.
                        if (AppSettings.getInstance().filmType != 2 && AppSettings.getInstance().filmType != 3)
                        {
                            list.add("120mm*180mm");
                        }
                        else
                        {
                            list.add("120mm*190mm");
                        }

                        // 设备自带
                        if (AppSettings.getInstance().recordMaps != null
                                && AppSettings.getInstance().recordMaps.size() > 0)
                        {
                            // Each entry must hold "wSize" and "lSize"; they are joined as text,
                            // so a missing key appears as "nullmm".
                            for (int i = 0; i < AppSettings.getInstance().recordMaps
                                    .size(); i++)
                            {
                                list.add(AppSettings.getInstance().recordMaps.get(i)
                                        .get("wSize")
                                        + "mm*"
                                        + AppSettings.getInstance().recordMaps.get(i)
                                        .get("lSize") + "mm");
                            }
                        }

                        // The dialog is shown before the default row is worked out, and the
                        // selection is applied afterwards to the same instance.
                        ListChoiceDialog dialog = new ListChoiceDialog(activity, list);
                        dialog.setTitle(activity.getString(R.string.select_cut_tip));
                        activity.selectDialog = dialog;
                        // The listener receives the activity and the prepared info; what it does
                        // with the chosen row is outside this method.
                        dialog.callback = new ClassifyModelSelectListener(activity, info, activity);
                        activity.selectDialog.show();
                        ListChoiceDialog shownDialog = activity.selectDialog;
                        // selection starts at 0 and is 1-based: the call after this block passes
                        // selection - 1. That gives 0 for the first fixed size, 1 for the second,
                        // i + 2 for recordMaps entry i, and -1 when nothing matched, including
                        // when a parse fails.
                        int stepCount = AppSettings.getInstance().filmType;

                        try
                        {
                            // Uses the same exclusions as the handler, so entries with a missing,
                            // "null" or 176 by 176 size keep selection at 0.
                            if (info.getModelX() != null && info.getModelY() != null
                                    && !info.getModelX().equals("null") && !info.getModelY().equals("null")
                                    && !(info.getModelX().equals("176") && info.getModelY().equals("176")))
                            {
                                // 先确认两个值都能解析
                                Float.parseFloat(info.getModelX());
                                Float.parseFloat(info.getModelY());

                                float xNum;
                                float yNum;
                                // With pageIndex 102 the two values swap roles: y becomes the
                                // parsed x and x the parsed y.
                                if (AppSettings.getInstance().pageIndex != 102)
                                {
                                    xNum = Float.parseFloat(info.getModelX());
                                    yNum = Float.parseFloat(info.getModelY());
                                }
                                else
                                {
                                    yNum = Float.parseFloat(info.getModelX());
                                    xNum = Float.parseFloat(info.getModelY());
                                }

                                // For film type 2 the second size fits when y < 190. Every other
                                // type, including 3, uses 180. With x=100, y=185 and type 2,
                                // selection is 2, while type 1 goes on to the device sizes.
                                if (stepCount == 2)
                                {
                                    if (xNum < 90 && yNum < 170)
                                    {
                                        selection = 1;
                                    }
                                    else if (xNum < 120 && yNum < 190)
                                    {
                                        selection = 2;
                                    }
                                }
                                else
                                {
                                    if (xNum < 90 && yNum < 170)
                                    {
                                        selection = 1;
                                    }
                                    else if (xNum < 120 && yNum < 180)
                                    {
                                        selection = 2;
                                    }
                                }

                                // Device sizes are tried only when neither fixed size fits, and
                                // they are tried in list order.
                                if (selection == 0
                                        && AppSettings.getInstance().recordMaps != null
                                        && AppSettings.getInstance().recordMaps.size() > 0)
                                {
                                    for (int i = 0; i < AppSettings.getInstance().recordMaps
                                            .size(); i++)
                                    {
                                        try
                                        {

                                            float wNum = Float.parseFloat(AppSettings
                                                    .getInstance().recordMaps.get(i)
                                                    .get("wSize"));
                                            float lNum = Float.parseFloat(AppSettings
                                                    .getInstance().recordMaps.get(i)
                                                    .get("lSize"));
                                            Log.e("xNum==", "" + xNum);
                                            Log.e("yNum==", "" + yNum);

                                            Log.e("wNum==", "" + wNum);
                                            Log.e("lNum==", "" + lNum);
                                            // The length bound is 17 below lSize. With wSize 110
                                            // and lSize 210, x=100, y=185 fits because 100 < 110
                                            // and 185 < 193.
                                            if (xNum < wNum && yNum < lNum - 17)
                                            {
                                                // The + 3 makes the 1-based selection point at the
                                                // row after the two fixed sizes. Entry 0 gives 3,
                                                // which becomes row 2.
                                                selection = i + 3;
                                                break;
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                        }
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        // 设置默认选中
                        shownDialog.setSelection(selection - 1);
                    }
                }
            });
        }
        else
        {
            // The empty result still gets a fresh adapter, so the grid clears. The item listener
            // from an earlier refresh stays set.
            adapter = new ModelGridAdapter(getApplicationContext(), names,
                    urls, starLabels, ids);
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Appends one grid cell to all four view lists, so they stay the same length. The label is the
     * English or the native name, depending on isEnglish when the entry is added.
     */
    public final void addEntry(String nameEn, String name, String url, String labels, int ids)
    {
        if (AppSettings.getInstance().isEnglish)
        {
            this.names.add(nameEn);
        }
        else
        {
            this.names.add(name);
        }
        this.urls.add(url);
        this.starLabels.add(labels);
        this.ids.add(ids);
    }

    /**
     * Parses the model's x value and compares it with the bound for a dialog position. Position 0
     * is compared with 90, position 1 with 103, and a later position with the width of recordMaps
     * entry position - 2 less 17. No result is returned or stored.
     */
    public static void checkModelSize(ClassifyModelShowActivity activity, int position, MembraneDataCutInfo info)
    {
        if (info.getModelX() != null && info.getModelY() != null
                && !info.getModelX().equals("null") && !info.getModelY().equals("null")
                && !(info.getModelX().equals("176") && info.getModelY().equals("176")))
        {
            // Parse failures and an out-of-range recordMaps index are all caught and ignored, so
            // the method never throws for bad input.
            try
            {
                float xNum = Float.parseFloat(info.getModelX());
                Float.parseFloat(info.getModelY());

                // 比较结果目前不使用
                if (position != 0 && position != 1)
                {
                    // 设备自带
                    if (AppSettings.getInstance().recordMaps != null
                            && AppSettings.getInstance().recordMaps.size() > 0)
                    {
                        // Subtracting 2 skips the two fixed rows, so position 2 reads recordMaps
                        // entry 0.
                        int index = position - 2;
                        float wNum = Float.parseFloat(AppSettings.getInstance().recordMaps
                                .get(index).get("wSize"));
                        Float.parseFloat(AppSettings.getInstance().recordMaps
                                .get(index).get("lSize"));
                        if (xNum > wNum - 17)
                        {
                        }
                    }
                }
                else if (position == 0)
                {
                    // Position 0 is the 90mm*170mm row, and its x bound matches that width.
                    if (xNum > 90)
                    {
                    }
                }
                else
                {
                    // For position 1, the 103 bound is used whatever the film type.
                    int stepCount = AppSettings.getInstance().filmType;
                    if (xNum > 103)
                    {
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }
}
