/*
 * Shows a grid of images fetched from a photo server for the series named in the launching intent,
 * and lets the user pick one. onCreate reads the URL_PATH and ID_NAME extras, shows a loading
 * dialog and submits the request. ImageHandler parses the JSON reply, may request a second page,
 * and then calls showImages. Picking a cell stores that image address in AppSettings.labelPrefix
 * and closes the screen. The same handler also gets link-state messages from a watcher that lives
 * between onResume and onStop, and the isActive flag set by the lifecycle methods decides which
 * messages it still acts on.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import com.bumptech.glide.Glide;
import app.base.common.util.NetUtil;
import com.bumptech.glide.request.RequestOptions;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.ServerRequests;
import app.plot.UiHelper;
import app.plot.AppSettings;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CustomAdapt lets AndroidAutoSize ask this screen for its own design size, and the click listener
 * serves only the back layout.
 */
public class SeriesImagesActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public GridView gridView;

    public TextView typeText;
    public LinearLayout backLayout;

    /**
     * Query string supplied by the caller; "0" means none was given. The handler rewrites it from
     * page 0 to page 1 before the second request.
     */
    public String url;
    public String idName;
    /**
     * Created and shown only when a request is sent. It is dismissed by the handler on the final
     * reply or by onDestroy.
     */
    public Dialog loadingDialog;
    // UI异常提示等
    public UiHelper tipHelper;
    /**
     * One handler receives both the server replies and the watcher's link-state messages.
     */
    public ImageHandler handler;
    public ServerRequests serverRequests = new ServerRequests();

    /**
     * Filled by the handler from each reply's "data" array, then handed to showImages, whose click
     * listener reads it by position.
     */
    public List<String> imageUrls = new ArrayList<>();

    /**
     * Non-null only between onResume and onStop, so the null check prevents a second registration
     * on repeated resumes.
     */
    public BluetoothDisconnectWatcher pageLoader;

    /**
     * True after creation and onResume, false after onStop and onDestroy; the handler drops most
     * messages while it is false.
     */
    public boolean isActive = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置软键盘不顶起视图
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityRegistry.getInstance().register(this);

        // A missing AppConfig or mode -1 sends the app back to SplashActivity through the
        // registry's finishAll; mode 1 additionally applies NetUtil.applyMode.
        if (AppConfig.instance == null || AppConfig.instance.mode == -1) {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            this.finish();
        } else if (AppConfig.instance.mode == 1) {
            NetUtil.applyMode((Context) this);
        }

        setContentView(R.layout.activity_series_images);
        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        // 设置全屏
        NetUtil.setFullScreen(this, true);
        // 隐藏系统状态栏
        NetUtil.hideSystemUi(this);

        tipHelper = new UiHelper(this);
        handler = new ImageHandler(SeriesImagesActivity.this);

        typeText = (TextView) findViewById(R.id.tv_show_type);

        backLayout = (LinearLayout) findViewById(R.id.layout_back);

        gridView = (GridView) findViewById(R.id.series_gridview);

        backLayout.setOnClickListener(this);

        try {
            // If the intent has no extras, getExtras returns null and the next line throws; the
            // catch below absorbs it, leaving an empty grid and no dialog.
            Bundle bundle = this.getIntent().getExtras();
            // The "0" default marks an absent extra, so both checks below skip it instead of
            // showing or requesting a literal value.
            this.url = bundle.getString("URL_PATH", "0");
            this.idName = bundle.getString("ID_NAME", "0");
            if (this.idName != null && !this.idName.equals("0")) {
                typeText.setText(this.idName);
            }

            if (this.url != null && !this.url.equals("0")) {
                loadingDialog = NetUtil.showLoadingDialog(this, getString(R.string.show_state35) + "...", true);
                loadingDialog.show();
                // The extra is appended after the '?' as the query. The handler's case 1015 deals
                // with the image-list reply.
                serverRequests.submitUrl(handler, AppSettings.getInstance().serverLine, "http://www.photo-server.example:9012/pic/scpica?" + this.url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isActive = false;

        ActivityRegistry.getInstance().unregister(this);

        // 消除对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // 移除所有的回调事件
        if (handler != null) {
            // A null token removes every pending message and callback, so nothing already queued
            // reaches the destroyed screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        isActive = true;

        // A watcher is created on resume if absent and unregistered in onStop. It posts link-state
        // messages 0, 1 and 6 to the same handler.
        if (pageLoader == null) {
            pageLoader = new BluetoothDisconnectWatcher(this, handler);
            pageLoader.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        isActive = false;

        if (pageLoader != null) {
            pageLoader.unregister();
            pageLoader = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored, so any requested orientation becomes portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    /**
     * 显示图片
     *
     * @param imageList 图片地址列表
     */
    public final void showImages(final List<String> imageList) {
        // Each address becomes one row map with the address under ItemImage and an empty ItemText.
        // For example, two addresses give two cells with images and blank captions, and the
        // from/to arrays below pair these keys with the cell's views.
        ArrayList<HashMap<String, String>> items = TextHelper.newArrayList();

        // 添加元素
        HashMap<String, String> item;
        for (int i = 0; i < imageList.size(); i++) {
            item = new HashMap<>();
            item.put("ItemImage", imageList.get(i));
            item.put("ItemText", "");
            items.add(item);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.series_circle_gird,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.ItemImage, R.id.ItemText});
        // Returning true tells SimpleAdapter the ImageView is already bound. Returning false for
        // the TextView leaves it the adapter's default text binding, which sets the empty string.
        adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView) {
                    ImageView iv = (ImageView) view;
                    String url = data.toString();
                    // Glide.with(activity) ties the load to this activity's lifecycle; the
                    // placeholder shows until the image arrives, then it is centre-cropped into
                    // the cell.
                    Glide.with(SeriesImagesActivity.this)
                            .load(url)
                            .apply(new RequestOptions()
                                    .placeholder(R.mipmap.no_preview2).centerCrop()).into(iv);
                    return true;
                } else
                    return false;
            }
        });

        gridView.setAdapter(adapter);

        // 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the same list object passed in, which is activity.imageUrls
                // when called from the handler.
                AppSettings.getInstance().labelPrefix = imageList.get(position);

                finish();
            }
        });
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AndroidAutoSize scales this screen so its height spans 750
        // design units.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 图片列表处理消息（内部类）
     */
    @SuppressLint("HandlerLeak")
    public static class ImageHandler extends Handler {

        public String command;

        /**
         * The class is static and holds the activity only weakly, so queued messages do not keep a
         * finished activity alive.
         */
        public WeakReference<SeriesImagesActivity> activityRef;

        public ImageHandler(SeriesImagesActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // WeakReference到Activity
            if (activityRef.get() == null) {
                return;
            }
            SeriesImagesActivity activity = activityRef.get();
            // 页面处于销毁等无用状态
            if (activity == null || (!activity.isActive && (msg.what != 1015 || activity.isFinishing()))) {
                return;
            }

            switch (msg.what) {
                case 1015: {// 获取图片列表
                    String message = (String) msg.obj;
                    if (message == null) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(message);
                        // A missing or non-numeric "code" throws JSONException, which is only
                        // logged, so the dialog stays up and no grid is shown.
                        int code = json.getInt("code");
                        if (code == 0) {
                            // On code 0 the list is emptied first, so it holds only the addresses
                            // from this reply.
                            activity.imageUrls.clear();

                            // getString yields the JSON text whether "data" is an array or a
                            // string holding one, and JSONArray parses either.
                            JSONArray cArray = new JSONArray(json.getString("data"));

                            for (int i = 0; i < cArray.length(); i++) {
                                JSONObject item = (JSONObject) cArray.get(i);
                                activity.imageUrls.add(item.getString("url"));
                            }

                            // Two-page fetch: a url "id=7&pages=0" is resubmitted as
                            // "id=7&pages=1" with the dialog still showing. That second reply no
                            // longer contains "&pages=0", so it takes the else branch, closes the
                            // dialog and shows the grid.
                            if (activity.url.indexOf("&pages=0") != -1) {// 代表第一页
                                activity.url = activity.url.replace("&pages=0", "&pages=1");
                                activity.serverRequests.submitUrl(activity.handler, AppSettings.getInstance().serverLine,
                                        "http://www.photo-server.example:9012/pic/scpica?" + activity.url);
                            } else {
                                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                    if (activity.loadingDialog.isShowing()) {
                                        activity.loadingDialog.dismiss();
                                    }
                                }
                                // 显示列表
                                if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
                                    activity.showImages(activity.imageUrls);
                                }
                            }
                        } else {
                            // With a non-zero code the dialog is closed at once and any addresses
                            // in "data" are appended without clearing the list first.
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                if (activity.loadingDialog.isShowing()) {
                                    activity.loadingDialog.dismiss();
                                }
                            }
                            JSONArray cArray = new JSONArray(json.getString("data"));
                            for (int i = 0; i < cArray.length(); i++) {
                                JSONObject item = (JSONObject) cArray.get(i);
                                activity.imageUrls.add(item.getString("url"));
                            }
                            // 显示列表
                            if (activity.imageUrls != null && activity.imageUrls.size() > 0) {
                                activity.showImages(activity.imageUrls);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 6: {
                    // WiFi连接中断
                    command = (String) msg.obj;
                    if (command.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.tipHelper.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                }
                case 1: {
                    // Messages 1 and 0 set the shared Bluetooth flag to connected or disconnected
                    // and tell the user with a toast.
                    AppSettings.getInstance().isBluetoothConnected = true;

                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                }
                case 0: {
                    AppSettings.getInstance().isBluetoothConnected = false;

                    activity.tipHelper.showToast(activity.getString(R.string.tip_ble_close));

                    break;
                }
                default:
                    break;
            }
        }
    }
}
