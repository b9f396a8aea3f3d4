/*
 * Lists the custom sizes held in AppSettings.recordMaps and lets the user add, delete or reset
 * them. onCreate formats each record into sizeList, which a PhoneNameAdapter shows. The add button
 * opens EnterSizeDialog with listeners bound to this activity, row clicks go to
 * SizeItemClickListener, and showDeleteDialog builds a confirmation whose callback receives the
 * row position. saveCustomSizes writes the records to a custom_size file in the app's files
 * directory, or deletes that file when no records remain. SizeHandler turns watcher messages into
 * connection flags and toasts while the screen is active.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.UiHelper;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EnterSizeDialog;
import app.ui.listener.AddSizeClickListener;
import app.ui.listener.SizeDialogCallback;
import app.ui.listener.SizeItemClickListener;
import app.ui.listener.SizeSetConfirmListener;
import ui.adapter.PhoneNameAdapter;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
        自定义尺寸设置
* */
public class SizeSetActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public ListView listView;
    public Button addButton;
    public Button defaultButton;
    // UI异常提示
    public UiHelper helper;
    // 尺寸名称
    public List<String> sizeList = new ArrayList<>();
    // 适配器
    public PhoneNameAdapter adapter;

    /**
     * Set in onCreate; saveCustomSizes builds its file path from it, so it must not run before
     * onCreate.
     */
    public String filesDir;

    /**
     * Receives the link-state messages posted by pageLoader.
     */
    public SizeHandler handler;

    public LinearLayout backLayout;

    /**
     * Non-null only between onResume and onStop; the null check prevents a second registration.
     */
    public BluetoothDisconnectWatcher pageLoader;

    /**
     * Cleared in onStop and onDestroy; SizeHandler ignores every message while it is false.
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
        // registry's finishAll; mode 1 applies NetUtil.applyMode.
        if (AppConfig.instance == null || AppConfig.instance.mode == -1) {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            this.finish();
        } else if (AppConfig.instance.mode == 1) {
            NetUtil.applyMode((Context) this);
        }

        setContentView(R.layout.activity_size_set);

        filesDir = getFilesDir().toString();

        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        // 设置全屏
        NetUtil.setFullScreen(this, true);
        // 隐藏系统状态栏
        NetUtil.hideSystemUi(this);

        helper = new UiHelper(this);
        handler = new SizeHandler(this);

        listView = findViewById(R.id.lv_size);
        addButton = (Button) findViewById(R.id.bt_add_size);
        defaultButton = (Button) findViewById(R.id.bt_default);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);

        backLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        defaultButton.setOnClickListener(this);

        // 已配置的尺寸
        if (AppSettings.getInstance().recordMaps != null && AppSettings.getInstance().recordMaps.size() > 0) {
            // Each record becomes one row label. For example, wSize "50" and lSize "80" give "W:50
            // L:80 mm".
            for (int i = 0; i < AppSettings.getInstance().recordMaps.size(); i++) {
                String wText = AppSettings.getInstance().recordMaps.get(i).get("wSize");
                String lText = AppSettings.getInstance().recordMaps.get(i).get("lSize");
                sizeList.add("W:" + wText + " L:" + lText + " mm");
            }
        }

        // The adapter wraps sizeList itself, so row positions match recordMaps indexes as built
        // here.
        adapter = new PhoneNameAdapter(getApplicationContext(), sizeList);
        listView.setAdapter(adapter);

        // 列表事件绑定
        listView.setOnItemClickListener(new SizeItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        isActive = false;

        ActivityRegistry.getInstance().unregister(this);

        // 移除所有的回调事件
        if (this.handler != null) {
            // A null token drops all pending messages so none reach the destroyed screen.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes the screen and consumes the event.
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        isActive = true;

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
        // The argument is ignored; every request becomes portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.bt_add_size:    //点击添加尺寸时弹出对话框
                // Adding is allowed only while fewer than two records exist, so at most two custom
                // sizes are kept; at two, a toast is shown instead.
                if (AppSettings.getInstance().recordMaps.size() < 2) {
                    EnterSizeDialog enterSizeDialog = new EnterSizeDialog(SizeSetActivity.this);
                    EditText wEt = enterSizeDialog.widthEdit;
                    EditText lEt = enterSizeDialog.lengthEdit;

                    // The dialog's two edit fields are handed to the listener on its negative
                    // button. The positive button gets SizeSetConfirmListener, and both listeners
                    // receive this activity and the dialog.
                    AddSizeClickListener sizeClickListener = new AddSizeClickListener(SizeSetActivity.this, enterSizeDialog, wEt, lEt);
                    enterSizeDialog.negativeButton.setOnClickListener(sizeClickListener);
                    SizeSetConfirmListener confirmListener = new SizeSetConfirmListener(SizeSetActivity.this, enterSizeDialog);
                    enterSizeDialog.positiveButton.setOnClickListener(confirmListener);

                    // 设置标题
                    enterSizeDialog.setTitle(getString(R.string.add_size));
                    enterSizeDialog.show();
                } else {
                    helper.showToast(getString(R.string.size_delete_tip3));
                }

                break;
            case R.id.bt_default:
                // Reset clears the sizes in memory, and because the list is now empty,
                // saveCustomSizes deletes the file. The list shown is cleared with them.
                AppSettings.getInstance().recordMaps.clear();
                saveCustomSizes(AppSettings.getInstance().recordMaps);
                sizeList.clear();

                // A fresh adapter over the emptied list makes the ListView redraw with no rows.
                adapter = new PhoneNameAdapter(getApplicationContext(), sizeList);
                listView.setAdapter(adapter);
                break;
        }
    }

    /**
     * 显示删除对话框
     */
    public static void showDeleteDialog(final SizeSetActivity activity, String mtitle, final int position) {
        // Static, so listeners holding the activity can call it. mtitle goes on its own line after
        // the prompt, followed by "?", and the row position is passed to SizeDialogCallback.
        final ConfirmDialog confirmDialog = new ConfirmDialog(activity);
        confirmDialog.message = activity.getString(R.string.size_delete_tip2) + "\r\n" + mtitle + "?";
        confirmDialog.title = activity.getString(R.string.tip);
        // 对话框按钮回调
        confirmDialog.callback = new SizeDialogCallback(activity, confirmDialog, position);
        // 显示对话框
        confirmDialog.show();
    }

    /**
     * 保存自定义尺寸数据
     */
    public final void saveCustomSizes(ArrayList<HashMap<String, String>> mapList) {
        FileOutputStream oStream;
        OutputStreamWriter oWriter;
        // A null or empty list skips writing and removes the file instead.
        if (mapList != null && mapList.size() > 0) {
            try {
                // FileOutputStream without append truncates, so each save replaces the whole file.
                // Each record becomes one CRLF-ended line "w;l", e.g. "50;80".
                File file = new File(filesDir, "custom_size");
                oStream = new FileOutputStream(file);
                oWriter = new OutputStreamWriter(oStream, "UTF-8");
                for (int i = 0; i < mapList.size(); i++) {
                    oWriter.write(mapList.get(i).get("wSize") + ";" + mapList.get(i).get("lSize"));
                    oWriter.write("\r\n");
                }
                // Write errors are only logged, so the in-memory records stay as they are even if
                // the file was not written.
                oWriter.flush();
                oWriter.close();
                oStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // 如果列表为空则删除文件
            helper.deleteFile(filesDir, "custom_size");
        }
    }

    // 设计稿宽度
    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, AndroidAutoSize scales the screen so its height spans 750
        // design units.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 尺寸处理消息（内部类）
     */
    @SuppressLint("HandlerLeak")
    public class SizeHandler extends Handler {
        /**
         * Used only to detect a collected activity; the toasts and strings below go through the
         * enclosing instance.
         */
        public WeakReference<SizeSetActivity> activityRef;

        public SizeHandler(SizeSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // WeakReference到Activity
            if (activityRef.get() == null) {
                return;
            }
            // 页面处于销毁等无用状态
            if (!SizeSetActivity.this.isActive) {
                return;
            }
            switch (msg.what) {
                case 6: {
                    // WiFi连接中断
                    if (((String) msg.obj).equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;

                        helper.showToast(getString(R.string.tip_wifi_close));
                    }
                    break;
                }
                case 1: {
                    // Messages 1 and 0 set the shared Bluetooth flag to connected or disconnected
                    // and show a matching toast.
                    AppSettings.getInstance().isBluetoothConnected = true;

                    helper.showToast(getString(R.string.tip_ble_connected));
                    break;
                }
                case 0: {
                    AppSettings.getInstance().isBluetoothConnected = false;

                    helper.showToast(getString(R.string.tip_ble_close));

                    break;
                }
                default:
                    break;
            }
        }
    }
}
