/*
 * Shows and changes the LED settings of a device linked over Bluetooth or Wi-Fi, keeping the
 * on-screen controls in step with the shared AppSettings singleton. onCreate checks AppConfig,
 * restores the mode and on/off boxes from AppSettings flags, and wires the click and seek bar
 * listeners. onResume routes StreamReaderThread messages to this screen's DataHandler and asks the
 * device for its colour with "GETRGB;". DataHandler parses the reply into the R, G and B labels
 * and seek bars. onClick sends mode and LED commands through UiHelper.runTask and stores matching
 * preferences. The active flag and the watcher are set up in onResume and torn down in onStop.
 */
package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import app.ui.listener.LedRedSeekBarListener;
import app.ui.listener.LedGreenSeekBarListener;
import app.ui.listener.LedBlueSeekBarListener;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.UiHelper;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import me.jessyan.autosize.internal.CustomAdapt;

import java.lang.ref.WeakReference;

/**
 * Screen for controlling the LED mode, its on/off state and the RGB colour.
 */
public class LedControlActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    public LinearLayout layoutBack;
    public LinearLayout ledModelLayout;
    public TextView rText;
    public TextView gText;
    public TextView bText;
    public SeekBar seekBarR;
    public SeekBar seekBarG;
    public SeekBar seekBarB;
    public CheckBox model1CheckBox;
    public CheckBox model2CheckBox;
    public CheckBox ledOpenCheckBox;
    public CheckBox ledCloseCheckBox;
    public UiHelper commandSender;
    public BluetoothDisconnectWatcher pollTask;
    /**
     * Text of each channel from the last parsed "RGB:" reply, kept next to the int progress values
     * below. All six start at 0 until a reply arrives.
     */
    public String rValue = "0";
    public String gValue = "0";
    public String bValue = "0";
    public int rProgress = 0;
    public int gProgress = 0;
    public int bProgress = 0;
    /**
     * Created once in onCreate and shared with StreamReaderThread and the disconnect watcher, so
     * device messages are handled by this one handler.
     */
    public DataHandler dataHandler;
    /**
     * Cleared in onStop and onDestroy and set again in onResume. DataHandler drops every message
     * while it is false, so replies that arrive while the screen is hidden leave the views alone.
     */
    public boolean active = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Window features must be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registered so that ActivityRegistry.finishAll, as in the branch below, can close this
        // screen along with the others.
        ActivityRegistry.getInstance().register(this);
        // A null AppConfig or mode -1 finishes every registered activity and starts
        // SplashActivity, and mode 1 also calls NetUtil.openSettings. finish() does not return
        // from onCreate, so the view setup below still runs in the restart branch.
        if (AppConfig.instance != null && AppConfig.instance.mode != -1) {
            if (AppConfig.instance.mode == 1) {
                NetUtil.openSettings((Context) this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(LedControlActivity.this, SplashActivity.class));
            finish();
        }

        // Must precede the findViewById calls, which return null before a layout is set.
        setContentView(R.layout.activity_led_control);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setStatusBarHidden(this, true);
        NetUtil.init(this);
        commandSender = new UiHelper(this);
        // Built before onResume, which hands this handler to StreamReaderThread and to the
        // watcher.
        dataHandler = new DataHandler(this);

        layoutBack = findViewById(R.id.layout_back);
        ledModelLayout = findViewById(R.id.layout_led_model);
        rText = findViewById(R.id.tv_r);
        gText = findViewById(R.id.tv_g);
        bText = findViewById(R.id.tv_b);
        model1CheckBox = findViewById(R.id.cb_model1);
        model2CheckBox = findViewById(R.id.cb_model2);
        ledCloseCheckBox = findViewById(R.id.cb_led_close);
        ledOpenCheckBox = findViewById(R.id.cb_led_open);
        seekBarR = findViewById(R.id.sb_r);
        seekBarG = findViewById(R.id.sb_g);
        seekBarB = findViewById(R.id.sb_b);

        layoutBack.setOnClickListener(this);
        ledModelLayout.setOnClickListener(this);
        model1CheckBox.setOnClickListener(this);
        model2CheckBox.setOnClickListener(this);
        ledCloseCheckBox.setOnClickListener(this);
        ledOpenCheckBox.setOnClickListener(this);

        // isFirstRun is the flag that the mode clicks write: true after a model2 tap and false
        // after a model1 tap. The pair of boxes therefore shows the last chosen mode.
        if (AppSettings.getInstance().isFirstRun) {
            model1CheckBox.setChecked(false);
            model2CheckBox.setChecked(true);
        } else {
            model1CheckBox.setChecked(true);
            model2CheckBox.setChecked(false);
        }
        // isRunning is written by the open and close taps, so the LED boxes show the last on/off
        // state.
        if (AppSettings.getInstance().isRunning) {
            ledCloseCheckBox.setChecked(false);
            ledOpenCheckBox.setChecked(true);
        } else {
            ledCloseCheckBox.setChecked(true);
            ledOpenCheckBox.setChecked(false);
        }
        // isSaved alone decides whether the mode row can be seen.
        if (AppSettings.getInstance().isSaved) {
            ledModelLayout.setVisibility(View.VISIBLE);
        } else {
            ledModelLayout.setVisibility(View.GONE);
        }
        // 0 to 255 is the range the RGB reply parser writes into these bars through setProgress.
        seekBarR.setMax(255);
        seekBarG.setMax(255);
        seekBarB.setMax(255);
        seekBarR.setOnSeekBarChangeListener(new LedRedSeekBarListener(this));
        seekBarG.setOnSeekBarChangeListener(new LedGreenSeekBarListener(this));
        seekBarB.setOnSeekBarChangeListener(new LedBlueSeekBarListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before the queue is emptied. removeCallbacksAndMessages(null) drops every
        // pending message, so none runs against the destroyed views.
        active = false;
        ActivityRegistry.getInstance().unregister(this);
        if (dataHandler != null) {
            dataHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        // Both inner branches send the same request: Bluetooth alone, Wi-Fi alone or both all lead
        // to one "GETRGB;". The handler field is set first so that messages from
        // StreamReaderThread reach this screen.
        if (AppSettings.getInstance().isBluetoothConnected || AppSettings.getInstance().isWifiConnected) {
            StreamReaderThread.getInstance().handler = dataHandler;
            if (!AppSettings.getInstance().isBluetoothConnected) {
                if (AppSettings.getInstance().isWifiConnected) {
                    commandSender.runTask("GETRGB;");
                }
            } else {
                commandSender.runTask("GETRGB;");
            }
        }

        // A watcher is made on resume when none is held and unregistered in onStop, so a resume
        // without a stop does not register a second one.
        if (pollTask == null) {
            pollTask = new BluetoothDisconnectWatcher(this, dataHandler);
            pollTask.register();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
        // Nulled after unregistering so that the next onResume registers a fresh watcher.
        if (pollTask != null) {
            pollTask.unregister();
            pollTask = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen at once and consumes the key; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The mode row has no case, so a tap on it does nothing.
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.cb_model1:
                // The tapped CheckBox has already toggled itself. Both setChecked calls restore an
                // exclusive pair before the preference is written and "SETLEDF:0;" is sent.
                if (AppSettings.getInstance().isBluetoothConnected ||
                        AppSettings.getInstance().isWifiConnected) {
                    model1CheckBox.setChecked(true);
                    model2CheckBox.setChecked(false);
                    AppSettings.getInstance().isFirstRun = false;
                    commandSender.putPreference(this, "pipelined_mode", "0");
                    commandSender.runTask("SETLEDF:0;");
                }
                break;
            case R.id.cb_model2:
                if (AppSettings.getInstance().isBluetoothConnected ||
                        AppSettings.getInstance().isWifiConnected) {
                    model1CheckBox.setChecked(false);
                    model2CheckBox.setChecked(true);
                    // Mode 2 sets isFirstRun to true. In that state both LED cases below keep the
                    // LED marked on and send no command.
                    AppSettings.getInstance().isFirstRun = true;
                    commandSender.putPreference(this, "pipelined_mode", "1");
                    commandSender.runTask("SETLEDF:1;");
                }
                break;
            case R.id.cb_led_open:
                // Outside mode 2, turning the LED on needs a link. With no link the boxes are
                // forced back to closed, so a tap on open while disconnected leaves close checked.
                if (!AppSettings.getInstance().isFirstRun) {
                    if (AppSettings.getInstance().isBluetoothConnected ||
                            AppSettings.getInstance().isWifiConnected) {
                        commandSender.putPreference(this, "openled", "0");
                        AppSettings.getInstance().isRunning = true;
                        ledOpenCheckBox.setChecked(true);
                        ledCloseCheckBox.setChecked(false);
                        // "LEDDT0;" goes with the stored openled value "0" for on. The close case
                        // pairs "LEDDT1;" with "1".
                        commandSender.runTask("LEDDT0;");
                    } else {
                        ledOpenCheckBox.setChecked(false);
                        ledCloseCheckBox.setChecked(true);
                    }
                } else {
                    // In pipelined mode the LED is kept on
                    ledOpenCheckBox.setChecked(true);
                    ledCloseCheckBox.setChecked(false);
                    AppSettings.getInstance().isRunning = true;
                    commandSender.putPreference(this, "openled", "0");
                }
                break;
            case R.id.cb_led_close:
                // Same rule as opening: with no link the close state is reasserted and nothing is
                // sent.
                if (!AppSettings.getInstance().isFirstRun) {
                    if (AppSettings.getInstance().isBluetoothConnected ||
                            AppSettings.getInstance().isWifiConnected) {
                        commandSender.putPreference(this, "openled", "1");
                        AppSettings.getInstance().isRunning = false;
                        ledOpenCheckBox.setChecked(false);
                        ledCloseCheckBox.setChecked(true);
                        commandSender.runTask("LEDDT1;");
                    } else {
                        ledOpenCheckBox.setChecked(false);
                        ledCloseCheckBox.setChecked(true);
                    }
                } else {
                    // In pipelined mode the LED is kept on
                    ledOpenCheckBox.setChecked(true);
                    ledCloseCheckBox.setChecked(false);
                    commandSender.putPreference(this, "openled", "0");
                    AppSettings.getInstance().isRunning = true;
                }
                break;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // The orientation passed in is ignored, so every request ends up as portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public float getSizeInDp() {
        // Design size for AutoSize. Because isBaseOnWidth returns false, layouts are scaled so
        // that the screen height counts as 750 dp.
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * Receives connection state changes and data from the device.
     */
    @SuppressLint("HandlerLeak")
    public static class DataHandler extends Handler {
        /**
         * Holds the last string received in a message 6, updated after the log line that prints
         * it.
         */
        public String lastReceived;
        /**
         * Held weakly so that pending messages do not keep a finished activity in memory.
         */
        public WeakReference<LedControlActivity> activityRef;

        public DataHandler(LedControlActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            LedControlActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!activity.active) {
                return;
            }
            // Only codes 0, 1 and 6 are handled, and other codes are ignored. Codes 0 and 1 also
            // show a toast through the activity's UiHelper.
            switch (msg.what) {
                case 0:
                    // The flag names are inverted against their meaning: what 0 clears and 1 sets
                    // is isBluetoothConnected, which the rest of this class treats as "connected". Commands
                    // are only sent while it or isWifiConnected is true.
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.commandSender.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.commandSender.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                case 6: {
                    Log.e("REC_DATA-->", TextHelper.newBuilder("接收到数据:").append(lastReceived).toString());
                    // For code 6, msg.obj is cast to String. A null object skips both checks
                    // below.
                    String msgStr = (String) msg.obj;
                    lastReceived = msgStr;
                    if (msgStr != null) {
                        if (msgStr.equals("BREAK;")) {
                            // isWifiConnected is the second link flag. "BREAK;" from the device clears
                            // it, which blocks mode and LED commands until the link is back.
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.commandSender.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        // Parses "RGB:r,g,b;" into the labels and seek bars
                        if (msgStr.indexOf("RGB:") != -1 &&
                                msgStr.indexOf(",") != -1 && msgStr.indexOf(";") != -1) {
                            try {
                            // Worked example for "RGB:12,200,7;": R is the text between the first
                            // ':' and the first ',', which is "12". The string is then cut to
                            // "200,7;", giving G = "200", and cut again to "7;", giving B = "7".
                            activity.rValue = msgStr.substring(msgStr.indexOf(":") + 1, msgStr.indexOf(","));
                            TextHelper.setLabel(TextHelper.newBuilder("R:"), activity.rValue, activity.rText);
                            // Integer.parseInt throws NumberFormatException on a non-numeric or
                            // empty channel, such as "RGB:,1,2;", and the catch below drops such a reply.
                            activity.rProgress = Integer.parseInt(activity.rValue);
                            activity.seekBarR.setProgress(activity.rProgress);
                            // Drops everything up to and including the first comma, so the next
                            // indexOf finds the comma between G and B.
                            msgStr = msgStr.substring(msgStr.indexOf(",") + 1, msgStr.length());
                            activity.gValue = msgStr.substring(0, msgStr.indexOf(","));
                            TextHelper.setLabel(TextHelper.newBuilder("G:"), activity.gValue, activity.gText);
                            activity.gProgress = Integer.parseInt(activity.gValue);
                            activity.seekBarG.setProgress(activity.gProgress);
                            msgStr = msgStr.substring(msgStr.indexOf(",") + 1, msgStr.length());
                            // B runs up to the terminating ';', which the outer check requires
                            // somewhere in the string.
                            activity.bValue = msgStr.substring(0, msgStr.indexOf(";"));
                            TextHelper.setLabel(TextHelper.newBuilder("B:"), activity.bValue, activity.bText);
                            activity.bProgress = Integer.parseInt(activity.bValue);
                            activity.seekBarB.setProgress(activity.bProgress);
                            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                                Log.e("REC_DATA-->", "RGB reply could not be parsed", e);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
