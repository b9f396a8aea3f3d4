/*
 * Drives a cutting machine from a circle-size screen: it checks the link and device state, asks
 * the machine for its version, gets a server approval, builds a PLT cut file and sends it with a
 * progress dialog. Machine replies, server replies and Bluetooth link events all arrive as
 * messages on MessageHandler, which moves the cut flow forward step by step. The cut needs button
 * press → "GETVER;" → reply containing "VER:" → server request → JSON code 0 → sendCutData →
 * message 10 → file send thread, in that order. The canSend and waiting flags, together with the
 * static DeviceStatus fields, are the state shared between the click handlers and the message
 * handler.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import app.util.TextHelper;
import app.http.StreamReaderThread;
import app.ui.listener.DismissDialogClickListener;
import app.ui.listener.TextConfirmListener;
import app.ui.listener.CircleDiameterWatcher;
import app.ui.listener.CircleFileSendTask;
import app.ui.listener.CircleShowKeyboardTask;
import app.plot.ActivityRegistry;
import app.plot.CrashHandler;
import app.plot.AppConfig;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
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

public class CircleActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public EditText mInputEd;
    public Button mCutBt, mAddForce, mLessForce, mTestForce;
    public EditText mForce;
    public LinearLayout mLayoutBack;
    public TextView mShowDiameter;
    /**
     * Replaced by a new WaitDialog each time a wait starts, so the message cases only ever dismiss
     * the latest one.
     */
    public WaitDialog loadingDialog = new WaitDialog();
    public MessageHandler handler;
    public ErrorNotifier errorCodeHandler;
    public DeviceCommander sender;
    public String outputData;
    public PltGenerator builder = new PltGenerator();
    public DeviceStatus setinfo = new DeviceStatus();
    public String filesPath;
    /**
     * Set false while a machine exchange is pending; the cut button and the test and force actions
     * do nothing until message 9 sets it back to true.
     */
    public boolean canSend = true;
    /**
     * True while sender.waitResponse is active, so startRequest does not open a second dialog or a
     * second wait; message 9 clears it.
     */
    public boolean waiting = false;
    public RequestSender requestSender = new RequestSender();
    public String diameter;
    /**
     * Set false in onDestroy so that messages still queued or posted late are dropped by
     * handleMessage.
     */
    public boolean aliveb = true;

    /**
     * Local copy of DeviceStatus.consumableCount as an int, read on each cut press and lowered by
     * one when the server approves a cut.
     */
    public int remaining = 0;
    /**
     * Working value for the force step in lalala, read from DeviceStatus.leftMargin each time.
     */
    public int value = 0;
    /**
     * Limits GETVER requests: while its 5000 ms run is active, another cut press only shows a
     * toast.
     */
    public TimeoutTimer timerot = new TimeoutTimer();
    public AlertDialog dialog;
    public BroadcastReceiver bluetoothReceiver;
    public Thread sendThread; // the file send in progress; cleared by CircleFileSendTask when it ends

    /**
     * All machine, server and link events reach the screen through this handler on the main
     * thread. It reads and writes the enclosing activity's fields directly; the weak reference is
     * used only to test whether the activity is gone.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        public WeakReference<CircleActivity> mActivity;
        public String result;

        public MessageHandler(CircleActivity activity) {
            this.mActivity = new WeakReference<CircleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ignores messages once the activity has been collected or destroyed, since the cases
            // touch its views and dialogs.
            if (mActivity.get() == null || !aliveb) {
                return;
            }
            switch (msg.what) {

                // Codes 1022, 1023 and 1020 only close the wait dialog and show an error; canSend
                // and waiting are left as they are.
                case 1022:
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    sender.showToast(getString(R.string.error_networt));
                    break;
                case 1023:
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    sender.showToast(getString(R.string.error_connt_server));
                    break;
                // Ends a wait started by startRequest: this is the only case shown that frees the
                // buttons again.
                case 9:
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    canSend = true;
                    waiting = false;
                    break;
                // Server reply to the request sent for a "VER:" reply: a JSON object whose "code"
                // is 0 approves the cut.
                case 1009:
                    result = (String) msg.obj;
                    if (result != null) {
                        if (loadingDialog != null) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        if (result != null) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(result);
                                // getInteger gives an Integer; if "code" is missing, unboxing it
                                // throws, and the catch shows the generic failure toast.
                                int controlCode = jsonObject.getInteger("code");
                                if (controlCode != 0) {
                                    errorCodeHandler.showError(controlCode);
                                } else {
                                    // An approved cut uses up one consumable. For example, a count
                                    // of 12 becomes 11, and the new count is written back to the
                                    // shared DeviceStatus before the file is built.
                                    remaining--;
                                    DeviceStatus.consumableCount = String.valueOf(remaining);
                                    sendCutData(pendingValue);
                                }
                            } catch (Exception e) {
                                sender.showToast(getString(R.string.show_state50));
                            }
                        }

                    }
                    break;
                // Posted by sendCutData once the file is written; the send runs on its own thread
                // so the progress bar in the dialog can update while it runs.
                case 10:
                    String fullPath = TextHelper.getFullPath(new StringBuilder(), filesPath, "/file1");
                    View view = getLayoutInflater().inflate(R.layout.send_file_dialog, null);
                    final RoundProgressBar mRoundProgressBar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar2);
                    final CancelableTask pgb = new CancelableTask(CircleActivity.this, view, R.style.MyDialogOne);
                    pgb.setCancelable(true);
                    pgb.show();

                    (sendThread = new Thread(new CircleFileSendTask(CircleActivity.this, fullPath, mRoundProgressBar, pgb))).start();
                    break;
                // Raw text from the machine. One reply can match several of the checks below,
                // because each check is a separate if.
                case 6:
                    result = (String) msg.obj;
                    if (result != null) {
                        if (result.equals("BREAK;")) {
                            DeviceStatus.isWifiConnected = false;
                            sender.showToast(getString(R.string.tip_wifi_close));
                        }
                        // A version reply is the second step of a cut: show a wait and ask the
                        // server for approval, whose answer arrives as message 1009.
                        if (result.indexOf("VER:") != -1) {
                            loadingDialog = new WaitDialog();
                            loadingDialog.init(CircleActivity.this, getString(R.string.show_state35) + "...", false);
                            loadingDialog.dialog.show();
                            requestSender.sendRequest(handler, DeviceStatus.serverLine, DeviceStatus.userToken, 35142);
                        }
                        //V***;F***;
                        if (result.matches("V\\d+;F\\d+;")) {
                            String cv = result.substring(result.indexOf("V") + 1, result.indexOf(";"));
                            String dpi = result.substring(result.indexOf("F") + 1, result.length() - 1);
                            DeviceStatus.topMargin = cv;
                            DeviceStatus.leftMargin = dpi;
                            mForce.setText("" + dpi);
                            mForce.setSelection(mForce.length());
                        }
                        // The indexOf test already covers the exact match, so any reply containing
                        // FAIL or OK shows its toast.
                        if (result.equals("FAIL;") || result.indexOf("FAIL") != -1) {
                            sender.showToast(getString(R.string.show_state50));
                        }
                        if (result.equals("OK;") || result.indexOf("OK") != -1) {
                            sender.showToast(getString(R.string.cut_complete));
                        }
                    }
                    break;
                // Codes 0 and 1 come from the Bluetooth ACL receiver registered in onCreate and
                // only update the shared link flag.
                case 0:
                    DeviceStatus.isBluetoothConnected = false;
                    sender.showToast(getString(R.string.tip_ble_close));
                    break;
                case 1:
                    DeviceStatus.isBluetoothConnected = true;
                    sender.showToast(getString(R.string.tip_ble_connected));
                    break;
                case 1020:
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    sender.showToast(getString(R.string.response_timeout));
                    break;
            }
        }

    }

    /**
     * Size text that sendCutData receives when a cut is approved; the cut button refuses to start
     * while it is null or empty.
     */
    public String pendingValue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Starts a cut only when a size is set, no exchange is pending, a link is up and the
            // machine has been matched. Otherwise it warns, and when no link is up it also asks
            // the sender to reconnect.
            case R.id.bt_cut: {
                if (pendingValue == null || pendingValue.length() <= 0) {
                    sender.showToast(getString(R.string.tip_input_empty));
                    return;
                }
                if (canSend) {
                    if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
                        if (DeviceStatus.isMachineMatched) {
                            try {

                                // If the stored count is not a number, remaining keeps its
                                // previous value.
                                remaining = Integer.parseInt(DeviceStatus.consumableCount);

                            } catch (Exception e) {
                            }
                            // Warns only for 1 to 10 consumables left; 0 and 11 or more give no
                            // warning here.
                            if (remaining < 11&&remaining>0) {

                                sender.showToast(getString(R.string.consumable_code_tip4));
                            }
                            // The version query is the first step of a cut; its reply comes back
                            // as message 6.
                            if (!timerot.running) {
                                sender.send("GETVER;");
                                timerot.start(5000);
                            } else {
                                sender.showToast(getString(R.string.show_state80));
                            }
                        } else {
                            sender.showToast(getString(R.string.tip_no_match_machine));
                        }

                    } else {
                        sender.showToast(DeviceStatus.isBluetoothMode ? getString(R.string.tip_ble_disconnect) : getString(R.string.tip_wifi_disconnect));
                        sender.connect(DeviceStatus.isBluetoothMode, 5);
                    }
                }


            }
            break;
            case R.id.bt_force_add:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    lalala(true);
                }
                break;
            case R.id.bt_force_less:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {

                    lalala(false);
                }
                break;
            // The test cut sends "THCT;" and then waits for the machine (startRequest(true));
            // canSend stays false until message 9.
            case R.id.bt_test:
                if ((DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) && canSend) {
                    sender.send("THCT;");
                    canSend = false;
                    startRequest(true);
                }


                break;
            // mForce has no input type, so a tap opens this dialog instead of a keyboard. The
            // dialog's OK and Cancel listeners get this activity and the field to act on.
            case R.id.ed_force:
                AlertDialog.Builder bdi = new AlertDialog.Builder(CircleActivity.this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.input_force_dialog, null);
                bdi.setView(inflate);
                EditText inputMaterial = (EditText) inflate.findViewById(R.id.ed_in_force);
                Button no = (Button) inflate.findViewById(R.id.bt_cancel), of = (Button) inflate.findViewById(R.id.bt_ok);
                no.setOnClickListener(new DismissDialogClickListener(this));
                of.setOnClickListener(new TextConfirmListener(this, inputMaterial));
                dialog = bdi.create();
                dialog.setView(inflate, 0, 0, 0, 0);
                // The keyboard is opened by a timer task 200 ms later, after the dialog has been
                // shown.
                TextHelper.showKeyboardTimer(inputMaterial, true, true).schedule(new CircleShowKeyboardTask(this, inputMaterial), 200);
                dialog.show();
                break;
            // Goes back to one of two pages picked by DeviceStatus.pageIndex; the Back key does
            // the same in onKeyDown.
            case R.id.layout_back:
                startActivity(DeviceStatus.pageIndex == 109 ? new Intent(CircleActivity.this, CustomPLT2Activity.class)
                        : new Intent(CircleActivity.this, CustomPLT1Activity.class));
                finish();
                break;

        }


    }

    /**
     * Steps the force by 10 and sends it as a THCF command. A rise happens only below 1000 and a
     * drop only above 10, so 990 goes to 1000 and then stays, 20 goes to 10 and then stays, and 15
     * goes to 5.
     */
    public final void lalala(boolean ads) {
        //  THCF***;

        if (canSend) {
            {
                // Throws NumberFormatException if leftMargin has not been set to a number, for
                // example before any "V…;F…;" reply.
                value = Integer.parseInt(DeviceStatus.leftMargin);
                if (ads) {
                    if (value < 1000) {
                        value += 10;
                    }
                } else {
                    if (value > 10) {
                        value -= 10;
                    }

                }
                // The new value goes into DeviceStatus.leftMargin first, so the command built on
                // the next line and later steps use it.
                String cv = DeviceStatus.leftMargin = String.valueOf(value);
                mForce.setText(cv);
                String cmd = TextHelper.getFullPath(TextHelper.newBuilder(mForce, "THCF"), DeviceStatus.leftMargin, ";");
                sender.send(cmd);

            }

        }
        // Runs whether or not canSend allowed the step; startRequest then starts the wait only if
        // no wait is already active.
        startRequest(false);
    }

    /**
     * Locks the buttons and, unless a wait is already active, shows a dialog and tells the sender
     * to wait for the machine's reply on this handler. The flag b is passed through to
     * waitResponse.
     */
    public final void startRequest(boolean b) {
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {


            canSend = false;
            // Without this check, repeated presses would stack dialogs and wait calls.
            if (!waiting) {
                loadingDialog = new WaitDialog();
                loadingDialog.init(this, "......", false);
                loadingDialog.dialog.show();
                sender.waitResponse(handler, b);
                waiting = true;
            }

        }
    }

    /**
     * AutoSize scales the layout to a 750 dp design size; isBaseOnWidth returning false makes that
     * size apply to the screen height.
     */
    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Sets up the window, checks the app state, builds the helpers and views, and registers for
     * Bluetooth link events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);
        // With no config, or mode -1, all activities are closed and the splash screen starts.
        // finish() does not return, so the rest of onCreate still runs.
        AppConfig as = AppConfig.instance;
        if (as != null) {
            if (as.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (as.mode == 1) {
                setinfo.restore(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_circle);
        filesPath = getFilesDir().toString();
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        errorCodeHandler = new ErrorNotifier(this);
        sender = new DeviceCommander(this);
        handler = new MessageHandler(this);
        // Machine replies are sent to this screen only while a link is up at creation time.
        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
            StreamReaderThread.getInstance().handler = handler;
        }
        sender.init();
        mForce = (EditText) findViewById(R.id.ed_force);
        mTestForce = (Button) findViewById(R.id.bt_test);
        mAddForce = (Button) findViewById(R.id.bt_force_add);
        mLessForce = (Button) findViewById(R.id.bt_force_less);
        mLayoutBack = (LinearLayout) findViewById(R.id.layout_back);
        mInputEd = (EditText) findViewById(R.id.ed_input);
        mCutBt = (Button) findViewById(R.id.bt_cut);
        mShowDiameter = (TextView) findViewById(R.id.tv_show_diameter);
        mTestForce.setOnClickListener(this);
        mAddForce.setOnClickListener(this);
        mLessForce.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        mCutBt.setOnClickListener(this);
        mForce.setOnClickListener(this);
        // Removes the keyboard from the force field, so a tap reaches onClick and opens the input
        // dialog.
        mForce.setInputType(InputType.TYPE_NULL);
        mInputEd.addTextChangedListener(new CircleDiameterWatcher(this));
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
            // Asks for the current values; the "V…;F…;" answer fills mForce in message 6.
            sender.send("GETVF;");
        }
        // Changes in the Bluetooth ACL link are turned into messages 0 and 1, so the state is
        // updated on the handler's thread.
        IntentFilter inf = TextHelper.createIntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_ACL_CONNECTED);
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        registerReceiver(bluetoothReceiver, inf);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before any cleanup, so messages already queued are ignored.
        aliveb = false;
        ActivityRegistry.getInstance().unregister(this);
        // loadingDialog is set to null only when it was still showing.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (handler != null) {

            // Removes every pending message and callback of this handler.
            handler.removeCallbacksAndMessages(null);


        }

    }

    /**
     * Ignores the requested value and always locks the screen to portrait.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Back goes to the same page as the on-screen back control rather than the previous activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(DeviceStatus.pageIndex == 109 ? new Intent(CircleActivity.this, CustomPLT2Activity.class)
                    : new Intent(CircleActivity.this, CustomPLT1Activity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the PLT text for the given size, writes it to filesPath/file1 and posts message 10 to
     * start sending. If writing fails, the trace is printed and no send starts.
     */
    public final void sendCutData(String s) {
        outputData = "";
        builder.setSize(s);
        builder.begin();
        builder.setArea((long) PltGenerator.areaWidth, (long) PltGenerator.areaHeight);
        builder.setParam(0, 1);
        builder.setParam(1, 0);
        builder.setParam(0, 1);
        long pox = PltGenerator.initX;
        long poy = PltGenerator.initY;
        // diameter is parsed only when centre cut is on, because && skips the right side
        // otherwise; it must then be a number.
        if (DeviceStatus.isCentreCut && Double.parseDouble(diameter) < 120) {
            // Indexes 0 and 1 use built-in templates; higher indexes are saved records, found at
            // index cutSizeIndex - 2 in recordMaps.
            if (DeviceStatus.cutSizeIndex == 0 || DeviceStatus.cutSizeIndex == 1) {
                builder.drawTemplate(pox, poy, DeviceStatus.cutSizeIndex, 1);
            } else {
                int w;
                int l;
                // Width and length are 40 times the stored sizes; widths over 100 lose a further
                // 680. For example, wSize 150 gives 6000 - 680 = 5320, wSize 80 gives 3200, and
                // lSize 100 gives 4000.
                w = Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"))
                        > 100 ? 40 * (Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize"))) - 680
                        : 40 * (Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("wSize")));
                l = 40 * (Integer.parseInt(DeviceStatus.recordMaps.get(DeviceStatus.cutSizeIndex - 2).get("lSize")));
                builder.drawFrame(pox, poy, w, l);
            }

        } else {
            builder.drawCircle();
        }
        // Uses the default charset for the bytes written below.
        outputData = builder.build(false);
        String fullPath = TextHelper.getFullPath(new StringBuilder(), filesPath, "/file1");
        File file = new File(fullPath);
        // Any old file1 is deleted before writing, so a short new file leaves no trailing bytes.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(outputData.getBytes());
            fileOutputStream.close();
            // The send starts on the handler only after the file has been written and closed.
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
