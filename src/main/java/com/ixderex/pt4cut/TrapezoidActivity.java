/*
 * Lets the user enter trapezoid dimensions and send a cut job for that shape to a cutter connected
 * over Bluetooth or Wi-Fi. The cut button checks the input, the connection and the machine match,
 * then sends "GETVER;" to the device. A device reply containing "VER:" arrives as message 6 and
 * triggers a server request. A server reply with code 0 arrives as message 1009, which lowers the
 * consumable count and builds the PLT file. Writing the file posts message 10, which opens a
 * progress dialog and starts the send thread. The canSend and connecting flags block new commands
 * while a device response is awaited, until message 9 resets them.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import app.ui.listener.TrapezoidDismissListener;
import app.ui.listener.TrapezoidSendListener;
import app.ui.listener.ShowKeyboardTask;
import app.ui.listener.TrapezoidFileSendTask;
import app.ui.listener.HeightTextWatcher;
import app.ui.listener.TopLengthTextWatcher;
import app.ui.listener.TrapezoidBottomWatcher;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.RequestSender;
import app.core.util.TimeoutTimer;
import app.plot.ErrorNotifier;
import app.core.util.DeviceCommander;
import app.plot.CrashHandler;
import app.core.util.PltGenerator;
import app.core.util.DeviceStatus;
import app.ui.dialog.CancelableTask;
import app.core.dialog.WaitDialog;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * 梯形雕孔界面
 */

public class TrapezoidActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {
    /**
     * Turns Bluetooth ACL broadcasts into handler messages, 0 for disconnect and 1 for connect, so
     * the flags and tips are updated in handleMessage on the main thread. It is registered at the
     * end of onCreate, after handler has been assigned.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 蓝牙断开
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
                return;
            }
            // 蓝牙连接
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };
    public Context appContext;
    public TextView bottomLengthView,topLengthView,heightView;
    public Button testButton ,forceAddButton, forceLessButton,cutButton;
    public EditText forceInput , heightInput,bottomLengthInput,topLengthInput;
    public LinearLayout backLayout;
    public ImageView trapezoidImage;
    /**
     * Text passed to the PLT generator when cutting; the cut button refuses to start while it is
     * null or empty.
     */
    public String inputValue;
    /**
     * firmwareVersion is filled from the device's "V<digits>;F<digits>;" reply, and
     * generatePltFile parses it as a double.
     */
    public String deviceModel,firmwareVersion,lengthValue;
    public PltGenerator pltGenerator = new PltGenerator();
    /**
     * App-private files directory; the generated PLT is written there as "file1" and read back
     * from the same path by the send task.
     */
    public String filesPath;
    public DeviceStatus deviceStatus=new DeviceStatus();

    public ErrorNotifier errorCodeHandler;
    public DeviceCommander deviceCommander;
    /**
     * While its running flag is set, a second cut press shows a tip instead of sending another
     * "GETVER;".
     */
    public TimeoutTimer timeoutTimer = new TimeoutTimer();
    public String pltContent;
    /**
     * Replaced by a new instance each time a wait is started, so the dismiss checks act on the
     * most recent dialog.
     */
    public WaitDialog waitDialog = new WaitDialog();
    public AlertDialog forceDialog;

    public MessageHandler handler;
    /**
     * Cleared when a test or force command starts waiting for the device, and set again only by
     * message 9.
     */
    public boolean canSend = true;
    /**
     * Keeps connectDevice from opening a second wait dialog and a second awaitResponse while one
     * is pending.
     */
    public boolean connecting = false;

    public RequestSender requestSender = new RequestSender();


    /**
     * Cleared in onDestroy so that messages already queued for the handler are dropped instead of
     * touching a destroyed screen.
     */
    public boolean isAlive = true;

    /**
     * Consumable count parsed when cutting starts; it is decremented once for each successful
     * server reply.
     */
    public int remainingCount = 0;

