/*
 * Shows saved membrane cut records from the app's "collection" file in a two-column grid, with
 * four tabs that filter them by type. onCreate builds the views, forces type 1, and then loads the
 * file after a short delay; onResume reloads it only when records are already held. Each line of
 * the file is parsed as JSON into allInfos. filterInfos then copies the matching records into
 * selectedInfos, which is the list the adapter displays. CollectionHandler turns connection and
 * network messages into toasts, but only while the activity is active.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.common.util.NetUtil;
import ui.adapter.MembraneAdapter;
import app.ui.listener.CollectionItemListener;
import app.ui.listener.CollectionDeleteCallback;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.CutSizeTouchListener;
import app.plot.SpacingDecoration;
import app.plot.UiHelper;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.ListChoiceDialog;
import me.jessyan.autosize.internal.CustomAdapt;

import com.alibaba.fastjson.JSON;
import com.ixderex.data.MembraneDataCutInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏Activity
 *
 */
@SuppressLint("HandlerLeak")
public class CollectionActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Holds the activity only weakly, is passed to the Bluetooth watcher, and has its pending
     * messages cleared in onDestroy.
     */
    public CollectionHandler handler;
    public UiHelper helper;

    public LinearLayout backLayout;

    public Button tabA;
    public Button tabB;
    public Button tabC;
    public Button tabK;

    /**
     * Set once in onCreate to the app's internal files directory; both load paths read the
     * "collection" file from here.
     */
    public String filesPath;

    /**
     * Non-null only between onResume and onStop, so each registration is matched by exactly one
     * unregister.
     */
    public BluetoothDisconnectWatcher bluetoothWatcher;

    /**
     * Cancelled in onDestroy and by handler messages 1020, 1022 and 1023, each time only if it is
     * currently showing.
     */
    public Dialog loadingDialog;
    
    /**
     * Set true in onResume and false in onStop and onDestroy; the handler ignores messages while
     * it is false, so no toasts appear on a stopped screen.
     */
    public boolean active = true;

    public RecyclerView recyclerView;

    public MembraneAdapter adapter;
    
    /**
     * The same list instance is passed to the adapter, so filterInfos must clear and refill it in
     * place rather than replace it, or the grid would stop reflecting changes.
     */
    public List<MembraneDataCutInfo> selectedInfos = new ArrayList<>();
    /**
     * Every record parsed from the collection file; it is cleared before each reload and never
     * shown directly.
     */
    public List<MembraneDataCutInfo> allInfos = new ArrayList<>();
    
    public ListChoiceDialog cutSizeDialog;

    @Override
    public void onClick(View view) {
        // Tab ids map to type numbers A=1, B=2, K=3, C=4; these must match the cases in
        // filterInfos and the switch in onCreate.
        switch (view.getId()) {
            case R.id.layout_back:
                // Disabling the back area stops a second tap from reaching finish again while the
                // activity is closing.
                backLayout.setEnabled(false);
                finish();
                break;
            case R.id.bt_a:
                selectTab(1, tabA);
                break;
            case R.id.bt_b:
                selectTab(2, tabB);
                break;
            case R.id.bt_k:
                selectTab(3, tabK);
                break;
            case R.id.bt_c:
                selectTab(4, tabC);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Registration lets finishAll close this screen along with the others; onDestroy removes
        // it again.
        ActivityRegistry.getInstance().register(this);
        
        AppConfig config = AppConfig.instance;
        // A missing config or mode -1 closes every registered activity and restarts from the
        // splash screen; mode 1 runs NetUtil.setupMode instead.
        if(config != null){
            int mode = config.mode;
            if(mode == -1) {
                //重启应用
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(CollectionActivity.this, SplashActivity.class));
                finish();
            }else if (mode == 1){
                NetUtil.setupMode((Context) CollectionActivity.this);
            }
        }else{
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(CollectionActivity.this, SplashActivity.class));
            finish();
        }
        
        setContentView(R.layout.activity_collection);
        
        // Passes both the application context and this activity to the crash handler.
        CrashHandler.getInstance().init(getApplicationContext(), this);

        NetUtil.setFullScreen(this, true);
        
        NetUtil.setFullScreen(this);
        
        //初始化Helper类
        helper = new UiHelper(this);

        handler = new CollectionHandler(this);
        
        filesPath = getFilesDir().toString();
        
        this.recyclerView = findViewById(R.id.recycler_view);
        // Two columns per row; SpacingDecoration adds the gaps between cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);//GridLayoutManager建造器
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration());
        
        backLayout = findViewById(R.id.layout_back);
        tabA = findViewById(R.id.bt_a);
        tabB = findViewById(R.id.bt_b);
        tabC = findViewById(R.id.bt_c);
        tabK = findViewById(R.id.bt_k);
        
        tabA.setOnClickListener(this);
        tabB.setOnClickListener(this);
        tabC.setOnClickListener(this);
        tabK.setOnClickListener(this);
        
        backLayout.setOnClickListener(this);
        
        // The type is reset to 1 on every create, so the switch below always highlights tab A and
        // the first filter always uses type 1, whatever was selected before.
        AppSettings.getInstance().filmType = 1;//默认是A型
        switch (AppSettings.getInstance().filmType){
            case 1:
                highlightTab(tabA);
                break;
            case 2:
                highlightTab(tabB);
                break;
            case 4:
                highlightTab(tabC);
                break;
            case 3:
                highlightTab(tabK);
                break;
            default:
                break;
        }
        
        // The list starts empty here, so onResume, which runs before the delayed load below posts
        // its result, does not start a second load.
        allInfos.clear();
        adapter = new MembraneAdapter(this,selectedInfos);
        recyclerView.setAdapter(adapter);
        // Touches on grid items are routed through CutSizeTouchListener to a
        // CollectionItemListener bound to this activity.
        recyclerView.addOnItemTouchListener(new CutSizeTouchListener(this, recyclerView, new CollectionItemListener(this)));
        // The work runs on a background thread only to wait 100 ms; the file is then read and the
        // list is refilled on the UI thread, so allInfos and the adapter are only changed there.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String path = filesPath;
                        allInfos.clear();
                        String fileName = "collection";
                        String infoStr;
                        boolean loadFailed = false;
                        try {
                            File file = new File(path, fileName);
                            // If the file is missing, only a log entry is written and allInfos
                            // stays empty, so the grid shows nothing.
                            if (file.isFile() && file.exists()) {
                                InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                                BufferedReader br = new BufferedReader(read);
                                // Each line must hold one complete JSON object. A line that fails
                                // to parse throws, ends the loop, and keeps the records read
                                // before it.
                                while ((infoStr = br.readLine()) != null) {
                                    MembraneDataCutInfo memInfo = JSON.parseObject(infoStr, MembraneDataCutInfo.class);
                                    allInfos.add(memInfo);
                                }
                                read.close();
                                br.close();
                            } else {
                                Log.e("Login", "can not find file:" + fileName);
                            }
                        } catch (Exception e) {
                            // This flag stops the empty-file deletion below after a read or parse
                            // error, so an unreadable file is left on disk.
                            loadFailed = true;
                            e.printStackTrace();
                        }
                        // If the file was read and held nothing, it is removed, so the next load
                        // takes the missing-file branch.
                        if (allInfos.size() == 0 && !loadFailed) {
                            helper.deleteFile(path, fileName);
                        }
                        //分组，根据集合类型
                        filterInfos(AppSettings.getInstance().filmType);
                    }
                });
            }
        });
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing the flag and removing all callbacks and messages means nothing queued on the
        // handler runs against a destroyed screen.
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        // Only a dialog that is still showing is cancelled; the reference is dropped either way.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
            loadingDialog = null;
        }

        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        // The design height in dp that AutoSize scales against, since adaptation is height-based
        // here.
        return 750f;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true consumes the key, so the default back handling does not run after
            // finish.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        active = true;
        // A watcher is created on resume if absent and unregistered in onStop, so registrations
        // stay paired across lifecycles.
        if(bluetoothWatcher == null) {
            bluetoothWatcher = new BluetoothDisconnectWatcher(this, handler);
            bluetoothWatcher.register();
        }
        
        // The reload runs only when records are already held, for example when returning from
        // another screen. A list that was empty, including one whose first load has not landed
        // yet, is not reloaded here.
        if(allInfos != null && allInfos.size() > 0){
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String path = filesPath;
                            // Same read, delete and filter sequence as in onCreate. Clearing first
                            // keeps records from being duplicated on repeated resumes.
                            allInfos.clear();
                            String fileName = "collection";
                            String infoStr;
                            boolean loadFailed = false;
                            try {
                                File file = new File(path, fileName);
                                if (file.isFile() && file.exists()) {
                                    InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                                    BufferedReader br = new BufferedReader(read);
                                    while ((infoStr = br.readLine()) != null) {
                                        MembraneDataCutInfo memInfo = JSON.parseObject(infoStr, MembraneDataCutInfo.class);
                                        allInfos.add(memInfo);
                                    }
                                    read.close();
                                    br.close();
                                } else {
                                    Log.e("Login", "can not find file:" + fileName);
                                }
                            } catch (Exception e) {
                                loadFailed = true;
                                e.printStackTrace();
                            }
                            if (allInfos.size() == 0 && !loadFailed) {
                                helper.deleteFile(path, fileName);
                            }
                            //分组，根据集合类型
                            filterInfos(AppSettings.getInstance().filmType);
                        }
                    });
                }
            });
        }
        
    }

    @Override
    public void onStop() {
        super.onStop();

        active = false;
        // Unregistering and nulling the watcher here lets the next onResume register a fresh one.
        if(bluetoothWatcher != null) {
            bluetoothWatcher.unregister();
            bluetoothWatcher = null;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation)
    {
        // Any requested orientation is replaced with portrait, so callers cannot rotate this
        // screen.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
    @SuppressLint("HandlerLeak")
    public static class CollectionHandler extends Handler {
        public WeakReference<CollectionActivity> activityRef;

        public CollectionHandler(CollectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The referent can be collected between calls, so the local copy is checked again
            // before use.
            if(activityRef.get() == null){
                return;
            }
            CollectionActivity activity = activityRef.get();

            if (activity == null || !activity.active) {
                return;
            }
            
            switch (msg.what) {
                case 0:
                    // Cases 0, 1 and 3 update the shared connection flags in AppSettings before
                    // showing their toast, so other screens see the new state.
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.helper.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.helper.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 3:
                    AppSettings.getInstance().isWifiConnected = false;
                    activity.helper.showToast(activity.getString(R.string.tip_wifi_close));
                    break;
                // Cases 1020, 1022 and 1023 each dismiss a showing loading dialog and then show
                // the toast for their own string resource.
                case 1020:
                    if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                        activity.loadingDialog.cancel();
                    }
                    activity.helper.showToast(activity.getString(R.string.response_timeout));
                    break;
                case 1022:
                    if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                        activity.loadingDialog.cancel();
                    }
                    activity.helper.showToast(activity.getString(R.string.error_networt));
                    break;
                case 1023:
                    if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                        activity.loadingDialog.cancel();
                    }
                    activity.helper.showToast(activity.getString(R.string.error_connt_server));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets all four tabs to the shared unselected color, then colors the target white, so
     * exactly one tab stands out.
     */
    public final void highlightTab(Button target){
        tabA.setTextColor(Color.parseColor("#524e4d"));
        tabB.setTextColor(Color.parseColor("#524e4d"));
        tabK.setTextColor(Color.parseColor("#524e4d"));
        tabC.setTextColor(Color.parseColor("#524e4d"));
        target.setTextColor(Color.parseColor("#FFFFFF"));
    }
    
    /**
     * Saves the type in the shared AppSettings, so a later reload filters with the same tab, then
     * updates the highlight and the list.
     */
    public final void selectTab(int type,Button target){
        AppSettings.getInstance().filmType = type;
        highlightTab(target);
        filterInfos(type);
    }
    
    /**
     * Rebuilds selectedInfos from allInfos by membrane name. A record must contain a marker for
     * the chosen type. If its name also contains other type markers, only the first one found, in
     * a fixed order per case, is compared, and the record is kept only when its own marker occurs
     * later in the name.
     */
    public final void filterInfos(int type){
        selectedInfos.clear();
        for(MembraneDataCutInfo data:allInfos){
            switch (type){
                case 1:
                    // The name must contain one of these markers. A name with only "-(A)" has no
                    // "-B", "-C" or "-K", so it reaches the final else and is added without any
                    // position check.
                    if(data.getMembraneName().lastIndexOf("-A") != -1
                            || data.getMembraneName().lastIndexOf("-DA") != -1
                            || data.getMembraneName().lastIndexOf("-(A)") != -1
                            || data.getMembraneName().lastIndexOf("-(A-)") != -1
                            || data.getMembraneName().lastIndexOf("-(A+)") != -1
                    ){
                        // Example: in "X-B-A", "-A" is at 3 and "-B" at 1, so 3 > 1 and the record
                        // is added. In "X-A-B", "-A" is at 1 and "-B" at 3, so it is not added.
                        if(data.getMembraneName().lastIndexOf("-B")!=-1){
                            if(data.getMembraneName().lastIndexOf("-A") > data.getMembraneName().lastIndexOf("-B")){//有-A而且顺序在B后
                                selectedInfos.add(data);//放入分组
                            }else if(data.getMembraneName().lastIndexOf("-DA") > data.getMembraneName().lastIndexOf("-B")){//有-DA而且顺序在B后
                                selectedInfos.add(data);//放入分组
                            }
                        }else if(data.getMembraneName().lastIndexOf("-C")!=-1){
                            if(data.getMembraneName().lastIndexOf("-A") > data.getMembraneName().lastIndexOf("-C")){//有-A而且顺序在C后
                                selectedInfos.add(data);//放入分组
                            }else if(data.getMembraneName().lastIndexOf("-DA") > data.getMembraneName().lastIndexOf("-C")){//有-DA而且顺序在C后
                                selectedInfos.add(data);//放入分组
                            }
                        }else if(data.getMembraneName().lastIndexOf("-K")!=-1){
                            if(data.getMembraneName().lastIndexOf("-A") > data.getMembraneName().lastIndexOf("-K")){//有-A而且顺序在K后
                                selectedInfos.add(data);//放入分组
                            }else if(data.getMembraneName().lastIndexOf("-DA") > data.getMembraneName().lastIndexOf("-K")){//有-DA而且顺序在K后
                                selectedInfos.add(data);//放入分组
                            }
                        }else{
                            selectedInfos.add(data);
                        }
                    }
                    break;
                case 2:
                    // Mirrors case 1. Using "X-A-B" again, "-B" (3) is after "-A" (1), so this
                    // record lands in tab B instead of tab A.
                    if(data.getMembraneName().lastIndexOf("-B") !=-1
                            || data.getMembraneName().lastIndexOf("-DB") !=-1
                            || data.getMembraneName().lastIndexOf("-(B)") != -1
                            || data.getMembraneName().lastIndexOf("-(B-)") != -1
                            || data.getMembraneName().lastIndexOf("-(B+)") != -1
                    ){
                        if(data.getMembraneName().lastIndexOf("-A")!=-1){
                            if(data.getMembraneName().lastIndexOf("-B")>data.getMembraneName().lastIndexOf("-A")){//有-B而且顺序在-A后
                                selectedInfos.add(data);
                            }else if(data.getMembraneName().lastIndexOf("-DB")>data.getMembraneName().lastIndexOf("-A")){//有-DB而且顺序在-A后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-C")!=-1){
                            if(data.getMembraneName().lastIndexOf("-B")>data.getMembraneName().lastIndexOf("-C")){//有-B而且顺序在-C后
                                selectedInfos.add(data);
                            }else if(data.getMembraneName().lastIndexOf("-DB")>data.getMembraneName().lastIndexOf("-C")){//有-DB而且顺序在-C后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-K")!=-1){
                            if(data.getMembraneName().lastIndexOf("-B")>data.getMembraneName().lastIndexOf("-K")){//有-B而且顺序在-K后
                                selectedInfos.add(data);
                            }else if(data.getMembraneName().lastIndexOf("-DB")>data.getMembraneName().lastIndexOf("-K")){//有-DB而且顺序在-K后
                                selectedInfos.add(data);
                            }
                        }else{
                            selectedInfos.add(data);
                        }
                    }
                    break;
                case 3:
                    // K and C only accept their plain and bracketed markers, with no "-D" prefixed
                    // form. They compare against "-D" as well, and "-D" also matches inside "-DA"
                    // or "-DB".
                    if(data.getMembraneName().lastIndexOf("-K")!=-1
                            || data.getMembraneName().lastIndexOf("-(K)") != -1
                            || data.getMembraneName().lastIndexOf("-(K-)") != -1
                            || data.getMembraneName().lastIndexOf("-(K+)") != -1
                    ){
                        if(data.getMembraneName().lastIndexOf("-A")!=-1){
                            if(data.getMembraneName().lastIndexOf("-K")>data.getMembraneName().lastIndexOf("-A")){//有-K而且顺序在A后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-B")!=-1){
                            if(data.getMembraneName().lastIndexOf("-K")>data.getMembraneName().lastIndexOf("-B")){//有-K而且顺序在B后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-C")!=-1){
                            if(data.getMembraneName().lastIndexOf("-K")>data.getMembraneName().lastIndexOf("-C")){//有-K而且顺序在C后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-D")!=-1){
                            if(data.getMembraneName().lastIndexOf("-K")>data.getMembraneName().lastIndexOf("-D")){//有-K而且顺序在D后
                                selectedInfos.add(data);
                            }
                        }else{
                            selectedInfos.add(data);
                        }
                    }
                    break;
                case 4:
                    // Unlike case 3, the check order here is "-A", "-B", "-D", "-K", so "-D" is
                    // compared before "-K".
                    if(data.getMembraneName().lastIndexOf("-C")!=-1
                            || data.getMembraneName().lastIndexOf("-(C)") != -1
                            || data.getMembraneName().lastIndexOf("-(C-)") != -1
                            || data.getMembraneName().lastIndexOf("-(C+)") != -1
                    ){
                        if(data.getMembraneName().lastIndexOf("-A")!=-1){
                            if(data.getMembraneName().lastIndexOf("-C")>data.getMembraneName().lastIndexOf("-A")){//有-C而且顺序在A后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-B")!=-1){
                            if(data.getMembraneName().lastIndexOf("-C")>data.getMembraneName().lastIndexOf("-B")){//有-C而且顺序在B后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-D")!=-1){
                            if(data.getMembraneName().lastIndexOf("-C")>data.getMembraneName().lastIndexOf("-D")){//有-C而且顺序在D后
                                selectedInfos.add(data);
                            }
                        }else if(data.getMembraneName().lastIndexOf("-K")!=-1){
                            if(data.getMembraneName().lastIndexOf("-C")>data.getMembraneName().lastIndexOf("-K")){//有-C而且顺序在K后
                                selectedInfos.add(data);
                            }
                        }else{
                            selectedInfos.add(data);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
        // The adapter already holds selectedInfos, so a refresh call is enough to redraw the grid.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Static and handed the activity explicitly. The position is passed to the delete callback
     * together with the dialog, and the title and message are set before show.
     */
    public static void showDeleteDialog(final CollectionActivity activity, final int position){
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.message = activity.getString(R.string.collection_delete_tip);
        confirmDialog.title = activity.getString(R.string.tip);
        confirmDialog.callback = new CollectionDeleteCallback(activity, confirmDialog,position);
        confirmDialog.show();
    }
    
    public static void checkInfo(CollectionActivity activity, int position, MembraneDataCutInfo info){
        // Model values that are null or the literal text "null" end the method before any parsing.
        if(info.getModelX() == null || info.getModelY() == null || info.getModelX().equals("null") || info.getModelY().equals("null")){
            //错误数据
            return;
        }
        // Records where both model values are exactly "176" are also treated as error data and
        // return early.
        if(info.getModelX().equals("176") && info.getModelY().equals("176")){
            //错误数据
            return;
        }
        try{

            // Each model value is parsed as a float; the results are discarded.
            Float.parseFloat(info.getModelX());
            Float.parseFloat(info.getModelY());
            // Positions 0 and 1 skip the size lookup. Any other position reads recordMaps at
            // position - 2, so position 5 reads index 3; an index out of range or a bad
            // "wSize"/"lSize" value throws into the empty catch below.
            if (position != 0 && position != 1) {
                if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
                    Float.parseFloat(AppSettings.getInstance().recordMaps.get(position - 2).get("wSize"));
                    Float.parseFloat(AppSettings.getInstance().recordMaps.get(position - 2).get("lSize"));
                }
            }
        }catch (Exception e){

        }

    }
    
}
