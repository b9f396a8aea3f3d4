/*
 * Lets the user re-set a connected cutter's X/Y origin and pick a size for a test cut. onResume
 * hands ScaleHandler to the shared StreamReaderThread and sends GETVF. The V/F reply triggers
 * GETSXY, and the first SXY reply is stored in savedX/savedY as a baseline. The set button sends
 * CALSXY, then THCV, then GETSXY again, and handleReceivedData compares the new SXY reply with the
 * baseline to report success or no support. Bluetooth link broadcasts and device replies (what 6)
 * go through ScaleHandler on the main thread, and what 10 starts sending file1 on a worker thread.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.CrashHandler;
import app.plot.AppConfig;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.core.util.PltGenerator;
import app.http.StreamReaderThread;
import app.ui.listener.ScaleSetSelectListener;
import app.ui.listener.FileSendRunnable;
import app.ui.dialog.CancelableTask;
import app.ui.dialog.ListChoiceDialog;
import app.core.dialog.WaitDialog;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScaleSetActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Built in onCreate; onClick, the handler and handleReceivedData all use it, so none of them
     * may run before onCreate.
     */
    public DeviceCommander commander;
    /**
     * Created in onCreate on the main thread, so its messages run there; onResume gives it to
     * StreamReaderThread so device replies reach handleReceivedData.
     */
    public ScaleHandler handler;
    public DeviceStatus deviceStatus = new DeviceStatus();

    public ListChoiceDialog sizeDialog = null;
    public TextView xyText = null;
    public EditText xOriginEdit = null;
    public EditText yOriginEdit = null;
    public LinearLayout backLayout;
    public Button newSetButton;
    public Button test150Button;
    public String status = "0";
    /**
     * App-private files directory path, set in onCreate; message 10 sends filesDir + "/file1".
     */
    public String filesDir;
    public String gcodeText; // the cut text written to file1 (its length goes in the DSZ header)
    public Thread workThread; // the file send in progress; cleared by FileSendRunnable when it ends
    /**
     * Cleared in onDestroy; ScaleHandler ignores every message once it is false, so late
     * broadcasts or replies do not touch this activity's views.
     */
    public boolean isActive = true;
    public PltGenerator pltGenerator = new PltGenerator();
    /**
     * Shown while a new origin is applied and dismissed by the 1500 ms callback; onDestroy may set
     * it to null, which is why that callback checks for null.
     */
    public WaitDialog waitDialog = new WaitDialog();

    // 0: bluetooth disconnected, 1: bluetooth connected, 6: data received, 10: send file
    @SuppressLint({"HandlerLeak"})
    public class ScaleHandler extends Handler {
        // If this reference is cleared, handleMessage does nothing for any message.
        public WeakReference<ScaleSetActivity> activityRef;

        public ScaleHandler(ScaleSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both checks must pass, otherwise the message is dropped, including a file send
            // request.
            if (this.activityRef.get() != null && ScaleSetActivity.this.isActive) {
                switch (msg.what) {
                    case 0:
                        // These static flags are what onClick and onResume read to decide whether
                        // a device is reachable.
                        DeviceStatus.isBluetoothConnected = false;
                        commander.showTip(ScaleSetActivity.this.getString(R.string.tip_ble_close));
                        return;
                    case 1:
                        DeviceStatus.isBluetoothConnected = true;
                        commander.showTip(ScaleSetActivity.this.getString(R.string.tip_ble_connected));
                        return;
                    case 6:
                        // msg.obj is cast to String and taken as the raw reply text, e.g.
                        // "SXY:85,155;".
                        String msgStr2 = (String) msg.obj;

                        Log.e("REC_DATA-->", "接收到数据:" + msgStr2);
                        ScaleSetActivity.this.handleReceivedData(msgStr2);
                        return;
                    case 10:
                        // Sends the file at filesDir/file1 behind a progress dialog; see sendFile.
                        ScaleSetActivity.this.sendFile(ScaleSetActivity.this.filesDir + "/file1");
                        return;
                    default:
                        return;
                }
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.layout_back:
                // Same as the hardware back key in onKeyDown: open ParmSet2Activity and finish
                // this one.
                startActivity(new Intent(this, ParmSet2Activity.class));
                finish();
                return;
            case R.id.bt_new_set:
                // With no Bluetooth or Wi-Fi link the press is silently ignored, unlike the test
                // button, which prompts.
                if (!DeviceStatus.isBluetoothConnected && !DeviceStatus.isWifiConnected) {
                    return;
                }
                String x_origin = this.xOriginEdit.getText().toString();
                String y_origin = this.yOriginEdit.getText().toString();
                // Both fields must be non-empty. The exact strings "80" and "150" are refused with
                // a tip, which are also the values CALSXY always carries first; the check compares
                // strings, so "080" passes.
                if (x_origin.isEmpty()||y_origin.isEmpty()) {
                    commander.showTip(getString(R.string.tip_input_empty));
                    return;
                } else if(x_origin.equals("80")&&y_origin.equals("150")){
                    commander.showTip(getString(R.string.custom_tip2));
                    return;
                }else {
                    this.waitDialog.init(this, getString(R.string.setting) + "...", false);
                    this.waitDialog.dialog.show();
                    // Example: X "85" and Y "155" give "CALSXY:80,150,85,155;". THCV follows at
                    // 200 ms and GETSXY at 1500 ms, both timed from here on the main looper.
                    commander.sendCommand("CALSXY:80,150,"+x_origin+","+y_origin+";");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // Sends the version text kept from the last V/F reply, so "V12;F300;"
                            // leads to "THCV12;".
                            commander.sendCommand(new StringBuilder("THCV").append(DeviceStatus.topMargin).append(";").toString());
                        }
                    }, 200);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // The reply to this GETSXY is what handleReceivedData compares with
                            // the baseline taken after onResume.
                            commander.sendCommand("GETSXY;");
                            if (waitDialog != null && waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                        }
                    }, 1500);
                    return;
                }
            case R.id.bt_test150:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    // Resets the shared cut selection (no extra file, no selected data, size index
                    // 0, film type 1) before the size list is offered.
                    DeviceStatus.fileMore = null;
                    DeviceStatus.selectedCutData = null;
                    DeviceStatus.cutSizeIndex = 0;
                    DeviceStatus.filmType = 1;
                    ArrayList<String> actions = new ArrayList<>();
                    actions.add("90mm*170mm");
                    actions.add("120mm*180mm");
                    // The list starts with the two fixed sizes, then adds one entry per saved
                    // record from its wSize and lSize, e.g. 100 and 200 give "100mm*200mm". A null
                    // or empty recordMaps adds nothing.
                    if (!(DeviceStatus.recordMaps == null || DeviceStatus.recordMaps.size() <= 0)) {
                        for (int i = 0; i < DeviceStatus.recordMaps.size(); i++) {
                            actions.add(DeviceStatus.recordMaps.get(i).get("wSize") + "mm*" + DeviceStatus.recordMaps.get(i).get("lSize") + "mm");
                        }
                    }
                    ListChoiceDialog dialog = new ListChoiceDialog(this, actions);
                    dialog.setTitle(getString(R.string.select_cut_tip));
                    sizeDialog = dialog;
                    // ScaleSetSelectListener, given this activity, handles the chosen entry.
                    dialog.callback = new ScaleSetSelectListener(this);
                    sizeDialog.show();
                    sizeDialog.setSelection(-1);
                    return;
                } else {
                    // No link: show the prompt for the current link mode with argument 10.
                    commander.showPrompt(DeviceStatus.isBluetoothMode, 10);
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(1);
        ActivityRegistry.getInstance().register(this);
        AppConfig appState = AppConfig.instance;
        // A null AppConfig instance or mode -1 closes every registered activity and opens
        // SplashActivity. Mode 1 calls DeviceCommander.restore before setup goes on.
        if (appState != null) {
            switch (appState.mode) {
                case -1:
                    ActivityRegistry.getInstance().finishAll();
                    startActivity(new Intent(this, SplashActivity.class));
                    finish();
                    break;
                case 1:
                    DeviceCommander.restore(this);
                default:
                    break;
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_set_scale);
        this.filesDir = getFilesDir().toString();
        CrashHandler.getInstance().init(getApplicationContext(), this);

        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);


        // commander and handler must exist before the receiver is registered below, since
        // onReceive posts to handler.
        this.commander = new DeviceCommander(this);
        this.handler = new ScaleHandler(this);
        getApplicationContext();
        xOriginEdit = findViewById(R.id.ed_x_origin);
        yOriginEdit = findViewById(R.id.ed_y_origin);
        xyText = findViewById(R.id.tv_get_xy);//get current x,y
        newSetButton = findViewById(R.id.bt_new_set);//ok
        backLayout = findViewById(R.id.layout_back);//return
        test150Button = findViewById(R.id.bt_test150);


        // Placeholder until the first SXY reply shows the current origin.
        xyText.setText("X=  Y=" );
        test150Button.setOnClickListener(this);
        newSetButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // Only ACL connect and disconnect broadcasts are watched; onReceive turns them into
        // handler messages 1 and 0.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        registerReceiver(this.bluetoothReceiver, filter);
    }

    /**
     * Baseline origin: onResume clears these, so the first SXY reply after that fills them. A
     * later reply with the same values means the new origin did not take.
     */
    public String savedX, savedY;
    private void handleReceivedData(String str) {
        if (str != null) {
            if (str.matches("V\\d+;F\\d+;")) {
                // A whole V<version>;F<force>; reply gives the firmware version: the text between
                // the V and the first ';'. For "V12;F300;" this gives "12". GETSXY is then
                // requested to show the current origin.
                DeviceStatus.topMargin = str.substring(str.indexOf("V") + 1, str.indexOf(";"));
                commander.sendCommand("GETSXY;");
            }

            // "OK;" reports a finished cut; "BREAK;" marks the Wi-Fi link as lost.
            if (str.equals("OK;")) {
                commander.showTip(getString(R.string.cut_complete));
            }
            if (str.equals("BREAK;")) {
                DeviceStatus.isWifiConnected = false;
                commander.showTip(getString(R.string.tip_wifi_close));
            }


            // Needs "SXY:", a comma and a semicolon anywhere in the reply. X is the text from the
            // first ':' to the first ',', and Y runs from that comma to the first ';', so
            // "SXY:85,155;" shows "X=85  Y=155".
            if (str.indexOf("SXY:") != -1 && str.indexOf(",") != -1 && str.indexOf(";") != -1) {
                    String currentX = str.substring(str.indexOf(":") + 1, str.indexOf(","));
                    String currentY  = str.substring(str.indexOf(",") + 1, str.indexOf(";"));
                    xyText.setText("X="+currentX +"  Y="+currentY);

                    //judge it success
                    if(savedX==null&&savedY==null){
                        savedX = currentX;
                        savedY = currentY;
                    }else if(savedX.equals(currentX)&&savedY.equals(currentY)){
                        if (DeviceStatus.isEnglish) {
                            Toast.makeText(commander.context, "This version does not support！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(commander.context, "该版本不支持！", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }else {
                        if (DeviceStatus.isEnglish) {
                            Toast.makeText(commander.context, "Set success", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(commander.context, "设置成功", Toast.LENGTH_SHORT).show();
                        }
                        //clear edit
                        xOriginEdit.setText("");
                        yOriginEdit.setText("");
                        return;
                    }
                }
            }
    }

    public String defaultType="MC";

    /**
     * Runs on the main thread and does no work itself; each event is forwarded as a message so
     * ScaleHandler's isActive check applies.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Message message;
            if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                message = new Message();
                message.what = 0;
                ScaleSetActivity.this.handler.sendMessage(message);
            } else if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                message = new Message();
                message.what = 1;
                ScaleSetActivity.this.handler.sendMessage(message);
            }
        }
    };


    /**
     * The back key is consumed by returning true, so the default back handling does not run; other
     * keys go to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        startActivity(new Intent(this, ParmSet2Activity.class));
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so any message still queued is ignored by ScaleHandler.
        this.isActive = false;

        ActivityRegistry.getInstance().unregister(this);
        if (this.waitDialog != null && this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }
        // Releases the receiver registered in onCreate, then drops messages and callbacks queued
        // on this.handler.
        if (this.bluetoothReceiver != null) {
            unregisterReceiver(this.bluetoothReceiver);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * AndroidAutoSize: with isBaseOnWidth false, layouts are scaled so the screen height equals
     * 750 design dp.
     */
    public float getSizeInDp() {
        return 750.0f;
    }

    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Shows a cancelable dialog holding a RoundProgressBar, then runs FileSendRunnable on a new
     * thread with the path, the progress bar and the dialog. The thread is kept in workThread.
     */
    private void sendFile(final String str) {
        View view = getLayoutInflater().inflate(R.layout.send_file_dialog, null);
        RoundProgressBar progress = (RoundProgressBar) view.findViewById(R.id.roundProgressBar2);
        final CancelableTask loadingDialog = new CancelableTask(this, view, R.style.MyDialogOne);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        (workThread = new Thread(new FileSendRunnable(this, str, progress, loadingDialog))).start();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        // The requested value is ignored and orientation is always forced to portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
            // Device replies now go to this screen's handler, and clearing savedX/savedY makes the
            // next SXY reply the new baseline. GETVF starts the chain, since its V/F reply
            // triggers GETSXY; with no link nothing is sent and the origin text keeps its
            // placeholder.
            StreamReaderThread.getInstance().handler = handler;
            this.savedX = null;
            this.savedY = null;
            this.commander.sendCommand("GETVF;");
        }

    }
}
