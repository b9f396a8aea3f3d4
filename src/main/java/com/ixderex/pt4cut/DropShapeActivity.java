/*
 * Lets the user enter the seven sizes of a drop shape, shows each one in a label, and sends the
 * resulting cut job to a cutting machine linked over Bluetooth or Wi-Fi. A cut runs in stages that
 * meet in MessageHandler. onClick builds the plot commands and checks the geometry, then
 * checkConnection sends "GETVER;". A device reply containing "VER:" starts a server request, and a
 * JSON reply with code 0 makes writeCutFile save the job to file1. Message 10 then starts the
 * thread that streams that file. The test and force controls send "THCT;" or "THCF<n>;", after
 * which startTest blocks further sends behind a wait dialog until message 9 lifts the block; link
 * flags, force and cut size live in static DeviceStatus fields.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import app.ui.listener.DropShapePrinterSendTask;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.RequestSender;
import app.core.util.TimeoutTimer;
import app.plot.ErrorNotifier;
import app.core.util.DeviceCommander;
import app.plot.CrashHandler;
import app.plot.HpglArcBuilder;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handles clicks for every button and the force field itself, and keeps all job and send state in
 * instance fields that the inner MessageHandler reads and changes from one message to the next.
 */
public class DropShapeActivity extends AppCompatActivity implements View.OnClickListener, CustomAdapt {

    /**
     * Each dimension field has a watcher that copies its trimmed text into the matching *Value
     * field; onClick checks those stored values and passes them to HpglArcBuilder.
     */
    public EditText btmRadiusEdit, topRadiusEdit, widthEdit, heightEdit, notchWidthEdit, notchHeightEdit, radiusEdit, forceEdit;
    public Button testButton, cutButton, forceAddButton, forceLessButton;
    public PltGenerator cutPlotter = new PltGenerator();
    public MessageHandler messageHandler;
    public Context appContext;
    public DeviceCommander commandSender;
    public DeviceStatus deviceState = new DeviceStatus();
    /**
     * Trimmed text of each dimension field, rewritten on every edit even when it becomes empty.
     * Each stays null until its field is first edited, so W2 and R stay null until typed, and H2
     * until R or H2 is typed.
     */
    public String widthValue, heightValue, topRadiusValue, btmRadiusValue, radiusValue, notchWidthValue, notchHeightValue;
    public TextView btmRadiusLabel, topRadiusLabel, widthLabel, heightLabel, notchWidthLabel, notchHeightLabel, radiusLabel;
    public LinearLayout backLayout;
    public ImageView shapeImage;
    public RequestSender sendQueue = new RequestSender();
    public WaitDialog progressDialog = new WaitDialog();
    /**
     * False while a test or force command waits for its result; force steps, tests and cuts are
     * all skipped until message 9 sets it back to true.
     */
    public boolean sendReady = true;
    /**
     * Stops startTest from opening a second wait dialog while one is up; message 9 clears it
     * together with sendReady.
     */
    public boolean dialogShown = false;
    /**
     * PLT text of the last job, rebuilt by writeCutFile and written to file1.
     */
    public String cutData;
    public Thread sendThread; // the file send in progress; cleared by DropShapePrinterSendTask when it ends
    public ErrorNotifier protocolHelper;
    public TimeoutTimer timeoutTimer = new TimeoutTimer();
    public AlertDialog forceDialog;
    /**
     * Set false in onDestroy so the handler ignores any message that still arrives afterwards.
     */
    public boolean alive = true;
    /**
     * filesPath is the app's private files directory, where file1 holds the job; cutCommand is the
     * plot string from the last Cut press, which the 1009 reply writes out.
     */
    public String filesPath, cutCommand;
    /**
     * Remaining count read from deviceState.consumableCount; lowered by one and written back after
     * each reply with code 0.
     */
    public int retryCount = 0;
    /**
     * Working copy of the force, reloaded from DeviceStatus.leftMargin on every step.
     */
    public int forceValue = 0;

    public DropShapeActivity() {

    }

