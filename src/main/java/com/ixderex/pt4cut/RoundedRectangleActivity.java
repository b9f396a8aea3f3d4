/*
 * Runs the screen for cutting a rectangle or rounded rectangle: the user enters width, height and
 * corner radius, sets the device's cutting force, and sends a generated cut file to a connected
 * cutter. A cut passes through several steps. The cut button checks the radius and calls
 * checkDeviceState, which sends GETVER; to the device. A reply containing VER: makes DeviceHandler
 * send a server request, and a server reply with code 0 (message 1009) calls generateCutFile. That
 * method writes file1 and posts message 10, so sendFileToDevice starts the upload thread.
 * Bluetooth broadcasts, device replies and server results all arrive as messages in DeviceHandler.
 * The sendEnabled and connecting flags gate repeated actions: connectDevice clears sendEnabled and
 * sets connecting, and message 9 restores both.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import app.ui.listener.RoundedRectDismissListener;
import app.ui.listener.RoundedRectConfirmListener;
import app.ui.listener.RoundedRectHeightWatcher;
import app.ui.listener.RadiusTextWatcher;
import app.ui.listener.FileUploadTask;
import app.ui.listener.RoundedRectKeyboardTask;
import app.ui.listener.RoundedRectWidthWatcher;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
import app.plot.CrashHandler;
import app.core.util.PltGenerator;
import app.plot.RequestSender;
import app.core.util.TimeoutTimer;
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
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * 绘制矩形和圆角矩形界面
 */