    /**
     * forceValue mirrors the last force computed by adjustForce. It is not sent anywhere from this
     * class.
     */
    public int forceValue = 0;
    public Thread sendThread; // the file send in progress; cleared by TrapezoidFileSendTask when it ends

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityRegistry.getInstance().register(this);
        AppConfig status = AppConfig.instance;
        if (status != null) {
            // A mode of -1, or no AppConfig at all, sends the user back to SplashActivity.
            // finish() does not return, so the rest of onCreate still runs for this instance.
            if (status.mode==-1){
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(TrapezoidActivity.this, SplashActivity.class));

                TrapezoidActivity.this.finish();
            }else if (status.mode==1){
                // Only mode 1 asks deviceStatus to restore itself from this context; other modes
                // keep the fresh DeviceStatus.
                deviceStatus.restore(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(TrapezoidActivity.this, SplashActivity.class));

            TrapezoidActivity.this.finish();
        }
        setContentView(R.layout.activity_trapezoid);
        filesPath = this.getFilesDir().toString();

        CrashHandler.getInstance().init(this.getApplicationContext(), this);

        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);


        errorCodeHandler = new ErrorNotifier(this);
        deviceCommander = new DeviceCommander(this);
        // The handler has to exist before it is given to the reader thread below and passed to
        // deviceCommander calls.
        handler = new TrapezoidActivity.MessageHandler(this);

        appContext = this.getApplicationContext();
        // 设置 handler
        if (DeviceStatus.isBluetoothConnected||DeviceStatus.isWifiConnected) {
            // Replies from the device are routed to this screen's handler only while one of the
            // links is up. With no link, the reader thread keeps its previous handler.
            StreamReaderThread.getInstance().handler = handler;
        }

        deviceCommander.init();

        // 力度
        forceInput = findViewById(R.id.ed_force);
        // 测试
        testButton = findViewById(R.id.bt_test);
        // 加1
        forceAddButton = findViewById(R.id.bt_force_add);
        // 减1
        forceLessButton = findViewById(R.id.bt_force_less);
        // 返回
        backLayout = findViewById(R.id.layout_back);
        // 底边长
        bottomLengthInput = findViewById(R.id.ed_buttom_lenth);
        // 顶边长
        topLengthInput = findViewById(R.id.ed_top_lenth);
        //高
        heightInput = findViewById(R.id.ed_height);
        //雕刻
        cutButton = findViewById(R.id.bt_cut);

        //底边长显示
        bottomLengthView = findViewById(R.id.tv_show_buttom);
        //顶边长显示
        topLengthView = findViewById(R.id.tv_show_top);
        //高的显示
        heightView = findViewById(R.id.tv_show_height);


        // 梯形示意图
        trapezoidImage = findViewById(R.id.imageView1);

        testButton.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        forceInput.setOnClickListener(this);
        // TYPE_NULL stops the soft keyboard from opening on the force field. A tap on the field
        // opens the input dialog in onClick instead.
        forceInput.setInputType(InputType.TYPE_NULL);
        trapezoidImage.setImageBitmap(BitmapFactory.decodeResource(getResources() ,R.mipmap.custom_trapezoid2));

        // 添加高监听
        heightInput.addTextChangedListener(new HeightTextWatcher(this));
        // 添加顶边监听
        topLengthInput.addTextChangedListener(new TopLengthTextWatcher(this));
        // 添加底边监听
        bottomLengthInput.addTextChangedListener(new TrapezoidBottomWatcher(this));

        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected){
            // Asks for the version and force. The reply "V<digits>;F<digits>;" is parsed in
            // message 6 to fill the force field and firmwareVersion.
            deviceCommander.sendCommand("GETVF;");
        }

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, filter);

    }

    /**
     * 设置不允许旋转屏幕
     * @param requestedOrientation
     *          屏幕方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the requested value and passes portrait in every case, so no caller can rotate
        // this screen.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;

        ActivityRegistry.getInstance().unregister(this);

        // waitDialog is set to null only when it was still showing. A dialog that is already
        // hidden stays referenced.
        if (waitDialog != null && waitDialog.isShowing())
        {
            waitDialog.dismiss();
            waitDialog = null;
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (handler != null) {
            // Passing null removes every pending message and callback of this handler.
            handler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens CustomPLT1Activity and finishes this screen instead of using the
        // default back behaviour, the same as the back layout.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(TrapezoidActivity.this,CustomPLT1Activity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing without a link. With a link it clears canSend, and unless a wait is already
     * pending it shows a non-cancelable wait dialog and has deviceCommander await the reply on
     * handler, passing must through. Message 9 later dismisses the dialog and resets both flags.
     */
    public final void connectDevice(boolean must){
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected){
            canSend = false;
            if (!connecting) {
                waitDialog = new WaitDialog();
                waitDialog.init(TrapezoidActivity.this, "......", false);
                waitDialog.dialog.show();
                deviceCommander.awaitResponse(handler,must);
                connecting = true;
            }
        }
    }

    // 修改力度
    public final void adjustForce(boolean add){
        if (canSend){
            int count = Integer.parseInt(DeviceStatus.leftMargin);
            forceValue = count;
            if (add){
                if (count < 1000) {
                    count+=10;
                    forceValue = count;
                }
            }else{
                if (count > 10) {
                    count-=10;
                    forceValue = count;
                }
            }
            DeviceStatus.leftMargin = String.valueOf(count);
            forceInput.setText(DeviceStatus.leftMargin);
            forceInput.setSelection(forceInput.length());
            // The command is sent even when the value did not change at a limit; for example a
            // force of 120 gives "THCF120;".
            String command = "THCF" + DeviceStatus.leftMargin + ";";
            deviceCommander.sendCommand(command);
        }
        // Called whether or not canSend was true, so a press during a pending wait leaves the
        // existing wait in place and sends nothing.
        connectDevice(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // 测试
            case R.id.bt_test:
                // The test command "THCT;" is sent once, then canSend stays false until the
                // awaited reply produces message 9.
                if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected){
                    if (canSend) {
                        deviceCommander.sendCommand("THCT;");
                        canSend = false;
                        connectDevice(true);
                    }
                }
                break;
            // 加1
            case R.id.bt_force_add:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected){
                    adjustForce(true);
                }
                break;
            // 减1
            case R.id.bt_force_less:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected){
                    adjustForce(false);
                }
                break;
            // 返回按钮
            case R.id.layout_back:
                startActivity(new Intent(TrapezoidActivity.this,CustomPLT1Activity.class));
                finish();
                break;
            // 雕刻
            case R.id.bt_cut:
                // Checks run in order: non-empty input, no pending wait, a live link, then a
                // matched machine. Each failure shows its own tip and stops.
                if (inputValue != null && inputValue.length() > 0) {
                    if (canSend) {
                        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
                            if(DeviceStatus.isMachineMatched) {
                                try {
                                    // A consumableCount that cannot be parsed is silently ignored,
                                    // and remainingCount keeps its earlier value. Counts from 1 to
                                    // 10 show a low-consumable tip without blocking the cut.
                                    int count = Integer.parseInt(deviceStatus.consumableCount);
                                    remainingCount = count;
                                    if (remainingCount < 11 && remainingCount > 0) {
                                        deviceCommander.showTip(getString(R.string.consumable_code_tip4));
                                    }
                                }catch (Exception e){}
                                // "GETVER;" starts the chain that continues in message 6 when the
                                // device answers with "VER:". The 5000 ms timer blocks repeated
                                // presses until it stops.
                                if (!timeoutTimer.running) {
                                    deviceCommander.sendCommand("GETVER;");
                                    timeoutTimer.start(5000L);
                                }else{
                                    deviceCommander.showTip(getString(R.string.show_state80));
                                }
                            }else{
                                deviceCommander.showTip(getString(R.string.tip_no_match_machine));
                            }
                        } else {
                            // Without a link the tip matches the current mode, and the user is
                            // then asked to connect in that mode.
                            if (deviceStatus.isBluetoothMode){
                                deviceCommander.showTip(getString(R.string.tip_ble_disconnect));
                            }else{
                                deviceCommander.showTip(getString(R.string.tip_wifi_disconnect));
                            }
                            deviceCommander.promptConnect(deviceStatus.isBluetoothMode,9);
                        }
                    }
                } else {
                    deviceCommander.showTip(getString(R.string.tip_input_empty));
                }
                break;
            // 力度
            case R.id.ed_force:
                // Builds the force input dialog. Cancel and OK are handled by listener classes
                // that receive this activity, and OK also receives the edit text.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                View view1 = LayoutInflater.from(this).inflate(R.layout.input_force_dialog,null);
                dialogBuilder.setView(view1);

                EditText editText = view1.findViewById(R.id.ed_in_force);
                Button cl = view1.findViewById(R.id.bt_cancel);
                Button ok = view1.findViewById(R.id.bt_ok);

                cl.setOnClickListener(new TrapezoidDismissListener(this));
                ok.setOnClickListener(new TrapezoidSendListener(this,editText));
                forceDialog = dialogBuilder.create();
                // Zero spacing makes the custom layout fill the dialog without the default inset.
                forceDialog.setView(view1,0,0,0,0);
                //显示输入框软键盘
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // The keyboard task runs on a Timer thread 200 ms later, after forceDialog.show()
                // has been called.
                Timer timer1 = new Timer();
                timer1.schedule(new ShowKeyboardTask(TrapezoidActivity.this, editText),200);
                forceDialog.show();
                break;
            default:
                break;
        }
    }

    //生成Plt文件代码
    public final void generatePltFile(String pltValue) {
        // 清空pltcontent
        pltContent = "";

        // The generator steps run in this order: input, prepare, offset from the static origin,
        // mode, reset, then the computed points. startX and startY are read only after
        // applyPoints.
        pltGenerator.setInput(pltValue);
        pltGenerator.prepare();
        pltGenerator.setOffset(PltGenerator.originX, PltGenerator.originY);
        pltGenerator.setMode(1, 0);
        pltGenerator.reset();
        pltGenerator.applyPoints(pltGenerator.getPoints());
        long pltSX = PltGenerator.startX;
        long pltSY = PltGenerator.startY;

        // 类型 0、1 按纸张缩放，其余按尺寸列表中的宽高缩放
        if (deviceStatus.isCentreCut && Double.parseDouble(firmwareVersion)<114) {
            switch (DeviceStatus.cutSizeIndex) {
                case 0:
                case 1:
                    pltGenerator.scaleToPaper(pltSX, pltSY, DeviceStatus.cutSizeIndex, 1);
                    break;
                default:
                    // Indexes 0 and 1 are paper sizes, so a list entry is found at cutSizeIndex
                    // minus 2. A wSize of 120 gives 120*40-640 = 4160, and 80 gives 80*40 = 3200.
                    // An lSize of 150 gives 6000.
                    int deviceW = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex-2).get("wSize"));
                    if (deviceW > 100){
                        deviceW = deviceW* 40 -640;
                    }else{
                        deviceW = deviceW * 40;
                    }
                    int deviceL = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex-2).get("lSize")) * 40;
                    pltGenerator.scaleToSize(pltSX, pltSY, deviceW, deviceL);
                    break;
            }
        }else{
            pltGenerator.keepSize();
        }

        pltContent = pltGenerator.toPlt(false);

        // The same file name is reused for every cut, so any earlier file is deleted and
        // overwritten.
        String fileName = filesPath + "/file1";
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(pltContent.getBytes());
            out.close();

            // Message 10 is posted only after a successful write. An IO error is only printed, and
            // no send is started.
            Message getSendFileMsg = new Message();
            getSendFileMsg.what = 10;
            handler.sendMessage(getSendFileMsg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        /**
         * lastMessage holds the string payload of the most recent 1009 or 6 message.
         */
        public String lastMessage;

        public WeakReference<TrapezoidActivity> activityRef;

        public MessageHandler(TrapezoidActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            TrapezoidActivity activity = activityRef.get();
            if(activity == null){
                return;
            }
            if (!isAlive) {
                return;
            }

            switch(msg.what){
                // 处理服务器返回的数据
                case 1009:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        if (waitDialog != null && waitDialog.isShowing())
                        {
                            waitDialog.dismiss();
                        }
                        if (lastMessage != null) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(lastMessage);
                                int code = jsonObject.getInteger("code");
                                // 不等于0 只处理错误码
                                if (code != 0) {
                                   errorCodeHandler.showError(code);
                                } else {
                                    // 成功后修改消耗量
                                    int count = --remainingCount;
                                    deviceStatus.consumableCount= String.valueOf(count);
                                    // 生成PLT
                                    generatePltFile(inputValue);
                                }

                            }catch (Exception e){
                                deviceCommander.showTip(getString(R.string.show_state50));
                            }
                        }
                    }
                    break;
                // 处理其它串口传回的数据
                case 6:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        if (lastMessage.equals("BREAK;")){
                            // "BREAK;" marks the Wi-Fi link as down, so later cut presses take the
                            // not-connected branch.
                            DeviceStatus.isWifiConnected = false;
                            deviceCommander.showTip(getString(R.string.tip_wifi_close));
                        }
                        // A "VER:" reply continues the cut. It shows a wait dialog and asks
                        // requestSender for the server check, whose answer comes back as message
                        // 1009.
                        if (lastMessage.indexOf("VER:") != -1) {
                            waitDialog = new WaitDialog();
                            waitDialog.init(TrapezoidActivity.this, getString(R.string.show_state35) + "...", false);
                            waitDialog.dialog.show();
                            requestSender.request(handler, deviceStatus.serverLine, deviceStatus.userToken,35142);
                        }
                        //查询最新固件力度
                        if (lastMessage.matches("V\\d+;F\\d+;")) {
                            String version = lastMessage.substring(lastMessage.indexOf("V") + 1, lastMessage.indexOf(";"));
                            String force = lastMessage.substring(lastMessage.indexOf("F") + 1, lastMessage.length() - 1);
                            DeviceStatus.leftMargin = force;
                            DeviceStatus.topMargin = version;
                            firmwareVersion = version;
                            forceInput.setText(DeviceStatus.leftMargin);
                            forceInput.setSelection(forceInput.length());
                        }
                        if (lastMessage.equals("FAIL;") || lastMessage.indexOf("FAIL") != -1) {
                            deviceCommander.showTip(getString(R.string.show_state50));
                        }
                        if (lastMessage.equals("OK;") || lastMessage.indexOf("OK") != -1) {
                            deviceCommander.showTip(getString(R.string.cut_complete));
                        }
                    }
                    break;
                // 异常关闭
                case 0:
                    // Messages 0 and 1 come from bluetoothReceiver and only update the static
                    // Bluetooth flag and show a tip.
                    DeviceStatus.isBluetoothConnected = false;
                    deviceCommander.showTip(getString(R.string.tip_ble_close));
                    break;
                // 意外打开
                case 1:
                    DeviceStatus.isBluetoothConnected = true;
                    deviceCommander.showTip(getString(R.string.tip_ble_connected));
                    break;
                // Opens a cancelable progress dialog and starts a thread that sends the file at
                // this path, updating pgBar. The thread is kept in sendThread.
                case 10:
                    String fileName = filesPath + "/file1";
                    //转菊花
                    View dialogView = getLayoutInflater().inflate(R.layout.send_file_dialog,null);
                    RoundProgressBar pgBar = dialogView.findViewById(R.id.roundProgressBar2);
                    CancelableTask progressDialog = new CancelableTask(TrapezoidActivity.this, dialogView, R.style.MyDialogOne);
                    // 进度框可取消
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                    // 发文件的运行runnable
                    (sendThread = new Thread(new TrapezoidFileSendTask(TrapezoidActivity.this,fileName,pgBar,progressDialog))).start();
                    break;
                // Error codes 1023, 1022 and 1020 each dismiss the wait dialog and show their own
                // tip. They do not touch canSend or the timer.
                case 1023:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    deviceCommander.showTip(getString(R.string.error_connt_server));
                    break;
                case 1022:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    deviceCommander.showTip(getString(R.string.error_networt));
                    break;
                case 1020:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    deviceCommander.showTip(getString(R.string.response_timeout));
                    break;
                // Ends the wait started in connectDevice and re-enables sending.
                case 9:
                    if (waitDialog != null && waitDialog.isShowing())
                    {
                        waitDialog.dismiss();
                    }
                    canSend = true;
                    connecting = false;
                    break;
                default:
                    break;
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
}