    /**
     * Sets up the window, sends the user to SplashActivity when the app configuration is missing
     * or in mode -1, binds views and watchers, seeds four sizes, asks a linked device for its
     * values, and starts listening for Bluetooth link changes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityRegistry.getInstance().register(this);

        if (AppConfig.instance != null) {

            int level = AppConfig.instance.mode;

            // Mode -1 clears every registered screen and opens SplashActivity; mode 1 reloads the
            // saved device state before the screen is built.
            if (level == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (level == 1) {
                deviceState.restore(this);
            }


        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }

        setContentView(R.layout.activity_drop_shape);
        filesPath = getFilesDir().toString();
        CrashHandler.getInstance().init(this.getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);

        protocolHelper = new ErrorNotifier(this);
        commandSender = new DeviceCommander(this);
        messageHandler = new MessageHandler(this);

        appContext = getApplicationContext();

        // Device replies reach this screen only if a link is up when it opens; otherwise the
        // reader thread's handler is left as it was.
        if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
            StreamReaderThread.getInstance().handler = messageHandler;
        }
        commandSender.init();

        forceEdit = (EditText) findViewById(R.id.ed_force);
        testButton = (Button) findViewById(R.id.bt_test);
        forceAddButton = (Button) findViewById(R.id.bt_force_add);
        forceLessButton = (Button) findViewById(R.id.bt_force_less);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        cutButton = (Button) findViewById(R.id.bt_cut);
        btmRadiusLabel = (TextView) findViewById(R.id.tv_btm_radius);
        topRadiusLabel = (TextView) findViewById(R.id.tv_top_radius);
        radiusLabel = (TextView) findViewById(R.id.tv_radius);
        heightLabel = (TextView) findViewById(R.id.tv_height);
        widthLabel = (TextView) findViewById(R.id.tv_width);
        notchHeightLabel = (TextView) findViewById(R.id.tv_notch_height);
        notchWidthLabel = (TextView) findViewById(R.id.tv_notch_width);
        btmRadiusEdit = (EditText) findViewById(R.id.ed_btm_radius);
        topRadiusEdit = (EditText) findViewById(R.id.ed_top_radius);
        radiusEdit = (EditText) findViewById(R.id.ed_radius);
        heightEdit = (EditText) findViewById(R.id.ed_height);
        widthEdit = (EditText) findViewById(R.id.ed_width);
        notchHeightEdit = (EditText) findViewById(R.id.ed_notch_height);
        notchWidthEdit = (EditText) findViewById(R.id.ed_notch_width);
        shapeImage = (ImageView) findViewById(R.id.imageView1);

        testButton.setOnClickListener(this); //测试按键
        forceAddButton.setOnClickListener(this);//力度增加
        forceLessButton.setOnClickListener(this);//力度减少
        backLayout.setOnClickListener(this);//返回
        cutButton.setOnClickListener(this);//发送切割
        forceEdit.setOnClickListener(this);
        // TYPE_NULL keeps the keyboard from opening on the force field; a tap opens the force
        // dialog in onClick instead.
        forceEdit.setInputType(InputType.TYPE_NULL);
        shapeImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.custom_water_drop_screen3));


        /**
         * 默认值设置
         */

        topRadiusLabel.setText("TOP_R = " + 3 + " mm");
        // Starting labels: TOP_R, BOT_R, W1 and H1 match the values seeded into their fields
        // below, while W2, H2 and R get labels but their fields start empty.
        btmRadiusLabel.setText("BOT_R = " + 3 + " mm");
        notchWidthLabel.setText("W1 = " + 6 + " mm");
        notchHeightLabel.setText("H1 = " + 6 + " mm");
        widthLabel.setText("W2 = " + 50 + " mm");
        heightLabel.setText("H2 = " + 100 + " mm");
        radiusLabel.setText("R = " + 5 + " mm");