public class RoundedRectangleActivity extends AppCompatActivity implements
        View.OnClickListener,CustomAdapt
{

    //上下文引用
    public Context appContext;

    //文件保存路径
    public String filesDirPath;
    //压力键盘对话框
    public AlertDialog forceDialog;

    /**
     任务完成状态的处理器
     */
    public DeviceHandler machineHandler;

    //裁切文件生成器
    public PltGenerator cutEngine = new PltGenerator();

    //裁切的已编译好的Cut文件
    public String cutData;
    //裁切参数
    public String cutCommand;
    //输入框
    public EditText forceEdit, widthEdit, heightEdit, radiusEdit;
    public ImageView previewImage;
    public TextView widthLabel, heightLabel, radiusLabel;

    public Button testButton, cutButton;
    public LinearLayout backLayout;
    public Button forceLessButton;//加号减号
    public Button forceAddButton;//加号减号

    //错误码处理对象
    public ErrorNotifier tipPresenter;
    //设备命令通讯对象
    public DeviceCommander deviceManager;
    //等待对话框
    public WaitDialog progressDialog = new WaitDialog();

    //用户界面裁切参数设置
    public String paperLength;
    /**
     * paperLength and paperWidth are read only in generateCutFile, and only when centre cutting is
     * on. They must then parse as doubles, and centre placement needs paperLength below 173.0 and
     * paperWidth below 120.0.
     */
    public String paperWidth;

    public String pendingValue;

    //平台状态标识
    public boolean alive = true;
    //异步功能是否正在执行中的标识
    public boolean connecting = false;
    //可操作标识
    public boolean sendEnabled = true;

    /**
     * Remaining count, loaded from DeviceStatus.consumableCount in checkDeviceState and lowered by
     * one after each server reply with code 0, then written back as text; for example "5" becomes
     * 5, then 4, then "4".
     */
    public int pendingCount = 0;
    //压力的临时值
    public int forceValue = 0;
    public Thread sendThread; // the file send in progress; cleared by FileUploadTask when it ends

    //平台请求设备相关状态的监听发送
    public RequestSender requestSender = new RequestSender();
    //版本查询定时器
    public TimeoutTimer versionTimer = new TimeoutTimer();
    //设备状态
    public DeviceStatus deviceStatus = new DeviceStatus();


    public RoundedRectangleActivity()
    {
        new ArrayList<>();
    }

    /**
     * The state check runs before setContentView. When it opens SplashActivity, finish() only
     * schedules the close, so the rest of onCreate still runs for this instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除窗口名
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //显示隐藏键盘的样式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //加入Activity管理
        ActivityRegistry.getInstance().register(this);

        // 检查应用状态
        if (AppConfig.instance != null) {
            // 状态为-1时重新初始化
            if (AppConfig.instance.mode == -1) {
                // Mode -1 closes every registered activity, including this one, which was
                // registered just above.
                ActivityRegistry.getInstance().finishAll();
                // 跳转到闪屏界面重新初始化数据
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                this.finish();
            } else if (AppConfig.instance.mode == 1) {
                // Mode 1 restores the saved device status from this activity before any view is
                // set up.
                deviceStatus.restore(this);
            }
        } else {
            // 状态丢失时跳转到闪屏界面重新初始化数据
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            this.finish();
        }

        // setContentView must come before every findViewById call below, or the view fields would
        // all be null.
        setContentView(R.layout.activity_rounded_rectangle);
        //所有裁切文件都保存在该文件夹下
        filesDirPath = this.getFilesDir().toString();
        //根据平台传值设置平台参数
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        //错误码处理对象
        tipPresenter = new ErrorNotifier(this);
        //设备命令通讯对象
        deviceManager = new DeviceCommander(this);
        //设备结果处理对象
        machineHandler = new DeviceHandler(this);
        appContext = this.getApplicationContext();

        // The reader thread's handler is pointed at this screen only when a link is already up, so
        // incoming device data is delivered to this screen's DeviceHandler.
        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
            StreamReaderThread.getInstance().handler = machineHandler;
        }
        deviceManager.init();

        forceEdit = findViewById(R.id.ed_force);
        testButton = findViewById(R.id.bt_test);
        forceAddButton = findViewById(R.id.bt_force_add);
        forceLessButton = findViewById(R.id.bt_force_less);
        backLayout = findViewById(R.id.layout_back);
        cutButton = findViewById(R.id.bt_cut);

        widthEdit = findViewById(R.id.ed_width);
        heightEdit = findViewById(R.id.ed_height);
        radiusEdit = findViewById(R.id.ed_radius);
        widthLabel = findViewById(R.id.tv_show_width);
        heightLabel = findViewById(R.id.tv_show_height);
        radiusLabel = findViewById(R.id.tv_show_radius);
        previewImage = findViewById(R.id.imageView1);

        testButton.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        forceEdit.setOnClickListener(this);
        // TYPE_NULL stops the soft keyboard from opening on the force field; a tap goes through
        // onClick and opens the force input dialog instead.
        forceEdit.setInputType(InputType.TYPE_NULL);

        //初始化图形预览效果
        previewImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.custom_rounded_rectangle3));

        //自定义矩形圆角长宽参数编辑事件
        widthEdit.addTextChangedListener(new RoundedRectWidthWatcher(this));
        // Each watcher receives the activity itself, so edits to width, height and radius can
        // update the activity's fields and views.
        heightEdit.addTextChangedListener(new RoundedRectHeightWatcher(this));
        radiusEdit.addTextChangedListener(new RadiusTextWatcher(this));


        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
            // The force field is filled later, when a reply matching V<digits>;F<digits>; reaches
            // DeviceHandler.
            deviceManager.sendCommand("GETVF;");//查询压力
        }

        //注册蓝牙连接断开和连接的广播
        IntentFilter filter = app.util.TextHelper.intentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_ACL_CONNECTED);
        // This receiver is unregistered in onDestroy; it only turns Bluetooth link events into
        // handler messages.
        registerReceiver(bluetoothReceiver, filter);

    }


    //广播接收并处理
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            //处理蓝牙连接断开
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                //蓝牙连接断开通知
                Message msg = new Message();
                // What codes 0 and 1 are the ones DeviceHandler uses to set isBluetoothConnected
                // to false or true and show the matching tip.
                msg.what = 0;
                machineHandler.sendMessage(msg);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                //蓝牙连接成功
                Message msg = new Message();
                msg.what = 1;
                machineHandler.sendMessage(msg);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing alive makes DeviceHandler drop any message that still arrives while the
        // activity is being torn down.
        alive = false;
        ActivityRegistry.getInstance().unregister(this);
        // The wait dialog is dismissed and the field set to null only when the dialog is still
        // showing; otherwise the reference is kept.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (machineHandler != null) {
            // Passing null removes every pending message and callback, such as a queued message 10
            // that would otherwise start an upload after the screen is gone.
            machineHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 消息分发类
     */
    @SuppressLint("HandlerLeak")
    public class DeviceHandler extends Handler {
        //最近一次设备回复
        public String lastReply;
        //弱引用
        public WeakReference<RoundedRectangleActivity> activityRef;

        /**
         * A weak reference lets handleMessage find out whether the activity still exists before it
         * does any work.
         */
        public DeviceHandler(RoundedRectangleActivity activity) {
            this.activityRef = new WeakReference<RoundedRectangleActivity>(activity);
        }

        /**
         * Message codes handled: 0 and 1 are Bluetooth link changes, 6 is a device reply string, 9
         * ends a device operation, 10 starts the file send, 1009 is a server reply, and 1020, 1022
         * and 1023 are timeout and network errors.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoundedRectangleActivity activity = activityRef.get();

            // 页面销毁就不再处理后面的消息
            if (activity == null) {
                return;
            }

            // Messages that arrive after onDestroy are ignored here, even while the activity
            // object is still reachable.
            if (activity.alive) {
                switch (msg.what) {
                    case 0:
                        //蓝牙断开
                        DeviceStatus.isBluetoothConnected = false;
                        deviceManager.showTip(getString(R.string.tip_ble_close));
                        break;
                    case 1:
                        DeviceStatus.isBluetoothConnected = true;
                        deviceManager.showTip(getString(R.string.tip_ble_connected));
                        break;
                    case 6:
                        // The reply is kept in lastReply. The checks below are not exclusive, so
                        // one reply can trigger several of them.
                        lastReply = (String) msg.obj;
                        if (lastReply != null) {
                            // Only the exact text BREAK; marks Wi-Fi as lost.
                            if (lastReply.equals("BREAK;")) {
                                DeviceStatus.isWifiConnected = false;
                                deviceManager.showTip(getString(R.string.tip_wifi_close));
                            }

                            //VER:表示版本信息回复，向服务器发起请求
                            if (lastReply.indexOf("VER:") != -1) {
                                WaitDialog dialog = new WaitDialog();
                                progressDialog = dialog;
                                progressDialog.create(activity, getString(R.string.show_state35) + "...", false);
                                progressDialog.dialog.show();
                                requestSender.send(machineHandler, DeviceStatus.serverLine, DeviceStatus.userToken, 35142);
                            }

                            // 回复版本和压力值：V<版本>F<压力>;
                            if (lastReply.matches("V\\d+;F\\d+;")) {
                                // Example: for "V12;F300;", the version is the text between V and
                                // the first ";", which is "12", and the force is the text from
                                // after F up to the final character, which is "300". The force
                                // goes into DeviceStatus.leftMargin and the version into
                                // DeviceStatus.topMargin.
                                String version = lastReply.substring(lastReply.indexOf("V") + 1, lastReply.indexOf(";"));
                                DeviceStatus.leftMargin = lastReply.substring(lastReply.indexOf("F") + 1, lastReply.length() - 1);
                                DeviceStatus.topMargin = version;
                                forceEdit.setText(DeviceStatus.leftMargin);
                                forceEdit.setSelection(forceEdit.length());
                            }

                            // 回复FAIL：失败提示
                            if (lastReply.equals("FAIL;") || lastReply.indexOf("FAIL") != -1) {
                                deviceManager.showTip(getString(R.string.show_state50));
                            }
                            // 回复OK：裁切提示裁切完毕
                            if (lastReply.equals("OK;") || lastReply.indexOf("OK") != -1) {
                                //裁切完成
                                deviceManager.showTip(getString(R.string.cut_complete));
                            }
                        }
                        break;
                    case 9:
                        // 关闭等待对话框并恢复可操作状态
                        if (progressDialog != null && progressDialog.isShowing()) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        // Message 9 is the only place shown that sets sendEnabled back to true and
                        // connecting back to false after connectDevice or the test button locked
                        // them.
                        sendEnabled = true;
                        connecting = false;
                        break;
                    case 10:
                        //发送裁切文件
                        String path = filesDirPath + "/file1";
                        sendFileToDevice(path);
                        break;
                    case 1009:
                        lastReply = (String) msg.obj;
                        if (lastReply != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            if (lastReply != null) {
                                try {
                                    // The server reply must be JSON with an integer code. Any
                                    // parse failure, a missing code or a failure while building
                                    // the cut file is caught and a failure tip is shown.
                                    int code = JSON.parseObject(lastReply).getInteger("code");
                                    if (code != 0) {
                                        tipPresenter.showError(code);
                                    } else {
                                        // The count is lowered only after the server accepts the
                                        // request. An exception thrown inside generateCutFile,
                                        // such as an unparsable paperLength, is caught below and
                                        // shows the failure tip.
                                        pendingCount--;
                                        DeviceStatus.consumableCount = String.valueOf(pendingCount);
                                        generateCutFile(cutCommand);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    deviceManager.showTip(getString(R.string.show_state50));
                                }
                            }
                        }
                        break;
                    case 1020:
                        // Each error case closes the wait dialog but, unlike case 9, leaves
                        // sendEnabled and connecting unchanged.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        //响应超时
                        deviceManager.showTip(getString(R.string.response_timeout));
                        break;
                    case 1022:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // 服务器网络异常
                        deviceManager.showTip(getString(R.string.error_networt));
                        break;
                    case 1023:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        //服务器链接失败
                        deviceManager.showTip(getString(R.string.error_connt_server));
                        break;
                }
            }
        }
    }

    /**
     * @Explain 点击事件集合
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_force_less:
                //压力减
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    // Force changes are allowed only while a Wi-Fi or Bluetooth link is up;
                    // otherwise the tap does nothing.
                    adjustForce(false);
                }
                break;
            case R.id.bt_force_add:
                //压力加
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    adjustForce(true);
                }
                break;
            case R.id.bt_test:
                //压力测试
                if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
                    if (sendEnabled) {
                        // The test command is sent first. Then sendEnabled is cleared and
                        // connectDevice(true) shows the wait dialog until message 9 arrives.
                        deviceManager.sendCommand("THCT;");
                        sendEnabled = false;//直接锁死，不让点击
                        connectDevice(true);
                    }
                }
                break;
            case R.id.layout_back:
                //跳转到上一个页面
                startActivity(new Intent(this, CustomPLT1Activity.class));
                finish();
                break;
            case R.id.bt_cut:
                //执行裁切操作
                if (cutCommand != null && cutCommand.length() > 0) {
                    // The radius limit is checked against the height field, held here in
                    // paperWidthString. For example, a height of 40 allows a radius up to 20,
                    // while 20.5 shows custom_tip. Empty or non-numeric text throws in parseDouble
                    // and is only logged.
                    String paperWidthString = app.util.TextHelper.textOf(heightEdit);
                    String paperRadiusString = app.util.TextHelper.textOf(radiusEdit);
                    try {
                        if (Double.parseDouble(paperRadiusString) <= Double.parseDouble(paperWidthString) / 2) {
                            checkDeviceState();
                        } else {
                            deviceManager.showTip(getString(R.string.custom_tip));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    deviceManager.showTip(getString(R.string.tip_input_empty));
                }
                break;
            /*
             * 压力键盘值设置
             */
            case R.id.ed_force:
                // Builds a force input dialog each time the field is tapped. Its cancel and OK
                // listeners get the activity, and OK also gets the dialog's own input field.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View layout = LayoutInflater.from(this).inflate(R.layout.input_force_dialog, null);
                builder.setView(layout);
                final EditText ed_in_force = layout.findViewById(R.id.ed_in_force);
                final Button btnCancel = layout.findViewById(R.id.bt_cancel);
                final Button btnOK = layout.findViewById(R.id.bt_ok);
                btnCancel.setOnClickListener(new RoundedRectDismissListener(this));
                btnOK.setOnClickListener(new RoundedRectConfirmListener(this, ed_in_force));
                // The dialog is kept in forceDialog so that code holding the activity can reach
                // it. The zero spacing in setView removes the default padding around the layout.
                forceDialog = builder.create();
                forceDialog.setView(layout, 0, 0, 0, 0);
                // RoundedRectKeyboardTask runs on the dialog's input field 200 ms later, after
                // show() below has already run.
                app.util.TextHelper.prepareFocus(ed_in_force, true, true).schedule(new RoundedRectKeyboardTask(this, ed_in_force), 200L);
                forceDialog.show();
                break;
        }
    }

    /**
     * 调整压力
     *
     * @param increase 是否增加压力
     */
    public final void adjustForce(boolean increase) {
        // The force moves in steps of 10. An increase applies only below 1000, so 990 becomes 1000
        // and 1000 stays put. A decrease applies only above 10, so 20 becomes 10 and 10 stays put.
        // DeviceStatus.leftMargin must hold an integer, or parseInt throws.
        if (sendEnabled) {
            forceValue = Integer.parseInt(DeviceStatus.leftMargin);
            if (increase) {
                if (forceValue < 1000) {
                    forceValue += 10;
                }
            } else {
                if (forceValue > 10) {
                    forceValue -= 10;
                }
            }
            DeviceStatus.leftMargin = String.valueOf(forceValue);
            forceEdit.setText(DeviceStatus.leftMargin);
            // The new value goes to the device with the THCF command, built from the force field
            // and DeviceStatus.leftMargin.
            deviceManager.sendCommand(app.util.TextHelper.concat(app.util.TextHelper.startBuilder(forceEdit, "THCF"), DeviceStatus.leftMargin, ";"));
        }
        // connectDevice runs even when sendEnabled was false. It shows no second dialog while
        // connecting is still true.
        connectDevice(false);
    }

    /**
     * 生成裁切文件并通知发送
     */
    public final void generateCutFile(String command) {
        // The generator calls run in a fixed order: data, prepare, origin and direction first,
        // then one of the three fit calls, and build last.
        cutData = "";
        cutEngine.setData(command);
        cutEngine.prepare();
        cutEngine.setOrigin((long) PltGenerator.originX, (long) PltGenerator.originY);
        cutEngine.setDirection(1, 0);
        long maxX = PltGenerator.initX;
        long maxY = PltGenerator.initY;
        // Short-circuit evaluation means paperLength and paperWidth are parsed only when
        // isCentreCut is true.
        if (DeviceStatus.isCentreCut && Double.parseDouble(paperLength) < 173.0 && Double.parseDouble(paperWidth) < 120.0) {
            int paperType = DeviceStatus.cutSizeIndex;
            if (paperType != 0 && paperType != 1) {
                // Size indices 0 and 1 use fitToPreset, so recordMaps entry 0 belongs to size
                // index 2, which explains the offset of 2.
                int widthSize = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"));
                // Sizes are scaled by 40, with 680 taken off widths above 100. For example, wSize
                // 90 gives 3600, wSize 110 gives 4400 - 680 = 3720, and lSize 150 gives a length
                // of 6000.
                int width = widthSize > 100 ? widthSize * 40 - 680 : widthSize * 40;
                int length = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("lSize")) * 40;
                cutEngine.fitToPaper(maxX, maxY, width, length);
            } else {
                cutEngine.fitToPreset(maxX, maxY, DeviceStatus.cutSizeIndex, 1);
            }
        } else {
            cutEngine.fitDefault();
        }
        cutData = cutEngine.build(false);
        String path = filesDirPath + "/file1";
        File file = new File(path);
        // Any earlier file1 is deleted so that the new data fully replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            stream.write(cutData.getBytes());
            stream.close();
            // Message 10 is posted only after the write and close succeed. On an IOException the
            // error is only logged and nothing is sent.
            Message message = new Message();
            message.what = 10;
            machineHandler.sendMessage(message);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //固定竖屏显示
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is requested, portrait is always passed to the superclass.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 连接设备
     *
     * @param testDevicePressure 是否测试平台压力
     */

    public final void connectDevice(boolean testDevicePressure) {
        // With no Wi-Fi or Bluetooth link, nothing changes, not even sendEnabled.
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
            sendEnabled = false;
            //查当前是否已经在连接
            if (!connecting) {
                progressDialog = new WaitDialog();
                progressDialog.create(this, "......", false);
                progressDialog.dialog.show();
                // machineHandler is passed in so that the connection result comes back as a
                // message, and connecting blocks another dialog and connect call until case 9
                // clears it.
                deviceManager.connect(machineHandler, testDevicePressure);
                connecting = true;
            }
        }
    }

    /**
     * 检查设备状态并查询版本
     */
    public final void checkDeviceState() {
        // Does nothing while sendEnabled is false, so taps during a device operation are ignored
        // without a tip.
        if (sendEnabled) {
            if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
                if (DeviceStatus.isMachineMatched) {
                    // 防止读取有问题
                    try {
                        // If the count text does not parse, the exception is swallowed and
                        // pendingCount keeps its previous value. A count of 1 to 10 shows a
                        // low-count tip before continuing.
                        pendingCount = Integer.parseInt(DeviceStatus.consumableCount);
                        //剩余次数1-10时提示
                        if (pendingCount < 11 && pendingCount > 0) {
                            deviceManager.showTip(getString(R.string.consumable_code_tip4));
                        }
                    } catch (Exception ex) {
                    }
                    // While the version timer runs, a repeated tap shows show_state80 instead of
                    // sending GETVER; again. Each request starts a 5000 ms timer.
                    if (!versionTimer.running) {
                        deviceManager.sendCommand("GETVER;");
                        versionTimer.start(5000L);
                    } else {
                        deviceManager.showTip(getString(R.string.show_state80));
                    }
                } else {
                    //机型不匹配
                    deviceManager.showTip(getString(R.string.tip_no_match_machine));
                }
            } else {
                //设备未连接
                if (DeviceStatus.isBluetoothMode) {
                    deviceManager.showTip(getString(R.string.tip_ble_disconnect));
                } else {
                    deviceManager.showTip(getString(R.string.tip_wifi_disconnect));
                }
                // With no link, the tip and the connect dialog follow the current mode, Bluetooth
                // or Wi-Fi.
                deviceManager.showConnectDialog(DeviceStatus.isBluetoothMode, 8);
            }
        }
    }

    /**
     * 返回键跳转到自定义图形界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to CustomPLT1Activity and consumes the event, the same as the back
        // layout's click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //跳转到自定义图形界面
            Intent intent = new Intent(this,
                    CustomPLT1Activity.class);
            startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 发送文件到设备
     * @param path 文件地址
     */
    public void sendFileToDevice(final String path) {
        View v;
        v = getLayoutInflater().inflate(
                R.layout.send_file_dialog, null);
        final RoundProgressBar roundProgressBar = v.findViewById(R.id.roundProgressBar2);
        // The progress dialog can be cancelled by the user. It and the round progress bar are
        // handed to the upload task, which updates them while the thread runs.
        final CancelableTask pndialog = new CancelableTask(RoundedRectangleActivity.this, v,
                R.style.MyDialogOne);
        pndialog.setCancelable(true);
        pndialog.show();

        // The thread is stored in sendThread as well as in a local, and it is started right away
        // on a background thread.
        Thread sendProgressT = sendThread = new Thread(new FileUploadTask(this, path, roundProgressBar, pndialog));
        sendProgressT.start();

    }

    /**
     * @Explain 页面适配参数
     */
    @Override
    public float getSizeInDp() {
        // AutoSize treats the design as 750 dp. Because isBaseOnWidth returns false, that size is
        // measured against the screen height.
        float best = 750;
        return best;
    }
    /**
     * @Explain 页面适配参数
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

}
