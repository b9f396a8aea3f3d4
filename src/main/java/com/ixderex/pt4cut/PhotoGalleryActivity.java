/*
 * Lists image categories fetched from a server and opens SeriesImagesActivity for the one tapped.
 * onCreate shows a loading dialog and sends a JSON request tagged 1014 through ServerRequests. The
 * reply comes back to GalleryMessageHandler, which parses it into per-category lists and calls
 * showCategories with the English or the Chinese names, as chosen by AppSettings.isEnglish. The
 * handler also tracks Bluetooth and Wi-Fi link events, and the active flag decides which messages
 * it still handles once the page is stopped.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import ui.adapter.PhoneNameAdapter;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.ServerRequests;
import app.plot.UiHelper;
import app.util.TextHelper;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryActivity extends AppCompatActivity implements CustomAdapt, OnClickListener {
    public GalleryMessageHandler messageHandler;
    public ListView listView;
    public LinearLayout backLayout;
    public PhoneNameAdapter categoryAdapter;
    public BluetoothDisconnectWatcher connection;
    public ServerRequests requestSender = new ServerRequests();
    /**
     * Cleared in onStop and onDestroy; while it is false the handler still processes the 1014
     * reply unless the activity is destroyed.
     */
    public boolean active = true;
    public UiHelper commander;
    public Dialog loadingDialog;
    /**
     * Names, English names and ids are filled together for each category, so one index refers to
     * the same category in all three. categoryUrls comes from a single children array and is not
     * indexed by category.
     */
    public List<String> categoryNames = new ArrayList<>();//中文类别名
    public List<String> categoryEnglishNames = new ArrayList<>();//英文类别名
    public List<String> categoryUrls = new ArrayList<>();//url链接
    public List<Integer> categoryIds = new ArrayList<>();//类别id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        ActivityRegistry.getInstance().register(this);
        if(AppConfig.instance!=null){
            if(AppConfig.instance.mode==-1){
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }else if(AppConfig.instance.mode==1){
                NetUtil.checkNetwork(this);
            }
        }else{
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_photo_gallery);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext(), this);
        NetUtil.setFullScreen(this,true);
        NetUtil.hideNavigationBar(this);
        commander = new UiHelper(this);
        messageHandler = new GalleryMessageHandler(this);
        backLayout = (LinearLayout)findViewById(R.id.layout_back);
        listView = (ListView)findViewById(R.id.model_list);
        backLayout.setOnClickListener(this);
        // The dialog stays up until a non-null 1014 reply arrives or the page is destroyed.
        loadingDialog = NetUtil.showLoading(this,getString(R.string.show_state35)+"...",true);
        loadingDialog.show();
        // AppSettings.serverLine is passed as the second argument to sendRequest, together with
        // the tag 1014 that the handler switches on.
        int retryCount = AppSettings.getInstance().serverLine;
        try {
            // The request body is a JSON object holding only the target URL under the key "url".
            JSONObject request = new JSONObject();
            request.put("url", "http://api.service.example:9012/pic/sctype?type=tk");
            requestSender.sendRequest(messageHandler,retryCount,1014,request.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showCategories(final List<String> nameList){
        // A null or empty list returns early and leaves the ListView without an adapter.
        if (nameList == null || nameList.size() <= 0){
            return;
        }
        categoryAdapter = new PhoneNameAdapter(getApplicationContext(), nameList);
        listView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
        // The listener captures nameList, so the name passed on matches the displayed language,
        // while the id is read from categoryIds at the same position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // For a category with id 7 the query becomes "cate_id=7&pages=0", passed as
                // URL_PATH with the tapped name as ID_NAME. This page then finishes and leaves the
                // back stack.
                String url = TextHelper.builder("cate_id=")
                        .append(categoryIds.get(position))
                        .append("&pages=0")
                        .toString();
                Intent intent = new Intent(PhotoGalleryActivity.this, SeriesImagesActivity.class);
                bundle.putString("ID_NAME", nameList.get(position));
                bundle.putString("URL_PATH", url);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        // Dismissing the dialog here keeps its window from outliving the activity.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true consumes the back key after finishing, so super never sees it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // Registration here is paired with the unregister in onStop, which also nulls the field so
        // the next resume registers again.
        if(connection == null){
            connection = new BluetoothDisconnectWatcher(this,messageHandler);
            connection.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        if(connection != null){
            connection.unregister();
            connection = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressLint("HandlerLeak")
    public static class GalleryMessageHandler extends Handler {
        public WeakReference<PhotoGalleryActivity> activityRef;

        public GalleryMessageHandler(PhotoGalleryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef.get() == null){
                return;
            }
            PhotoGalleryActivity activity = activityRef.get();
            // A stopped page drops every message except 1014; a 1014 reply is still handled while
            // the page is stopped, unless the activity is already destroyed.
            if(activity == null || (!activity.active && (msg.what != 1014 || activity.isDestroyed()))){
                return;
            }
            switch (msg.what) {
                case 6:
                    // The obj of a what-6 message is cast to String and compared directly, so it
                    // has to be non-null here.
                    if (((String)msg.obj).equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.commander.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.commander.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.commander.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 1014:
                    String JsonData = (String) msg.obj;
                    if (JsonData != null) {
                        try {
                            // The loading dialog is closed before parsing, so it goes away even
                            // when the JSON is malformed or the code is not 1.
                            if (activity.loadingDialog != null && activity.loadingDialog.isShowing() && activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.dismiss();
                            }
                            JSONObject rootJsonObject=new JSONObject(JsonData);
                            int code=rootJsonObject.getInt("code");
                            // Only code 1 is treated as success; any other code leaves the lists
                            // and the screen untouched.
                            if(code==1){
                                // The lists are cleared first, so a second reply replaces the
                                // categories instead of adding to them.
                                activity.categoryNames.clear();
                                activity.categoryEnglishNames.clear();
                                activity.categoryUrls.clear();
                                activity.categoryIds.clear();
                                String jsonData=rootJsonObject.getString("data");
                                JSONObject dataObject=new JSONObject(jsonData);
                                // data is itself a JSON string holding tk, an array of category
                                // objects, each with id, name, ename and children.
                                String tk=dataObject.getString("tk");
                                JSONArray tkJsonArray=new JSONArray(tk);
                                String jsonArray=null;
                                for(int i=0;i<tkJsonArray.length();i++){
                                    JSONObject jsonObject=(JSONObject) tkJsonArray.get(i);
                                    activity.categoryIds.add(jsonObject.getInt("id"));
                                    activity.categoryNames.add(jsonObject.getString("name"));
                                    activity.categoryEnglishNames.add(jsonObject.getString("ename"));
                                    // Only the last category whose children is not the text "null"
                                    // supplies URLs, because each later match overwrites
                                    // jsonArray.
                                    if(!jsonObject.getString("children").equals("null")){
                                        jsonArray=jsonObject.getString("children");
                                    }
                                }
                                if(jsonArray!=null){
                                    JSONArray urlJsonArray=new JSONArray(jsonArray);
                                    for(int i=0;i<urlJsonArray.length();i++){
                                        JSONObject jsonObject=(JSONObject) urlJsonArray.get(i);
                                        activity.categoryUrls.add(jsonObject.getString("url"));
                                    }
                                }
                                if (activity.categoryNames != null && activity.categoryNames.size() > 0){
                                    // Both name lists hold one entry per category, so either one
                                    // lines up with categoryIds for the click handler.
                                    if(AppSettings.getInstance().isEnglish){
                                        activity.showCategories(activity.categoryEnglishNames);
                                    }else{
                                        activity.showCategories(activity.categoryNames);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
    @Override
    public float getSizeInDp() {
        return 750;
    }
}