        // R drives H2: every valid change to R overwrites the H2 field with a derived height, so a
        // custom H2 has to be typed after R.
        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                radiusValue = str;
                // A lone "." (a decimal being typed) is no number yet and counts as empty.
                if (!str.equals("") && str.length() != 0 && !str.equals(".")) {

                    radiusLabel.setText("R = " + str + " mm");
                    // US symbols: H2 is parsed back as a number, whatever the phone's locale.
                    DecimalFormat df = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
                    double radius = Double.valueOf(str).doubleValue();
                    // Worked case for R = 5: 5 × 2 / √3 ≈ 5.774, halfway between 5 and that is ≈
                    // 5.387, times 1.2 ≈ 6.464, which "#.0" shows as 6.5.
                    double triangle = (Double.valueOf(str) * 2 / Math.sqrt(3));
                    double fin = radius + (triangle - radius) / 2;
                    heightEdit.setText(df.format(fin * 1.2));

                } else {
                    // Clearing R, or leaving only ".", also clears H2. The other fields keep their
                    // last label when emptied, but their stored value becomes "".
                    radiusLabel.setText("R = mm");
                    heightEdit.setText("");
                }
            }
        });

        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                widthValue = str;
                if (!str.equals("") && str.length() != 0) {
                    // The label shows the parsed whole number, so typing "050" shows "W2 = 50 mm"
                    // while widthValue keeps "050", which still parses as 50 for the cut.
                    int width = Integer.valueOf(str).intValue();

                    widthLabel.setText("W2 = " + width + " mm");
                }
            }
        });

        // Also fires when the R watcher writes this field, so the derived height reaches
        // heightValue and the H2 label the same way typed text does.
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                heightValue = str;
                if (!str.equals("") && str.length() != 0) {

                    heightLabel.setText("H2 = " + str + " mm");
                }
            }
        });

        btmRadiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                btmRadiusValue = str;
                if (!str.equals("") && str.length() != 0) {

                    btmRadiusLabel.setText("BOT_R = " + str + " mm");
                }
            }
        });

        topRadiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                topRadiusValue = str;
                if (!str.equals("") && str.length() != 0) {
                    // Like W2, the label shows the parsed whole number rather than the raw text.
                    int value = Integer.valueOf(str).intValue();


                    topRadiusLabel.setText("TOP_R = " + value + " mm");
                }
            }
        });

        notchHeightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                notchHeightValue = str;
                if (!str.equals("") && str.length() != 0) {

                    notchHeightLabel.setText("H1 = " + str + " mm");
                }
            }
        });

        notchWidthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                notchWidthValue = str;
                if (!str.equals("") && str.length() != 0) {
                    int value = Integer.valueOf(str).intValue();

                    notchWidthLabel.setText("W1 = " + value + " mm");
                }
            }
        });

        // Setting these four fields runs their watchers, which fill the stored values and labels,
        // so only R, W2 and H2 need to be entered before a cut.
        btmRadiusEdit.setText("3");
        topRadiusEdit.setText("3");
        notchWidthEdit.setText("6");
        notchHeightEdit.setText("6");

        // GETVF; asks the device for the values that the V<n>;F<n>; branch of message 6 later
        // reads into the version and the force field.
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
            commandSender.sendCommand("GETVF;");
        }

        // Bluetooth link events are turned into handler messages 0 and 1; onDestroy unregisters
        // this receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, intentFilter);
    }

    //创建一个广播接受者
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Disconnect posts message 0 and connect posts message 1; the handler updates the
            // Bluetooth flag on the main thread.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Message msg = new Message();
                msg.what = 0;
                messageHandler.sendMessage(msg);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Message msg = new Message();
                msg.what = 1;
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Besides the lifecycle calls, it drops every message still queued on the handler, and alive =
     * false makes any later message a no-op.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        alive = false;
        ActivityRegistry.getInstance().unregister(this);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens CustomPLT1Activity and closes this screen, returning true so the default back
        // handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, CustomPLT1Activity.class));
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any orientation request, from this class or elsewhere, is replaced by portrait.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * When no command is pending, moves the force one step of 10, stores it in
     * DeviceStatus.leftMargin, shows it and sends THCF<force>;; it calls startTest either way.
     */
    public final void adjustForce(boolean increase) {
        if (sendReady) {
            // The force is a whole number: the start value, the force of a whole "V<n>;F<n>;"
            // reply, or the force dialog's digits.
            forceValue = Integer.parseInt(DeviceStatus.leftMargin);
            // Steps stay within 10 to 1000 from a multiple of 10: 990 goes to 1000 and 1000 stays
            // put, 20 goes to 10 and 10 stays put; a typed 995 would step to 1005.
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
            forceEdit.setSelection(forceEdit.length());
            String forceCmd = "THCF" + DeviceStatus.leftMargin + ";";
            commandSender.sendCommand(forceCmd);
        }
        startTest(false);
    }

    /**
     * First stage of a cut. With a matched machine linked, it warns when 1 to 10 uses remain, then
     * sends GETVER; and starts the timeout. With no link it shows a tip for the current mode and
     * asks commandSender to reconnect.
     */
    public final void checkConnection() {
        if (sendReady) {
            if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
                if (DeviceStatus.isMachineMatched) {
                    try {
                        // If consumableCount is not a number, the catch skips the warning and
                        // retryCount keeps its earlier value.
                        retryCount = Integer.parseInt(deviceState.consumableCount);
                        if (retryCount < 11 && retryCount > 0) {
                            commandSender.showTip(getString(R.string.consumable_code_tip4));
                        }
                    } catch (Exception e) {
                    }

                    // While the timer from an earlier press is still running, no second GETVER; is
                    // sent and the press only shows a tip.
                    if (!timeoutTimer.running) {
                        commandSender.sendCommand("GETVER;");
                        timeoutTimer.start(5000L);
                    } else {
                        commandSender.showTip(getString(R.string.show_state80));
                    }
                } else {
                    commandSender.showTip(getString(R.string.tip_no_match_machine));
                }
            } else {
                if (deviceState.isBluetoothMode) {
                    commandSender.showTip(getString(R.string.tip_ble_disconnect));
                } else {
                    commandSender.showTip(getString(R.string.tip_wifi_disconnect));
                }

                commandSender.connect(deviceState.isBluetoothMode, 6);
            }
        }
    }

    /**
     * With a link up, blocks further sends; the first call while blocked opens the wait dialog and
     * hands the handler to commandSender.awaitResult. Message 9 later closes it and lifts the
     * block, and with no link nothing happens.
     */
    public final void startTest(boolean animate) {
        if (DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) {
            sendReady = false;
            if (!dialogShown) {
                progressDialog = new WaitDialog();
                progressDialog.create(this, "......", false);
                progressDialog.dialog.show();
                commandSender.awaitResult(messageHandler, animate);
                dialogShown = true;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_cut:
                // Cut needs all seven stored values non-empty. The plot commands are built first
                // and kept in cutCommand, which the later 1009 reply writes out, so only a shape
                // that passes the check below moves on to checkConnection.
                if (heightValue != null && heightValue.length() != 0 &&
                        widthValue != null && widthValue.length() != 0 &&
                        radiusValue != null && radiusValue.length() != 0 &&
                        btmRadiusValue != null && btmRadiusValue.length() != 0 &&
                        notchHeightValue != null && notchHeightValue.length() != 0 &&
                        notchWidthValue != null && notchWidthValue.length() != 0 &&
                        topRadiusValue != null && topRadiusValue.length() != 0) {

                    try {    //单位为mm
                        cutCommand = new HpglArcBuilder(
                                Double.parseDouble(radiusValue),
                                Double.parseDouble(topRadiusValue),
                                Double.parseDouble(btmRadiusValue),
                                Double.parseDouble(widthValue),
                                Double.parseDouble(heightValue),
                                Double.parseDouble(notchWidthValue),
                                Double.parseDouble(notchHeightValue)
                        ).buildPlotCommands();


                        // An empty or null command string ends the press silently, with no tip.
                        if (cutCommand == null || cutCommand.length() <= 0) {
                            return;
                        }

                        // The geometry check rereads the fields instead of the stored values; rd
                        // holds R and wd holds H2.
                        String top = topRadiusEdit.getText().toString().trim();
                        String nw = notchWidthEdit.getText().toString().trim();
                        String bt = btmRadiusEdit.getText().toString().trim();
                        String nh = notchHeightEdit.getText().toString().trim();
                        String rd = radiusEdit.getText().toString().trim();
                        String wd = heightEdit.getText().toString().trim();
                        try {
                            if (top != null && top.length() > 0 && nw != null && nw.length() > 0 && bt != null && bt.length() > 0 && nh != null && nh.length() > 0 && rd != null && rd.length() > 0 && wd != null && wd.length() > 0) {

                                Double s = Double.parseDouble(nw);
                                Double l = Double.parseDouble(nh);
                                Double r = Double.parseDouble(bt);
                                Double t = Double.parseDouble(top);
                                Double h = Double.parseDouble(rd);
                                Double w = Double.parseDouble(wd);
                                Double re = (l - r - t);

                                // Allowed shapes: W1 at least twice BOT_R, H1 no more than 1 mm
                                // short of BOT_R + TOP_R, and H2 at least twice R. With the seeded
                                // values, R = 5 and H2 = 12: 6 ≥ 6, 6 − 3 − 3 = 0 ≥ −1 and 12 ≥
                                // 10, so the cut proceeds.
                                if (s >= r * 2 && re >= -1 && w >= h * 2) {
                                    checkConnection();

                                } else {
                                    commandSender.showTip(getString(R.string.custom_tip2));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                    }
                } else {
                    commandSender.showTip(getString(R.string.tip_input_empty));
                }

                break;
            case R.id.bt_test:
                // Test sends THCT; and blocks sends until message 9, passing true to awaitResult
                // where force changes pass false.
                if ((DeviceStatus.isWifiConnected || DeviceStatus.isBluetoothConnected) && sendReady) {
                    commandSender.sendCommand("THCT;");
                    sendReady = false;
                    startTest(true);
                }
                break;
            case R.id.bt_force_add:
                // Force steps need a link; adjustForce itself checks whether a command is pending.
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    adjustForce(true);
                }

                break;
            case R.id.bt_force_less:
                if (DeviceStatus.isBluetoothConnected || DeviceStatus.isWifiConnected) {
                    adjustForce(false);
                }
                break;
            case R.id.ed_force:
                // Opens a dialog to type a force. OK sends it only when no command is pending, but
                // it always closes the dialog and calls startTest.
                final AlertDialog.Builder builder = new AlertDialog.Builder(DropShapeActivity.this);
                View dialogView = LayoutInflater.from(DropShapeActivity.this).inflate(R.layout.input_force_dialog, null);
                builder.setView(dialogView);
                final EditText forceInputEdit = (EditText) dialogView.findViewById(R.id.ed_in_force);
                Button logOutButton = (Button) dialogView.findViewById(R.id.bt_cancel);
                Button logInButton = (Button) dialogView.findViewById(R.id.bt_ok);
                logOutButton.setOnClickListener(new View.OnClickListener() {//点击取消按钮时

                    @Override
                    public void onClick(View v) {
                        forceDialog.dismiss();
                    }
                });
                logInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sendReady) {
                            String str = forceInputEdit.getText().toString().trim();
                            // The typed text is stored and sent as it is; only an empty entry is
                            // skipped.
                            if (str != null && !str.equals("")) {
                                DeviceStatus.leftMargin = str;
                                forceEdit.setText(DeviceStatus.leftMargin);
                                forceEdit.setSelection(forceEdit.length());
                                String forceCmd = "THCF" + DeviceStatus.leftMargin + ";";
                                commandSender.sendCommand(forceCmd);
                            }
                        }
                        forceDialog.dismiss();
                        startTest(false);
                    }
                });

                forceDialog = builder.create();
                forceDialog.setView(dialogView, 0, 0, 0, 0);
                forceInputEdit.setFocusable(true);
                forceInputEdit.setFocusableInTouchMode(true);
                forceInputEdit.requestFocus();
                // The keyboard request waits 200 ms on a Timer thread so that it runs after
                // forceDialog.show() below has put the field on screen.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) forceInputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(forceInputEdit, 0);
                    }
                }, 200L);
                forceDialog.show();
                break;
            case R.id.layout_back:
                // Same as the back key: opens CustomPLT1Activity and closes this screen.
                startActivity(new Intent(this, CustomPLT1Activity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Turns the plot command string into PLT text sized for the current cut area, overwrites file1
     * in the files directory, and posts message 10 to start sending it. If writing fails, the
     * error is only logged and no send starts.
     */
    public final void writeCutFile(String data) {
        cutData = "";
        cutPlotter.loadData(data);
        cutPlotter.begin();
        // 区域的未端坐标,最后结束
        long pltMaxX = PltGenerator.endX;
        // 定义PLT的MAX Y
        long pltMaxY = PltGenerator.endY;
        cutPlotter.setEndPoint(pltMaxX,
                pltMaxY);
        cutPlotter.setDirection(0, 1);
        long cutOriginX = PltGenerator.initX;
        long cutOriginY = PltGenerator.initY;
        // Centre cut applies only when W2 is under 173 and H2 under 120; otherwise, or with centre
        // cut off, fitDefault is used. Size index 0 or 1 picks a preset, and a higher index picks
        // saved record cutSizeIndex − 2. DeviceStatus.cutSizeIndex and deviceState.cutSizeIndex
        // are the same static field.
        if (deviceState.isCentreCut && Double.parseDouble(widthValue) < 173 && Double.parseDouble(heightValue) < 120) {
            if (DeviceStatus.cutSizeIndex == 0 || DeviceStatus.cutSizeIndex == 1) {
                cutPlotter.fitToPreset(cutOriginX, cutOriginY, DeviceStatus.cutSizeIndex, 1);
            } else {
                int cutWidth = Integer.parseInt(deviceState.recordMaps.get(deviceState.cutSizeIndex - 2).get("wSize"));
                // Saved sizes are scaled by 40, and widths over 100 also lose 680: wSize 120 gives
                // 4800 − 680 = 4120, wSize 80 gives 3200, and lSize 150 gives 6000.
                if (cutWidth > 100) {
                    cutWidth = cutWidth * 40 - 680;
                } else {
                    cutWidth = cutWidth * 40;
                }
                int cutLength = Integer.parseInt(deviceState.recordMaps.get(deviceState.cutSizeIndex - 2).get("lSize")) * 40;//长
                cutPlotter.fitToArea(cutOriginX, cutOriginY, cutWidth, cutLength);
            }
        } else {
            cutPlotter.fitDefault();
        }
        cutData = cutPlotter.build(false);

        // "/file" + 1 gives ".../file1"; message 10 builds the same path, so the two must change
        // together.
        String plt = filesPath + "/file" + 1;
        File file11 = new File(plt);
        if (file11.exists()) {
            file11.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(file11);
            // getBytes() encodes the PLT text with the platform default charset.
            stream.write(cutData.getBytes());
            stream.close();
            Message msg = new Message();
            msg.what = 10;
            messageHandler.sendMessage(msg);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the AutoSize library: since isBaseOnWidth returns false, this screen is scaled so that
     * its height spans 750 design units.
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
     * Bound to the main thread's looper since it is created in onCreate. It acts on msg.what: 0
     * and 1 for Bluetooth, 6 for device text, 9 to end a test or force wait, 10 to start the file
     * send and 1009 for a JSON reply; 1020, 1022 and 1023 each close the wait dialog and show
     * their own error tip.
     */
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        public String msgData;
        /**
         * Weak link to the screen; a message that arrives after the screen is collected is
         * dropped.
         */
        public WeakReference<DropShapeActivity> sourceActivity;

        public MessageHandler(DropShapeActivity activity) {
            sourceActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DropShapeActivity activity = sourceActivity.get();

            if (activity == null) {
                return;
            }

            // The cases read fields both through activity and directly through the enclosing
            // instance; in onCreate both are this same screen.
            if (activity.alive) {
                switch (msg.what) {
                    case 1:
                        // Only the Bluetooth flag is tracked here; any ACL disconnect the receiver
                        // sees marks it false.
                        DeviceStatus.isBluetoothConnected = true;
                        commandSender.showTip(getString(R.string.tip_ble_connected));
                        break;
                    case 0:
                        DeviceStatus.isBluetoothConnected = false;
                        commandSender.showTip(getString(R.string.tip_ble_close));
                        break;
                    case 1009:
                        msgData = (String) msg.obj;

                        if (msgData != null) {

                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }

                            if (msgData != null) {
                                try {
                                    // Code 0 accepts the job: one use comes off the count (5
                                    // becomes 4) and the commands from the last Cut press are
                                    // written and sent. Any other code goes to ErrorNotifier, and
                                    // a reply that is not JSON or has no code ends in the empty
                                    // catch.
                                    int code = JSON.parseObject(msgData).getInteger("code");

                                    if (code != 0) {
                                        protocolHelper.showError(code);
                                    } else {
                                        retryCount--;
                                        deviceState.consumableCount = String.valueOf(retryCount);
                                        writeCutFile(cutCommand);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                        break;
                    case 1022:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.error_networt));
                        break;
                    case 1020:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.response_timeout));
                        break;
                    case 1023:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.error_connt_server));
                        break;
                    case 10:
                        // Shows a cancelable progress dialog and streams file1 on a new thread,
                        // which is kept in sendThread.
                        String filePath = activity.filesPath + "/file" + 1;
                        View sendView = activity.getLayoutInflater().inflate(R.layout.send_file_dialog, null);
                        RoundProgressBar progressBar = (RoundProgressBar) sendView.findViewById(R.id.roundProgressBar2);
                        CancelableTask sendDialog = new CancelableTask(activity, sendView, R.style.MyDialogOne);
                        sendDialog.setCancelable(true);
                        sendDialog.show();
                        (sendThread = new Thread(new DropShapePrinterSendTask(activity, filePath, progressBar, sendDialog))).start();
                        break;

                    case 9:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Ends a test or force wait: closes the dialog and lets sends and the next
                        // startTest dialog through again.
                        sendReady = true;
                        dialogShown = false;
                        break;
                    case 6:
                        msgData = (String) msg.obj;

                        if (msgData != null) {

                            // BREAK; from the device marks the Wi-Fi link as closed.
                            if (msgData.equals("BREAK;")) {
                                DeviceStatus.isWifiConnected = false;
                                commandSender.showTip(getString(R.string.tip_wifi_close));
                            }


                            // A version reply carries the Cut on from checkConnection: it opens a
                            // wait dialog and sends request 35142 with the server line and user
                            // token through sendQueue.
                            if (msgData.indexOf("VER:") != -1) {
                                progressDialog = new WaitDialog();
                                progressDialog.create(activity, getString(R.string.show_state35) + "...", false);
                                progressDialog.dialog.show();
                                sendQueue.send(messageHandler, DeviceStatus.serverLine, DeviceStatus.userToken, 35142);

                            }


                            // Only a whole "V<version>;F<force>;" reply is parsed: version runs
                            // from after the 'V' to the first ';', force from after the 'F' to the
                            // last character, which is dropped as the closing ';'. Other replies
                            // (for example "VER:...;") or a reply cut or joined in the stream
                            // leave the stored version and force as they are.
                            if (msgData.matches("V\\d+;F\\d+;")) {
                                DeviceStatus.topMargin = msgData.substring(msgData.indexOf("V") + 1, msgData.indexOf(";"));
                                DeviceStatus.leftMargin = msgData.substring(msgData.indexOf("F") + 1, msgData.length() - 1);
                                forceEdit.setText(DeviceStatus.leftMargin);
                                forceEdit.setSelection(forceEdit.length());
                            }

                            // Matching is by substring, so any text containing FAIL or OK shows
                            // its tip, and a reply with both words shows both.
                            if (msgData.equals("FAIL;") || msgData.indexOf("FAIL") != -1) {
                                commandSender.showTip(getString(R.string.show_state50));
                            }

                            if (msgData.equals("OK;") || msgData.indexOf("OK") != -1) {
                                commandSender.showTip(getString(R.string.cut_complete));
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
