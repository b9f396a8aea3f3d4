/*
 * Drives a cutting device from a rectangle-size screen, where the user sets the cut force, runs a
 * test and starts a cut over a Wi-Fi or Bluetooth link. A cut passes through several asynchronous
 * steps that all meet in MessageHandler. The cut button sends GETVER;, a device reply containing
 * VER: starts a server request, and a zero code in the server's JSON reply lowers the remaining
 * count and builds the PLT data. That data is written to file1 and then sent by a worker thread.
 * The flags ready and sending hold back the test, force and cut actions until a message with what
 * 9 resets them, and connection state lives in static DeviceStatus fields.
 */
package com.ixderex.pt4cut;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import app.ui.listener.RectangleForceCancelListener;
import app.ui.listener.RectangleHeightWatcher;
import app.ui.listener.RectangleShowKeyboardTask;
import app.ui.listener.RectangleForceSaveListener;
import app.ui.listener.RectangleFileSendTask;
import app.ui.listener.RectangleTextWatcher;
import app.http.StreamReaderThread;
import app.plot.CrashHandler;
import app.plot.ActivityRegistry;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
import app.plot.AppConfig;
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
import android.graphics.Bitmap;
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
import java.util.ArrayList;

public class RectangleActivity extends AppCompatActivity implements CustomAdapt,View.OnClickListener
{
    ///App环境相关开始///
    public boolean active=true;
    public Context appContext;
    /**
     * Internal files directory; sendCutData writes file1 under it and handler case 10 reads file1
     * from it, so both must build the same path.
     */
    public String filesPath;
    public MessageHandler messageHandler;
    public DeviceCommander commandSender;
    public ErrorNotifier errorHandler;
    /**
     * Turns Bluetooth ACL broadcasts into handler messages 0 and 1, so the static connection flag
     * and the tip change on the handler's thread and only while the activity is active. It is
     * registered at the end of onCreate, after messageHandler exists, and unregistered in
     * onDestroy.
     */
    public BroadcastReceiver bluetoothReceiver=new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action=intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED))
            {
                Message message=new Message();
                message.what=0;
                messageHandler.sendMessage(message);
                return;
            }
            if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED))
            {
                Message message=new Message();
                message.what=1;
                messageHandler.sendMessage(message);
            }
        }
    };
    ///App环境相关结束///

    public AlertDialog forceDialog;

    public Button cutButton,testButton;
    public Button forceLessButton,forceAddButton;
    public LinearLayout backLayout;
    public EditText forceEdit,heightEdit,widthEdit;

    public TextView widthView, heightView;
    public ImageView previewImage;


    /**
     * inputText must be non-empty for a cut and is handed to sendCutData; widthText and heightText
     * are parsed as doubles there, but only when centre cut is on.
     */
    public String inputText,widthText,heightText;
    public PltGenerator commandBuilder=new PltGenerator();   //plt命令对象
    public DeviceStatus settings=new DeviceStatus(); //设置类
    public WaitDialog progressDialog = new WaitDialog();  //等待提示Dialog

    /**
     * Cleared by the test button and by connectDevice, which adjustForce also calls; only a what 9
     * message sets it back, and while it is false the cut, test and force steps do nothing.
     */
    public boolean ready=true;  // 标记 准备好切割
    /**
     * Set once connectDevice has opened its wait dialog and called connect, so a second call while
     * it is set only clears ready; a what 9 message clears it.
     */
    public boolean sending=false;
    public RequestSender dataSender =new RequestSender();

    public String cutData;  //图片切割命令
    /**
     * Parsed from settings.consumableCount on each cut press and written back there after a
     * successful server reply.
     */
    public int remainingCount=0;  //当前剩余余量
    /**
     * Scratch value for adjustForce; the lasting force is kept as a string in
     * DeviceStatus.leftMargin.
     */
    public int forceValue=0;
    public Thread workerThread; // the file send in progress; cleared by RectangleFileSendTask when it ends
    /**
     * While it is running, further cut presses show a tip instead of sending GETVER; again.
     */
    public TimeoutTimer ackTimer=new TimeoutTimer();

    public RectangleActivity()
    {
        new ArrayList<>();
    }

    /**
     * Every step of the device and server flow lands here, and nothing is handled once onDestroy
     * has cleared active. The weakly held activity is checked for null before each message.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler
    {
        /**
         * Holds the most recent device reply (what 6) or server reply (what 1009).
         */
        public String lastMessage;
        public WeakReference<RectangleActivity> activityRef;
        public MessageHandler(RectangleActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (activityRef.get() == null) // Activity 已被回收
            {
                return;
            }
            final RectangleActivity activity = RectangleActivity.this;

            if (activity.active)
            {
                switch (msg.what) {
                    case 1://蓝牙连接成功
                        DeviceStatus.isBluetoothConnected = true;
                        commandSender.showTip(getString(R.string.tip_ble_connected));
                        break;
                    case 0://蓝牙连接断开
                        DeviceStatus.isBluetoothConnected = false;
                        commandSender.showTip(getString(R.string.tip_ble_close));
                        break;

                    case 6: //设备返回的消息
                        // what 6 carries a device reply string in obj; a null is stored here but
                        // not passed on to onMessage.
                        String message=(String)msg.obj;
                        lastMessage=message;
                        if (message!=null)
                        {
                            activity.onMessage(message);
                        }
                        break;


                    // Ends a test, force change or transfer: it closes the wait dialog and clears
                    // ready and sending so the buttons work again.
                    case 9: //切割命令執行結束
                        if ((progressDialog != null) && (progressDialog.isShowing()))
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        ready = true;
                        sending=false;
                        break;

                    // Starts sending the file that sendCutData wrote; sendCutData posts this
                    // message only after its write succeeded.
                    case 10://文件傳輸開始
                        String filePath=filesPath+"/file1";
                        activity.sendFile(filePath);
                        break;

                    // The server's reply to the request started by a VER: device message arrives
                    // here as a JSON string in obj.
                    case 1009: //网络请求服务端成功
                        lastMessage= (String) msg.obj;
                        if (lastMessage !=null)
                        {
                            if ((progressDialog !=null) && (progressDialog.isShowing()))
                            {
                                progressDialog.dismiss();
                            }
                            if (lastMessage !=null)
                            {
                                try
                                {
                                    JSONObject json= JSON.parseObject(lastMessage);
                                    // fastjson's getInteger returns null for a missing code, and
                                    // unboxing it then throws, which the catch below turns into
                                    // the failure tip.
                                    int code=json.getInteger("code");

                                    if (code!=0)
                                    {
                                        // A non-zero code shows its error and skips the cut,
                                        // leaving the count unchanged.
                                        errorHandler.showError(code);
                                        break;
                                    }
                                    // The remaining count drops by one only on a zero code, just
                                    // before the cut data is sent. A reply that fails to parse
                                    // shows a failure tip, and then no cut happens.
                                    remainingCount--;  // 余量减1
                                    settings.consumableCount=String.valueOf(remainingCount);
                                    //进行裁切
                                    activity.sendCutData(inputText);
                                }
                                catch (Exception e)
                                {
                                    commandSender.showTip(getString(R.string.show_state50));
                                }
                            }
                        }
                        break;


                    // The three network failure cases (1020, 1022, 1023) close the wait dialog and
                    // show a tip; none of them resets ready or sending.
                    case 1022: //发送到服务端的网络异常
                        if ((progressDialog != null) && (progressDialog.isShowing()))
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        commandSender.showTip(getString(R.string.error_networt));
                        break;

                    case 1023: //连接服务端异常
                        if ((progressDialog != null) && (progressDialog.isShowing()))
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        commandSender.showTip(getString(R.string.error_connt_server));
                        break;

                    case 1020: //发送到服务端的网络请求超时
                        if ((progressDialog != null) && (progressDialog.isShowing()))
                        {
                            if (progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }
                        commandSender.showTip(getString(R.string.response_timeout));
                        break;
                }
            }
        }
    }


    /**
     * Checks launch state, builds the screen, attaches the handler to the device link and
     * registers the Bluetooth receiver last.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮

        ActivityRegistry.getInstance().register(this);
        AppConfig launchState=AppConfig.instance;
        if (launchState!=null)
        {
            int status=launchState.mode;
            // A mode of -1, like a missing AppConfig instance below, closes every registered
            // activity and opens SplashActivity. finish() does not end onCreate, so the setup
            // below still runs. Mode 1 restores saved settings, and any other value does neither.
            if (status==-1)
            {
                ActivityRegistry.getInstance().finishAll();
                Intent intent=new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
            else if (status==1)
            {
                settings.restore(this);
            }
        }
        else  //异常
        {
            ActivityRegistry.getInstance().finishAll();
            Intent intent=new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }


        setContentView(R.layout.activity_rectangle);
        filesPath=getFilesDir().toString();       //获取文件目录路径，用以建立PLT文件
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);

        // These objects must exist before the handler processes messages, because its cases call
        // commandSender and errorHandler.
        errorHandler= new ErrorNotifier(this);
        commandSender=new DeviceCommander(this);
        messageHandler=new MessageHandler(this);
        appContext=getApplicationContext();

        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected)
        {
            // Routes the stream reader's output to this activity's handler, but only if a link was
            // already up when the screen opened.
            StreamReaderThread.getInstance().handler=messageHandler;
        }
        commandSender.init();

        forceEdit = findViewById(R.id.ed_force);
        testButton = findViewById(R.id.bt_test);
        forceAddButton = findViewById(R.id.bt_force_add);
        forceLessButton = findViewById(R.id.bt_force_less);
        backLayout = findViewById(R.id.layout_back);

        heightEdit = findViewById(R.id.ed_height);
        cutButton = findViewById(R.id.bt_cut);

        widthView = findViewById(R.id.tv_show_width);
        heightView = findViewById(R.id.tv_show_height);

        widthEdit = findViewById(R.id.ed_width);
        heightEdit = findViewById(R.id.ed_height);
        previewImage = findViewById(R.id.imageView1);

        testButton.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        forceEdit.setOnClickListener(this);
        /*
        * 不让系统自动弹出软键盘
        * */
        forceEdit.setInputType(InputType.TYPE_NULL);
        Bitmap previewBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.custom_rectangle3);
        previewImage.setImageBitmap(previewBitmap);

        // Both text watchers receive the activity itself as their argument.
        widthEdit.addTextChangedListener(new RectangleTextWatcher(this));
        heightEdit.addTextChangedListener(new RectangleHeightWatcher(this));

        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected)
        {
            // With a link up, GETVF; is sent at startup; a reply shaped V<n>;F<n>; is the one
            // onMessage uses to fill the force box.
            commandSender.send("GETVF;");
        }
        ////////  接收蓝牙连接事件  //////////
        IntentFilter iFilter=new IntentFilter();
        iFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        iFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, iFilter);
    }

    /**
     * 处理设备返回的消息
    */
    private void onMessage(String message)
    {
        // The checks are independent rather than else-if, so one reply can match several; a reply
        // containing both FAIL and OK shows both tips.
        if (message.equals("BREAK;"))   //TCP断开
        {
            DeviceStatus.isWifiConnected=false;
            commandSender.showTip(getString(R.string.tip_wifi_close));
        }

        // Any reply containing VER: replaces progressDialog with a new wait dialog and starts the
        // server request, passing messageHandler so the result is posted back to it.
        if (message.indexOf("VER:") !=-1)
        {
            progressDialog=new WaitDialog();
            progressDialog.init(this,getString(R.string.show_state35)+"...",false);
            progressDialog.dialog.show();
            dataSender.request(messageHandler,DeviceStatus.serverLine,DeviceStatus.userToken,35142);
        }

        // Parses a whole reply shaped like "V<version>;F<force>;". The version runs up to the first
        // ';', and the force is everything after the 'F' minus the last character. Other messages,
        // including the VER: reply, don't match this test.
        if (message.matches("V\\d+;F\\d+;"))
        {
            // For V12;F300; ver is 12 and cuForce is 300; the force goes into
            // DeviceStatus.leftMargin, which adjustForce later parses.
            String ver= message.substring(message.indexOf("V") + 1, message.indexOf(";"));
            String cuForce= message.substring(message.indexOf("F") + 1, message.length() - 1);

            DeviceStatus.leftMargin = cuForce;
            DeviceStatus.topMargin = ver;
            forceEdit.setText(cuForce);
            forceEdit.setSelection(forceEdit.length());
        }


        // The indexOf test already covers the exact FAIL; reply, so any reply containing FAIL
        // shows the failure tip; the OK test below works the same way.
        if (message.equals("FAIL;") || message.indexOf("FAIL")!=-1)
        {
            commandSender.showTip(getString(R.string.show_state50));
        }

        if (message.equals("OK;") || message.indexOf("OK")!=-1)
        {
            commandSender.showTip(getString(R.string.cut_complete));
        }

    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.bt_force_less://压力减
                // The force buttons do nothing without a link.
                if (!DeviceStatus.isBluetoothConnected && !DeviceStatus.isWifiConnected )
                {
                    return;
                }
                adjustForce(false);
                break;
            case R.id.bt_force_add://压力加
                if (!DeviceStatus.isBluetoothConnected && !DeviceStatus.isWifiConnected )
                {
                    return;
                }
                adjustForce(true);
                break;
            case R.id.bt_test://测试
                // Ignored without a link or while an earlier step is still running; after THCT; is
                // sent, connectDevice(true) keeps ready false until a what 9 message.
                if ((!DeviceStatus.isWifiConnected && !DeviceStatus.isBluetoothConnected ) || !ready)
                {
                    return;
                }
                commandSender.send("THCT;");  //发送Test指令
                ready = false;
                connectDevice(true);
                break;
            case R.id.layout_back:
                Intent intentBack = new Intent(this, CustomPLT1Activity.class);
                startActivity(intentBack);
                finish();
                break;
            case R.id.bt_cut:
                // A cut press needs non-empty inputText; when ready is false it does nothing and
                // shows no tip.
                if (inputText != null && inputText.length()>0)
                {
                    if (ready)
                    {
                        if (!(!DeviceStatus.isWifiConnected && !DeviceStatus.isBluetoothConnected))
                        {
                            if ( DeviceStatus.isMachineMatched )
                            {
                                try
                                {
                                    // If consumableCount is not a number, the exception is
                                    // swallowed and remainingCount keeps its previous value;
                                    // counts from 1 to 10 show a low-count tip but still let the
                                    // cut go ahead.
                                    remainingCount= Integer.parseInt(settings.consumableCount);
                                    if (remainingCount<11 && remainingCount>0)
                                    {
                                        commandSender.showTip(getString(R.string.consumable_code_tip4));
                                    }
                                } catch (Exception e) {}
                                // GETVER; starts the chain that ends in the server request; while
                                // ackTimer runs, a repeat press only shows a tip.
                                if (!ackTimer.running){
                                    commandSender.send("GETVER;");
                                    ackTimer.start(5000);}
                                else commandSender.showTip(getString(R.string.show_state80));
                            }
                            else commandSender.showTip(getString(R.string.tip_no_match_machine));
                        }
                        else
                        {
                            // Without a link, the tip names the link type chosen by
                            // isBluetoothMode, and connect is called for that same type.
                            if ( !DeviceStatus.isBluetoothMode)
                            {
                                commandSender.showTip(getString(R.string.tip_wifi_disconnect));
                            }
                            else
                            {
                                commandSender.showTip(getString(R.string.tip_ble_disconnect));
                            }
                            commandSender.connect(DeviceStatus.isBluetoothMode,7);
                        }
                    }

                }
                else
                {
                    commandSender.showTip(getString(R.string.tip_input_empty));
                }
                break;
            case R.id.ed_force:
                // forceEdit takes no typed input, so tapping it opens this dialog; its cancel and
                // save listeners receive the activity, and the save listener also gets the
                // dialog's edit box.
                AlertDialog.Builder builder= new AlertDialog.Builder(this);
                LayoutInflater inflater=LayoutInflater.from(this);
                View textView=inflater.inflate(R.layout.input_force_dialog, null);
                builder.setView(textView);
                final EditText forceInCode= textView.findViewById(R.id.ed_in_force);

                Button dialogCancel =textView.findViewById(R.id.bt_cancel);
                Button dialogOk =textView.findViewById(R.id.bt_ok);

                dialogCancel.setOnClickListener(new RectangleForceCancelListener(this));
                dialogOk.setOnClickListener(new RectangleForceSaveListener(this,forceInCode));

                forceDialog=builder.create();
                forceDialog.setView(textView,0,0,0,0);
                // The keyboard task is scheduled with a delay of 200 on the timer that TextHelper
                // returns for the dialog's edit box.
                TextHelper.focusTimer(forceInCode,true,true).schedule(new RectangleShowKeyboardTask(this,forceInCode), 200);
                forceDialog.show();

                break;

        }
    }

    /**
     * Steps the force by 10, but only while ready. Raising needs a value under 1000 and lowering
     * needs one above 10, so 995 becomes 1005, 20 becomes 10 and 10 stays 10. leftMargin must hold
     * an integer string or parseInt throws. The new value fills the edit box and is sent as a THCF
     * command, and connectDevice(false) runs whether or not ready was set.
     */
    public final void adjustForce(boolean changeUp)
    {
        if (ready)
        {
            forceValue = Integer.parseInt(DeviceStatus.leftMargin);
            if (changeUp)
            {
                if (forceValue < 1000) forceValue=forceValue+10;
            }
            else
            {
                if (forceValue > 10)  forceValue=forceValue-10;
            }
            DeviceStatus.leftMargin = String.valueOf(forceValue);
            forceEdit.setText(DeviceStatus.leftMargin);
            String command = TextHelper.join(TextHelper.text(forceEdit, "THCF"), DeviceStatus.leftMargin, ";");
            commandSender.send(command);
        }
        connectDevice(false);
    }

    /**
     * Does nothing without a link. Otherwise it clears ready on every call, but only when sending
     * is false does it open a new wait dialog, call connect with the handler and set sending. Both
     * flags then stay set until a what 9 message.
     */
    public final void connectDevice(boolean showDisconnected)
    {
        if ( !DeviceStatus.isWifiConnected && !DeviceStatus.isBluetoothConnected)
        {
            return;
        }
        ready = false;
        if (!sending)
        {
            progressDialog =new  WaitDialog();
            progressDialog.init(this,"......", false);
            progressDialog.dialog.show();
            commandSender.connect(messageHandler, showDisconnected);
            sending = true;
        }
    }

    // 发送裁切数据
    public final void sendCutData(String height)
    {
        // Builds the PLT command string from the value passed in and stores it in cutData, then
        // writes it to file1 and posts what 10 so the handler starts the transfer.
        cutData = "";
        commandBuilder.begin(height);
        commandBuilder.reset();
        commandBuilder.setOffset(PltGenerator.paperWidth, PltGenerator.paperHeight);
        commandBuilder.setPoint(0,1);
        commandBuilder.setPoint(1,0);
        commandBuilder.setPoint(0,1);
        long posX = PltGenerator.initX;
        long posY = PltGenerator.initY;
        // The centre-cut shape is added only when isCentreCut is on, heightText is below 173 and
        // widthText is below 120; otherwise addEmpty runs. Because of short-circuiting, the two
        // texts are parsed only when isCentreCut is true, and then a null or non-numeric text
        // throws.
        if (DeviceStatus.isCentreCut && Double.parseDouble(heightText) <173 && Double.parseDouble(widthText) < 120)
        {
            // Indexes 0 and 1 go straight to addShape; from 2 on, the index minus 2 picks an entry
            // of recordMaps, whose wSize and lSize must be integer strings.
            if ( DeviceStatus.cutSizeIndex==0 || DeviceStatus.cutSizeIndex==1)
            {
                commandBuilder.addShape(posX,posY,DeviceStatus.cutSizeIndex,1);  //非模板
            }
            else
            {
                int sizew= Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"));
                int sizel= Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("lSize"));
                // Example: wSize 50 gives w 2000, wSize 120 gives 4800 - 680 = 4120, and lSize 80
                // gives l 3200.
                int w=(sizew<=100)? sizew * 40:sizew * 40-680;
                int l=sizel*40;
                commandBuilder.addRect(posX,posY,w,l);
            }
        }
        else
        {
            commandBuilder.addEmpty();
        }
        cutData= commandBuilder.build(false);

        String filePath=filesPath+"/file1";
        File file=new File(filePath);
        // Any earlier file1 is deleted before the fresh write.
        if (file.exists())file.delete();
        try
        {
            FileOutputStream outputStream=new FileOutputStream(file);
            outputStream.write(cutData.getBytes() );
            outputStream.close();
            Message message=new Message();  //消息传递
            message.what=10;
            messageHandler.sendMessage(message);
        }
        catch (FileNotFoundException e)
        {
            // On a write failure the stack trace is printed and no what 10 message is posted, so
            // no transfer starts.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 关于文件传送
     * @param filePath 要发送的文件路径
     */
    private void sendFile(String filePath)
    {
        // Shows a cancelable progress dialog and starts RectangleFileSendTask on a new thread,
        // handing it the path, the progress bar and the dialog; the thread is kept in
        // workerThread.
        View loadView = getLayoutInflater().inflate(R.layout.send_file_dialog, null);
        RoundProgressBar roundProgressBar=loadView.findViewById(R.id.roundProgressBar2);
        CancelableTask loadingDialogLess=new CancelableTask(this,loadView,R.style.MyDialogOne);
        loadingDialogLess.setCancelable(true);
        loadingDialogLess.show();
        (workerThread = new Thread(new RectangleFileSendTask(this,filePath,roundProgressBar,loadingDialogLess))).start();
    }


    public void onDestroy()
    {
        super.onDestroy();
        // Clearing active makes the handler ignore late messages, and
        // removeCallbacksAndMessages(null) below drops those already queued; the receiver
        // registered in onCreate is unregistered here as well.
        active=false;
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog=null;
        }
        if (this.bluetoothReceiver !=null)
        {
            unregisterReceiver(bluetoothReceiver);
        }
        if (messageHandler != null)
        {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    //用户按返回键
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key and the back layout both open CustomPLT1Activity and finish this one.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            Intent actIntent=new Intent(RectangleActivity.this, CustomPLT1Activity.class);
            startActivity(actIntent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Ignores the requested value and always locks the screen to portrait.
     */
    public void setRequestedOrientation(int requestedOrientation)
    {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * AutoSize adapts this screen by height rather than width, against a 750 dp design size.
     */
    @Override
    public boolean isBaseOnWidth() { return false;}
    @Override
    public float getSizeInDp()  {return 750f;}

}
