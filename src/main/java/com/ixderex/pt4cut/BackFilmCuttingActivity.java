/*
 * Runs the screen that prepares a cut job and sends it to a cutting machine linked over Bluetooth
 * or Wi-Fi. It shows either the model's picture or an edited outline read from a file, together
 * with size labels, and lets the user change the cut force, toggle centre cutting, run a test or
 * start a cut. Nearly all state is shared through static AppSettings fields. Link changes, machine
 * replies and server answers all arrive as Messages on MessageHandler, which onCreate and onResume
 * install on the shared StreamReaderThread. A cut runs in steps: Cut sends GETVER;, the VER: reply
 * updates the saved history and sends a record to the server, and a code-0 answer starts
 * ServerResultTask. generateCutFile writes file1 and posts message 10, which streams that file on
 * a FileSendTask thread, while the ready and dataSent flags hold back a second send until message
 * 9 clears them.
 */
package com.ixderex.pt4cut;

import app.base.common.util.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.ui.listener.BackFilmDismissListener;
import app.ui.listener.BackFilmConfirmListener;
import app.ui.listener.BackFilmKeyboardTask;
import app.ui.listener.ModelDialogListener;
import app.ui.listener.FileSendTask;
import app.ui.listener.ServerResultTask;
import app.http.StreamReaderThread;
import app.ui.dialog.CancelableTask;
import app.ui.dialog.ModifyDialog;
import app.core.dialog.WaitDialog;
import app.plot.ActivityRegistry;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.core.util.DeviceStatus;
import app.plot.AppConfig;
import app.core.util.DeviceCommander;
import app.plot.ErrorNotifier;
import app.core.util.PltGenerator;
import com.ixderex.data.MembraneDataCutInfo;
import app.plot.RequestSender;
import app.core.util.TimeoutTimer;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.FilesDataInfo;
import com.ixderex.data.SpClassPoint;
import com.ixderex.view.DrawModelPagePltView;
import com.ixderex.view.RoundProgressBar;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Full-screen activity for one cut job, acting as the click listener for every control wired in
 * onCreate. Through CustomAdapt it fixes screen-size adaptation in getSizeInDp and isBaseOnWidth.
 * Its fields are public, so the listener and task classes that receive this activity can reach
 * them.
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class BackFilmCuttingActivity extends AppCompatActivity implements View.OnClickListener,
        CustomAdapt {
    public final String modelImageTag = "ModelImage";
    // Shows the force value of the current film type. onCreate sets its input type to none, so
    // tapping it opens the force dialog instead of the soft keyboard.
    public EditText forceEdit;
    public Button customButton, bottomButton, testButton, topButton,
            leftButton;
    public TextView modelText, xText, yText;
    public LinearLayout backLayout;
    public CheckBox centerCheckBox;
    public RequestSender netTask = new RequestSender();
    public WaitDialog progressDialog = new WaitDialog();
    // ready is false while a send is under way and blocks Test, Cut and force steps. alive turns
    // false in onDestroy so MessageHandler ignores late messages. dataSent lets sendCut start only
    // one send until message 9 clears it.
    public boolean ready = true, alive = true, dataSent = false;
    public ErrorNotifier errorHandler;
    public MessageHandler handler;
    public AlertDialog forceDialog;
    public AlertDialog boxDialog;
    // True when the model's scaled size passes the limits checked in onCreate. It then swaps the X
    // and Y labels and, in outline mode, rotates the drawn outline.
    public boolean axesSwapped = false;
    public String filesDirPath;
    // 40 times the parsed sizeX and sizeY. Both are 0 when the sizes are missing, fail to parse,
    // or are the pair 176 by 176.
    public double scaledX = 0, scaledY = 0;
    public DeviceStatus config = new DeviceStatus();

    // Sends command strings to the machine and shows the tips used throughout this screen.
    public DeviceCommander commandSender;

    public Context appContext;

    public ImageView topImage, bottomImage, leftImage, rightImage, itemImage, modifiedIcon;

    // plt model
    public boolean pltMode = false;
    // Draws the outline points in outline mode. pltMode is set in onCreate when this cut data's
    // edited file appears in AppSettings.skippedItems; it chooses this view over itemImage and
    // makes generateCutFile read the outline file.
    public DrawModelPagePltView pltView;
    // Path of the edited outline; set only in outline mode and read again by generateCutFile.
    public String pltFilePath;
    // Builds the cut data from the server JSON when not in outline mode. Its margins and start
    // offsets come from static PltGenerator fields.
    public PltGenerator cutBuilder = new PltGenerator();
    // Outline points parsed in onCreate and handed to pltView. The parser's own list replaces this
    // one rather than filling it.
    public List<SpClassPoint> points = new ArrayList<>();
    // Set on the first back tap that opens BrandImageActivity, so a second tap cannot open it
    // again.
    public boolean launchingBack = false;

    // Text of the last generated cut file; reset to empty at the start of each generateCutFile
    // call.
    public String cutData;
    // Consumable count parsed on each Cut tap; a value from 1 to 10 shows a low-count tip.
    public int parsedSize = 0;
    // Started for 5000 ms when Cut sends GETVER;. While it runs, further Cut taps only show a tip.
    public TimeoutTimer versionTimer = new TimeoutTimer();
    // Thread running the FileSendTask started by message 10.
    public Thread sendThread;
    // Cut data passed in the MEMBRANE_CUT_DATA extra. It is handed on to the editor and
    // custom-picture screens this one opens.
    public MembraneDataCutInfo membraneCutData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered so ActivityRegistry.finishAll can close this screen with the others;
        // onDestroy unregisters it.
        ActivityRegistry.getInstance().register(this);
        // A missing AppConfig, or mode -1, closes every registered screen and restarts at
        // SplashActivity. Mode 1 restores the saved device status into config.
        AppConfig info = AppConfig.instance;
        if (info != null) {
            int status = info.mode;
            if (status == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (status == 1) {
                config.restore(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_back_film_cutting);
        filesDirPath = getFilesDir().toString();
        // Read before DeviceStatus.select and before any button can pass it on to another screen.
        membraneCutData = (MembraneDataCutInfo) getIntent().getSerializableExtra("MEMBRANE_CUT_DATA");
        DeviceStatus.select(membraneCutData);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        errorHandler = new ErrorNotifier(this);
        commandSender = new DeviceCommander(this);
        // Created before it is given to the stream reader and before sendCut, which passes it on
        // to sendCutFile.
        handler = new MessageHandler(this);
        appContext = getApplicationContext();

        // While a link is up, the shared reader delivers to this screen's handler; onResume
        // repeats this on return.
        if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
            StreamReaderThread.getInstance().handler = handler;
        }
        // Resets the shared received-text value to empty for this screen.
        AppSettings.receivedText = "";

        modifiedIcon = (ImageView) findViewById(R.id.iv_modified);
        forceEdit = (EditText) findViewById(R.id.ed_force);
        customButton = (Button) findViewById(R.id.bt_custom);
        centerCheckBox = (CheckBox) findViewById(R.id.cb_cut_center);
        topImage = (ImageView) findViewById(R.id.show_w_top);
        bottomImage = (ImageView) findViewById(R.id.show_w_buttom);
        leftImage = (ImageView) findViewById(R.id.show_l_left);
        rightImage = (ImageView) findViewById(R.id.show_l_right);
        modelText = (TextView) findViewById(R.id.tv_model);
        yText = (TextView) findViewById(R.id.tv_show_y);
        xText = (TextView) findViewById(R.id.tv_show_x);
        TextView timeText = (TextView) findViewById(R.id.tv_show_time);
        backLayout = (LinearLayout) findViewById(R.id.LinearLayout_back);
        bottomButton = (Button) findViewById(R.id.bt_cut);
        topButton = (Button) findViewById(R.id.bt_force_add);
        leftButton = (Button) findViewById(R.id.bt_force_less);
        testButton = (Button) findViewById(R.id.bt_test);
        itemImage = (ImageView) findViewById(R.id.ItemImage);

        pltView = (DrawModelPagePltView) findViewById(R.id.plt_view);

        modifiedIcon.setOnClickListener(this);
        forceEdit.setOnClickListener(this);
        forceEdit.setInputType(InputType.TYPE_NULL);
        backLayout.setOnClickListener(this);
        customButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        centerCheckBox.setOnClickListener(this);
        topButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        testButton.setOnClickListener(this);


        try {
            // Both sizes must be present, must not be the text null, and must not be the pair 176
            // and 176. A scaled X of 4001 or more, or a scaled Y of 7601 or more, sets axesSwapped
            // and swaps the labels. For example, sizeX 100 and sizeY 190 give 4000 and 7600, so X
            // shows 100 mm. sizeX 101 gives 4040, so X shows the sizeY value. The four edge arrows
            // show only when the size is usable.
            if (AppSettings.sizeX != null && AppSettings.sizeY != null && !AppSettings.sizeY.equals("") &&
                    !AppSettings.sizeX.equals("") && !AppSettings.sizeX.equals("null") &&
                    !AppSettings.sizeY.equals("null") && !(AppSettings.sizeX.equals("176") && AppSettings.sizeY.equals("176"))) {
                scaledX = Double.parseDouble(AppSettings.sizeX) * 40;
                scaledY = Double.parseDouble(AppSettings.sizeY) * 40;
                if (scaledX < 4001) {
                    if (scaledY < 7601) {
                        axesSwapped = false;
                        xText.setText(AppSettings.sizeX + " mm");
                        yText.setText(AppSettings.sizeY + " mm");
                    } else {
                        axesSwapped = true;
                        xText.setText(AppSettings.sizeY + " mm");
                        yText.setText(AppSettings.sizeX + " mm");
                    }
                } else {
                    axesSwapped = true;
                    xText.setText(AppSettings.sizeY + " mm");
                    yText.setText(AppSettings.sizeX + " mm");
                }
                topImage.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.VISIBLE);
                leftImage.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
            } else {
                scaledX = 0;
                scaledY = 0;
                xText.setText("");
                yText.setText("");
                topImage.setVisibility(View.GONE);
                bottomImage.setVisibility(View.GONE);
                leftImage.setVisibility(View.GONE);
                rightImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A number that fails to parse lands here, clearing the values and labels and hiding
            // the arrows.
            scaledX = 0;
            scaledY = 0;
            xText.setText("");
            yText.setText("");
            topImage.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        }

        // Whether to check the center cut
        if (AppSettings.isCentreCut) {
            centerCheckBox.setChecked(true);
        } else {
            centerCheckBox.setChecked(false);
        }


        if (AppSettings.modelName != null) {
            modelText.setText(AppSettings.modelName);
        } else {
            modelText.setText("");
        }
        // When linked, the force field shows the stored force for the film type: pageWidth for
        // type 1, pageHeight for types 2 and 3, plotSize for type 4. THCF<force>; is sent only
        // when lastCutMode is 0 or differs from the film type. For example, film type 2 with
        // pageHeight 120 after lastCutMode 1 sends THCF120;.
        if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
            if (AppSettings.filmType == 1) {
                forceEdit.setText(AppSettings.pageWidth);
                forceEdit.setSelection(forceEdit.length());
                if (AppSettings.lastCutMode == 0 || (AppSettings.lastCutMode != AppSettings.filmType)) {
                    String sendData = "THCF" + AppSettings.pageWidth + ";";
                    commandSender.send(sendData);
                }
            } else if (AppSettings.filmType == 2 || AppSettings.filmType == 3) {
                forceEdit.setText(AppSettings.pageHeight);
                forceEdit.setSelection(forceEdit.length());
                if (AppSettings.lastCutMode == 0 || (AppSettings.lastCutMode != AppSettings.filmType)) {
                    String sendData = "THCF" + AppSettings.pageHeight + ";";
                    commandSender.send(sendData);
                }
            } else if (AppSettings.filmType == 4) {
                forceEdit.setText(AppSettings.plotSize);
                forceEdit.setSelection(forceEdit.length());
                if (AppSettings.lastCutMode == 0 || (AppSettings.lastCutMode != AppSettings.filmType)) {
                    String sendData = "THCF" + AppSettings.plotSize + ";";
                    commandSender.send(sendData);
                }
            } else {
                // Any other film type is shown and stored as type 1 before the lastCutMode test,
                // so this test and the one below compare against 1.
                forceEdit.setText(AppSettings.pageWidth);
                forceEdit.setSelection(forceEdit.length());
                AppSettings.filmType = 1;
                if (AppSettings.lastCutMode == 0 || (AppSettings.lastCutMode != AppSettings.filmType)) {
                    String sendData = "THCF" + AppSettings.pageWidth + ";";
                    commandSender.send(sendData);
                }
            }

            // lastCutMode is updated only after the force blocks above have used its old value. On
            // a first visit or a film-type change a send starts. Otherwise GETVF; asks the machine
            // for its values, and case 6 parses the V…;F…; reply.
            if (AppSettings.lastCutMode == 0 || (AppSettings.lastCutMode != AppSettings.filmType)) {
                AppSettings.lastCutMode = AppSettings.filmType;
                sendCut(false);
            } else {
                commandSender.send("GETVF;");
            }

        } else {
            // With no link the field shows 0 and nothing is sent.
            forceEdit.setText("0");
            forceEdit.setSelection(forceEdit.length());
        }

        // register bluetooth broadcast receiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Both ACL events go to bluetoothReceiver, which onDestroy unregisters.
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, filter);
        // Whether the current cut model was edited (the editors record the file they write)
        String editedPath = PltEditActivity.editedPath(filesDirPath, membraneCutData);
        // Outline mode is chosen when PltEditActivity.editedPath returns a path equal to one of
        // AppSettings.skippedItems. A null path or an empty list keeps picture mode.
        if (AppSettings.skippedItems != null && AppSettings.skippedItems.size() > 0 &&
                editedPath != null) {
            for (int i = 0; i < AppSettings.skippedItems.size(); i++) {
                if (editedPath.equals(AppSettings.skippedItems.get(i))) {
                    pltMode = true;
                    break;
                }
            }
        }

        if (pltMode) {
            // In outline mode the picture is hidden, and the outline is read from pltFilePath,
            // moved to the origin and drawn.
            itemImage.setVisibility(View.GONE);
            pltView.setVisibility(View.VISIBLE);
            try {
                // fileMore must hold a non-empty files array for the outline to load, yet the file
                // actually read is editedPath, not anything from the entries.
                JSONObject obj = JSON.parseObject(AppSettings.fileMore);
                String files = obj.getString("files");
                List<FilesDataInfo> infos = JSON.parseArray(files, FilesDataInfo.class);
                if (infos != null && infos.size() > 0) {
                    // The edited outline of the first file entry, as the editor wrote it.
                    pltFilePath = editedPath;
                    points.clear();
                    PltParser pltUtil = new PltParser();
                    pltUtil.load(config.readFile(pltFilePath));
                    // points becomes the parser's own list. An empty file leaves pltView without
                    // points and keeps the labels set by the size block.
                    points = pltUtil.points;
                    if (points != null && points.size() > 0) {
                        pltUtil.normalize();
                        pltUtil.translate(pltUtil.originY, pltUtil.originX);
                        pltUtil.flip(0, 1);
                        NumberFormat format = NumberFormat.getInstance();
                        format.setMaximumFractionDigits(2);
                        // Labels are the outline's width and height divided by 40, with at most
                        // two decimals. For example, a width of 4130 gives 103.25 mm.
                        String xResult = format.format((float) pltUtil.width / (float) 40);
                        format.setMaximumFractionDigits(2);
                        String yResult = format.format((float) pltUtil.height / (float) 40);
                        // When axesSwapped, X shows the width and Y the height, and the outline is
                        // rotated, normalized and flipped again before drawing. Otherwise X shows
                        // the height and Y the width, and the outline is drawn as it is.
                        if (axesSwapped) {
                            xText.setText(xResult + " mm");
                            yText.setText(yResult + " mm");
                            pltUtil.rotate();
                            pltUtil.normalize();
                            pltUtil.flip(0, 1);
                            pltView.dataHeight = pltUtil.height;
                            pltView.dataWidth = pltUtil.width;
                            pltView.points = points;
                            pltView.invalidate();
                        } else {
                            xText.setText(yResult + " mm");
                            yText.setText(xResult + " mm");
                            pltView.dataHeight = pltUtil.height;
                            pltView.dataWidth = pltUtil.width;
                            pltView.points = points;
                            pltView.invalidate();
                        }
                    }
                }
            } catch (JSONException e) {
                // Any error is only logged; the size labels keep the values set by the size block.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null, empty or non-numeric size clears the values and labels, like the guarded
            // block above.
            try {
                if (AppSettings.sizeX == null || AppSettings.sizeY == null ||
                        AppSettings.sizeX.equals("") || AppSettings.sizeY.equals("") ||
                        AppSettings.sizeX.equals("null") || AppSettings.sizeY.equals("null") ||
                        (AppSettings.sizeX.equals("176") && AppSettings.sizeY.equals("176"))) {
                    scaledX = 0;
                    scaledY = 0;
                    xText.setText("");
                    yText.setText("");
                } else {
                    scaledX = Double.parseDouble(AppSettings.sizeX) * 40;
                    scaledY = Double.parseDouble(AppSettings.sizeY) * 40;
                    if (scaledX < 4001) {
                        if (scaledY < 7601) {
                            axesSwapped = false;
                            xText.setText(AppSettings.sizeX + " mm");
                            yText.setText(AppSettings.sizeY + " mm");
                        } else {
                            axesSwapped = true;
                            xText.setText(AppSettings.sizeY + " mm");
                            yText.setText(AppSettings.sizeX + " mm");
                        }
                    } else {
                        axesSwapped = true;
                        xText.setText(AppSettings.sizeY + " mm");
                        yText.setText(AppSettings.sizeX + " mm");
                    }
                }
            } catch (NumberFormatException e) {
                // Only a NumberFormatException is caught here, unlike the catch-all in the first
                // size block.
                scaledX = 0;
                scaledY = 0;
                xText.setText("");
                yText.setText("");
            }

            // set model image
            Glide.with(appContext).load(AppSettings.imageUrl)
                    .apply(new RequestOptions().placeholder(R.mipmap.no_preview2).centerCrop())
                    .into(itemImage);
        }

    }


    /**
     * bluetooth status broadcast receiver
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        // Turns ACL disconnect and connect broadcasts into messages 0 and 1, so MessageHandler
        // updates the connection flag and shows the tip.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }
    };


    // Receives every message for this screen: link changes, machine replies, file sends and server
    // results. It holds the activity weakly and drops messages once the activity is gone or alive
    // is false. The cases use the enclosing activity's fields directly.
    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        public WeakReference<BackFilmCuttingActivity> activityRef;

        public MessageHandler(BackFilmCuttingActivity activity) {
            activityRef = new WeakReference<BackFilmCuttingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BackFilmCuttingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.alive) {
                switch (msg.what) {
                    case 0:
                        AppSettings.isBluetoothConnected = false;
                        commandSender.showTip(getString(R.string.tip_ble_close));
                        break;
                    // Bluetooth connected
                    case 1:
                        AppSettings.isBluetoothConnected = true;
                        commandSender.showTip(getString(R.string.tip_ble_connected));
                        break;
                    // Wifi connection is broken
                    case 3:
                        // Also reached when the machine sends BREAK;, which case 6 reposts as
                        // message 3.
                        AppSettings.isWifiConnected = false;
                        commandSender.showTip(getString(R.string.tip_wifi_close));
                        break;
                    // data received from the machine
                    case 6:
                        // Each test below runs on its own, so one reply can match more than one of
                        // them.
                        String data = (String) msg.obj;
                        Log.e("REC_DATA-->", "接收到数据:" + data);
                        if (data != null) {
                            if (data.equals("BREAK;")) {
                                Message breakMassage = new Message();
                                breakMassage.what = 3;
                                handler.sendMessage(breakMassage);
                            }
                            // A VER: reply answers the GETVER; sent by Cut. It saves the current
                            // model in the history, rewrites the history files, then shows a wait
                            // dialog and sends a record to the server.
                            if (data.indexOf("VER:") != -1) {
                                String version = AppSettings.historyTitle + "<" + AppSettings.historyDetail + ">";
                                String enVersion = AppSettings.enHistoryTitle + "<" + AppSettings.enHistoryDetail + ">";
                                // content is the JSON record of the current product, kept in
                                // failedItems and written to product_info.
                                JSONObject json = new JSONObject();
                                json.put("size", AppSettings.sizeText);
                                json.put("x", AppSettings.sizeX);
                                json.put("y", AppSettings.sizeY);
                                json.put("url", AppSettings.imageUrl);
                                json.put("file_more", AppSettings.fileMore);
                                json.put("brand_id", AppSettings.brandId);
                                json.put("model_id", AppSettings.modelId);
                                json.put("membrane_id", AppSettings.membraneId);
                                String content = json.toJSONString();
                                try {
                                    // The three lists stay index-aligned: queuedItems holds
                                    // version, completedItems holds enVersion and failedItems
                                    // holds content. If all sizes match, an entry whose version or
                                    // enVersion equals the new one is overwritten in place;
                                    // otherwise the new entry is appended. Lists of unequal size
                                    // are all cleared first. A null list skips the update.
                                    if (AppSettings.completedItems != null && AppSettings.queuedItems != null &&
                                            AppSettings.failedItems != null) {
                                        int count = 0;
                                        if (AppSettings.completedItems.size() == AppSettings.queuedItems.size() &&
                                                AppSettings.queuedItems.size() == AppSettings.failedItems.size()) {
                                            for (int i = 0; i < AppSettings.queuedItems.size(); i++) {
                                                if (AppSettings.queuedItems.get(i).equals(version) ||
                                                        AppSettings.completedItems.get(i).equals(enVersion)) {
                                                    AppSettings.completedItems.set(i, enVersion);
                                                    AppSettings.queuedItems.set(i, version);
                                                    AppSettings.failedItems.set(i, content);
                                                    count = 1;
                                                    break;
                                                }
                                            }
                                        } else {
                                            AppSettings.completedItems.clear();
                                            AppSettings.queuedItems.clear();
                                            AppSettings.failedItems.clear();
                                        }
                                        if (count == 0) {
                                            if (AppSettings.completedItems.size() == AppSettings.queuedItems.size() &&
                                                    AppSettings.queuedItems.size() == AppSettings.failedItems.size()) {
                                                // Caps the history at 20 entries. With 20 entries,
                                                // the oldest at index 0 is dropped before the
                                                // append, so the count stays 20.
                                                if (AppSettings.queuedItems.size() == 20) {
                                                    AppSettings.completedItems.remove(0);
                                                    AppSettings.queuedItems.remove(0);
                                                    AppSettings.failedItems.remove(0);
                                                }
                                            }
                                            AppSettings.completedItems.add(enVersion);
                                            AppSettings.queuedItems.add(version);
                                            AppSettings.failedItems.add(content);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while updating empties all three lists, which
                                    // keeps them aligned.
                                    AppSettings.completedItems.clear();
                                    AppSettings.queuedItems.clear();
                                    AppSettings.failedItems.clear();
                                }

                                // Each list is rewritten in full, one entry per line with CRLF
                                // endings, in UTF-8: queuedItems to history_info, completedItems
                                // to en_history_info and failedItems to product_info. An empty
                                // list leaves its file as it was.
                                if (AppSettings.queuedItems != null && AppSettings.queuedItems.size() > 0) {
                                    try {
                                        File destFile = new File(filesDirPath, "history_info");
                                        FileOutputStream outputStream = new FileOutputStream(destFile);
                                        OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8");
                                        for (int i = 0; i < AppSettings.queuedItems.size(); i++) {
                                            out.write(AppSettings.queuedItems.get(i));
                                            out.write("\r\n");
                                        }
                                        out.flush();
                                        out.close();
                                        outputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (AppSettings.completedItems != null && AppSettings.completedItems.size() > 0) {
                                    try {
                                        File destFile = new File(filesDirPath, "en_history_info");
                                        FileOutputStream outputStream = new FileOutputStream(destFile);
                                        OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8");
                                        for (int i = 0; i < AppSettings.completedItems.size(); i++) {
                                            out.write(AppSettings.completedItems.get(i));
                                            out.write("\r\n");
                                        }
                                        out.flush();
                                        out.close();
                                        outputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (AppSettings.failedItems != null && AppSettings.failedItems.size() > 0) {
                                    try {
                                        File destFile = new File(filesDirPath, "product_info");
                                        FileOutputStream outputStream = new FileOutputStream(destFile);
                                        OutputStreamWriter out = new OutputStreamWriter(outputStream, "UTF-8");
                                        for (int i = 0; i < AppSettings.failedItems.size(); i++) {
                                            out.write(AppSettings.failedItems.get(i));
                                            out.write("\r\n");
                                        }
                                        out.flush();
                                        out.close();
                                        outputStream.close();
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This wait dialog is closed by the error cases 1020, 1022 and
                                // 1023, or by case 1009 with a non-zero code; a code-0 answer does
                                // not close it here.
                                progressDialog = new WaitDialog();
                                progressDialog.init(BackFilmCuttingActivity.this, getString(R.string.show_state35) + "...", false);
                                progressDialog.dialog.show();
                                netTask.sendRecord(handler, AppSettings.serverLine,
                                        AppSettings.userToken, AppSettings.membraneId);
                            }
                            // Force replies are a whole V<n>;F<n>;. The press value is the text
                            // after the V up to ';', and the force is the text after the F
                            // without the final ';'. Other replies, including VER:, don't pass
                            // this test.
                            if (data.matches("V\\d+;F\\d+;")) {
                                String pressCutResult = data.substring(data.indexOf("V") + 1, data.indexOf(";"));
                                String forceValue = data.substring(data.indexOf("F") + 1, data.length() - 1);
                                // For example, V12;F85; gives a press value of 12, stored in
                                // topMargin, and a force of 85, stored in leftMargin and the force
                                // field. The force is also saved as a_force for type 1, b_force
                                // for types 2 and 3, or c_force for type 4. Other film types store
                                // only the margins.
                                AppSettings.leftMargin = forceValue;
                                AppSettings.topMargin = pressCutResult;
                                if (AppSettings.filmType == 1) {
                                    AppSettings.pageWidth = forceValue;
                                    forceEdit.setText(forceValue);
                                    forceEdit.setSelection(forceEdit.length());
                                    config.putSetting(appContext, "a_force", AppSettings.pageWidth);
                                } else if (AppSettings.filmType == 2 || AppSettings.filmType == 3) {
                                    AppSettings.pageHeight = forceValue;
                                    forceEdit.setText(forceValue);
                                    forceEdit.setSelection(forceEdit.length());
                                    config.putSetting(appContext, "b_force", AppSettings.pageHeight);
                                } else if (AppSettings.filmType == 4) {
                                    AppSettings.plotSize = String.valueOf(forceValue);
                                    forceEdit.setText(forceValue);
                                    forceEdit.setSelection(forceEdit.length());
                                    config.putSetting(appContext, "c_force", AppSettings.plotSize);
                                }

                            }
                            // Matching is by substring, so any reply containing FAIL shows the
                            // failure tip and any reply containing OK shows the completion tip.
                            if (data.equals("FAIL;") || data.indexOf("FAIL") != -1) {
                                commandSender.showTip(getString(R.string.show_state50));
                            }
                            if (data.equals("OK;") || data.indexOf("OK") != -1) {
                                commandSender.showTip(getString(R.string.cut_complete));
                            }
                        }

                        break;

                    case 9:
                        // Clears both send flags so Test, Cut and sendCut can start a new send.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ready = true;
                        dataSent = false;
                        break;

                    // send the generated cutting file
                    case 10:
                        // Posted by generateCutFile after it writes file1. The file is streamed on
                        // a new thread, with progress shown on the round bar of a cancelable
                        // dialog, and the thread is kept in sendThread.
                        String path = filesDirPath + "/file1";
                        CancelableTask loadingDialog;
                        View loadingView = getLayoutInflater().inflate(R.layout.send_file_dialog,
                                null);
                        RoundProgressBar mRoundProgressBar =
                                (RoundProgressBar) loadingView.findViewById(R.id.roundProgressBar2);
                        loadingDialog = new CancelableTask(BackFilmCuttingActivity.this, loadingView, R.style.MyDialogOne);
                        loadingDialog.setCancelable(true);
                        loadingDialog.show();
                        (sendThread = new Thread(new FileSendTask(BackFilmCuttingActivity.this, path, mRoundProgressBar, loadingDialog))).start();
                        break;

                    case 1020:  // Sending data times out
                        // Each of these three failures closes the wait dialog and shows its tip.
                        // ready and dataSent are left as they are.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.response_timeout));
                        break;
                    case 1022:  // Network is not normal
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.error_networt));
                        break;
                    case 1023:  // Failed to connect to the server
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        commandSender.showTip(getString(R.string.error_connt_server));
                        break;
                    case 1009:  // Server returned result

                        // A code of 0 hands the parsed reply to ServerResultTask on a new thread
                        // and leaves the wait dialog up. Any other code closes the dialog and
                        // shows that code's error. A reply that is not JSON or has no code is
                        // dropped by the empty catch.
                        String dataBack = (String) msg.obj;
                        if (dataBack != null) {
                            try {
                                JSONObject json = JSON.parseObject(dataBack);
                                int code = json.getInteger("code");
                                if (code == 0) {
                                    new Thread(new ServerResultTask(activity, json)).start();
                                } else {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    errorHandler.showError(code);
                                }
                            } catch (Exception e) {

                            }
                        }
                        break;
                }
            }

        }
    }


    // Under CustomAdapt, the layout is scaled to a 750 dp design along the screen height, since
    // isBaseOnWidth returns false.
    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    // Handles every control wired in onCreate. Each case checks the link or the ready flag itself
    // before sending anything.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_test:      // Test
            {
                // Sends THCT; and then starts a test send. ready is cleared first, so another tap
                // does nothing until message 9.
                if (AppSettings.isWifiConnected || AppSettings.isBluetoothConnected) {
                    if (ready) {
                        commandSender.send("THCT;");
                        ready = false;
                        sendCut(true);
                    }
                }
            }
            break;

            case R.id.LinearLayout_back:        // Return
            {
                // Disabled at once so repeated taps cannot start a second screen; this screen
                // finishes in both branches.
                backLayout.setEnabled(false);
                if (AppSettings.fromBrand) {
                    AppSettings.fromBrand = false;
                    if (!launchingBack) {
                        launchingBack = true;
                        Bundle bundleLogin = new Bundle();
                        Intent intentLogin = new Intent(this, BrandImageActivity.class);
                        bundleLogin.putBoolean("IS_BACK_MAIN_POSITION", true);
                        intentLogin.putExtras(bundleLogin);
                        startActivity(intentLogin);
                        finish();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    Intent i = new Intent(this, ClassifyModelShowActivity.class);
                    bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                }

            }
            break;

            case R.id.bt_cut:       // Cut
            {
                // A cut passes the ready, link and machine-match checks, then sends GETVER; and
                // starts a 5 s timer; the VER: reply in case 6 carries the job on. A consumable
                // count from 1 to 10 (below 0xB and above 0) only adds a tip, and a count that is
                // not a number is ignored.
                if (ready) {
                    if (AppSettings.isWifiConnected || AppSettings.isBluetoothConnected) {
                        if (AppSettings.isMachineMatched) {
                            try {
                                parsedSize = Integer.parseInt(AppSettings.consumableCount);
                                if (parsedSize < 0xB && parsedSize > 0x0) {
                                    commandSender.showTip(getString(R.string.consumable_code_tip4));
                                }
                            } catch (Exception h) {

                            }
                            if (!versionTimer.running) {
                                commandSender.send("GETVER;");
                                versionTimer.start(5000);
                            } else {
                                commandSender.showTip(getString(R.string.show_state80));
                            }
                        } else {
                            commandSender.showTip(getString(R.string.tip_no_match_machine));
                        }
                    } else {
                        // With no link, shows the tip for the current mode and asks commandSender
                        // to connect in that mode.
                        if (AppSettings.isBluetoothMode) {
                            commandSender.showTip(getString(R.string.tip_ble_disconnect));
                        } else {
                            commandSender.showTip(getString(R.string.tip_wifi_disconnect));
                        }
                        commandSender.connect(AppSettings.isBluetoothMode, 1);
                    }
                } else {
                    // While a send is under way, Cut only logs.
                    Log.e("Force set", "setting...");
                }

            }
            break;

            case R.id.bt_force_add:     // High Pressure Cutting Parameter
                // Force steps need a link; adjustForce checks ready itself.
                if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
                    adjustForce(true);
                }
                break;

            case R.id.bt_force_less:    // Low Pressure Cutting Parameter
                if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
                    adjustForce(false);
                }
                break;

            case R.id.cb_cut_center:        // Center cutting
            {
                // Flips isCentreCut and the box from the stored flag, not from the box's own new
                // state. The saved center_cut value is 1 when turning off and 0 when turning on.
                if (AppSettings.isCentreCut) {
                    config.putSetting(appContext, "center_cut", "1");
                    centerCheckBox.setChecked(false);
                    AppSettings.isCentreCut = false;
                } else {
                    centerCheckBox.setChecked(true);
                    config.putSetting(appContext, "center_cut", "0");
                    AppSettings.isCentreCut = true;
                }
            }
            break;

            case R.id.bt_custom:        // Customized
            {
                showList(v);
            }
            break;

            case R.id.ed_force: // Cutting Parameter Input
            {
                // Opens a dialog for typing a force. The cancel and OK listeners get this
                // activity, and the OK listener also gets the input field. The dialog is kept in
                // forceDialog.
                AlertDialog.Builder forceDialogBuild = new AlertDialog.Builder(this);
                LayoutInflater inflater = LayoutInflater.from(this);
                View forceDialogView = inflater.inflate(R.layout.input_force_dialog, null);
                forceDialogBuild.setView(forceDialogView);
                final EditText forceEditText = (EditText) forceDialogView.findViewById(R.id.ed_in_force);
                Button cancelInputForceButton = (Button) forceDialogView.findViewById(R.id.bt_cancel);
                Button okInputForceButton = (Button) forceDialogView.findViewById(R.id.bt_ok);
                cancelInputForceButton.setOnClickListener(new BackFilmDismissListener(this));
                okInputForceButton.setOnClickListener(new BackFilmConfirmListener(this, forceEditText));

                forceDialog = forceDialogBuild.create();
                forceDialog.setView(forceDialogView, 0, 0, 0, 0);
                // focus the input and bring up the keyboard shortly after the dialog opens
                forceEditText.setFocusable(true);
                forceEditText.setFocusableInTouchMode(true);
                forceEditText.requestFocus();
                // A new Timer on each tap runs BackFilmKeyboardTask once, 200 ms after scheduling,
                // while show() below runs at once.
                Timer timer = new Timer();
                timer.schedule(new BackFilmKeyboardTask(BackFilmCuttingActivity.this, forceEditText), 200);
                forceDialog.show();
            }
            break;

            case R.id.iv_modified:      // Check or edit Plt file model
                // In outline mode, a ModifyDialog offers the choices that ModelDialogListener
                // handles. Otherwise PltEditActivity opens with the cut data and this screen
                // finishes.
                if (pltMode) {
                    final ModifyDialog dialog = new ModifyDialog(BackFilmCuttingActivity.this);
                    dialog.callback = new ModelDialogListener(BackFilmCuttingActivity.this, dialog);
                    dialog.show();
                } else {
                    Intent intentParam = new Intent(BackFilmCuttingActivity.this, PltEditActivity.class);
                    intentParam.putExtra("IS_BACK_MAIN_POSITION", 1);
                    intentParam.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
                    startActivity(intentParam);
                    finish();
                }
                break;
        }
    }


    /**
     * Call up cutting parameters
     */
    public final void adjustForce(boolean isAdd) {

        if (ready) {
            if (AppSettings.filmType == 1) {
                int adjustValue = Integer.parseInt(AppSettings.pageWidth);
                if (isAdd) {
                    if (adjustValue < 1000) {
                        adjustValue = adjustValue + 10;
                    }
                } else {
                    if (adjustValue > 10) {
                        adjustValue = adjustValue - 10;
                    }
                }
                AppSettings.pageWidth = String.valueOf(adjustValue);
                config.putSetting(appContext, "a_force", AppSettings.pageWidth);
                forceEdit.setText(AppSettings.pageWidth);
                forceEdit.setSelection(forceEdit.length());
                String sendData = "THCF" + AppSettings.pageWidth + ";";
                commandSender.send(sendData);
            } else if (AppSettings.filmType == 2 || AppSettings.filmType == 3) {
                int adjustValue = Integer.parseInt(AppSettings.pageHeight);
                if (isAdd) {
                    if (adjustValue < 1000) {
                        adjustValue = adjustValue + 10;
                    }
                } else {
                    if (adjustValue > 10) {
                        adjustValue = adjustValue - 10;
                    }
                }
                AppSettings.pageHeight = String.valueOf(adjustValue);
                config.putSetting(appContext, "b_force", AppSettings.pageHeight);
                forceEdit.setText(AppSettings.pageHeight);
                forceEdit.setSelection(forceEdit.length());
                String sendData = "THCF" + AppSettings.pageHeight + ";";
                commandSender.send(sendData);
            } else if (AppSettings.filmType == 4) {
                int adjustValue = Integer.parseInt(AppSettings.plotSize);
                if (isAdd) {
                    if (adjustValue < 1000) {
                        adjustValue = adjustValue + 10;
                    }
                } else {
                    if (adjustValue > 10) {
                        adjustValue = adjustValue - 10;
                    }
                }
                AppSettings.plotSize = String.valueOf(adjustValue);
                config.putSetting(appContext, "c_force", AppSettings.plotSize);
                forceEdit.setText(AppSettings.plotSize);
                forceEdit.setSelection(forceEdit.length());
                String sendData = "THCF" + AppSettings.plotSize + ";";
                commandSender.send(sendData);
            }

        }
        // Runs whether or not the step ran, including for a film type outside 1 to 4; sendCut then
        // checks the link and dataSent.
        sendCut(false);
    }


    /**
     * Send cutting file
     */
    public final void sendCut(boolean isTest) {
        if (AppSettings.isWifiConnected || AppSettings.isBluetoothConnected) {
            ready = false;
            if (!dataSent) {
                progressDialog = new WaitDialog();
                progressDialog.init(this, "......", false);
                progressDialog.dialog.show();
                commandSender.sendCutFile(handler, isTest);
                dataSent = true;
            }
        }
    }


    // Generate cutting files
    public final void generateCutFile(String jsonData) {
        String resultData = "";
        cutData = "";
        if (!pltMode) {
            cutBuilder.parse(jsonData);
            cutBuilder.prepare();
            // Margins come from the static PltGenerator.marginX and marginY, and the start offsets
            // from PltGenerator.initX and initY. resize uses a measure taken after the mirrors.
            cutBuilder.setMargin((long) PltGenerator.marginX, (long) PltGenerator.marginY);
            if (AppSettings.isXMirror) {
                cutBuilder.flip(0, 1);
            }
            if (AppSettings.isYMirror) {
                cutBuilder.flip(1, 0);
            }
            long nInitX = PltGenerator.initX;
            long nInitY = PltGenerator.initY;
            cutBuilder.resize(cutBuilder.measure());
            if (AppSettings.isCentreCut) {       // Whether to center the check
                // Size index 0 or 1 centres on the paper; a higher index uses the recordMaps entry
                // at index minus 2. A width over 100 becomes width×40−680, otherwise width×40, and
                // the length becomes length×40. For example, wSize 120 gives 4120, wSize 80 gives
                // 3200 and lSize 150 gives 6000.
                if (AppSettings.cutSizeIndex == 0 || AppSettings.cutSizeIndex == 1) {
                    cutBuilder.centerInPaper(nInitX, nInitY, AppSettings.cutSizeIndex, AppSettings.lastCutMode);
                } else {
                    int w = Integer.parseInt(AppSettings.recordMaps.get(AppSettings.cutSizeIndex - 2).get("wSize"));
                    if (w > 100) {
                        w = w * 40 - 680;
                    } else {
                        w = w * 40;
                    }
                    int l = Integer.parseInt(AppSettings.recordMaps.get(AppSettings.cutSizeIndex - 2).get("lSize")) * 40;
                    cutBuilder.centerInSize(nInitX, nInitY, w, l);
                }
            } else {
                cutBuilder.alignDefault();
            }
            // Path sorting runs last, after positioning, just before build(false).
            if (AppSettings.isPathSort) {
                cutBuilder.optimize();
            }
            cutData = cutBuilder.build(false);
        } else {
            try {
                PltParser pltUtil = new PltParser();
                pltUtil.load(config.readFile(pltFilePath));
                pltUtil.normalize();
                if (AppSettings.isXMirror) {
                    pltUtil.flip(0, 1);
                }
                if (AppSettings.isYMirror) {
                    pltUtil.flip(1, 0);
                }
                // In outline mode the start values are the outline's height for X and its width
                // for Y.
                long nInitX = pltUtil.height;
                long nInitY = pltUtil.width;

                if (AppSettings.isCentreCut) {       // Whether to center the check
                    if (AppSettings.cutSizeIndex == 0 || AppSettings.cutSizeIndex == 1) {
                        pltUtil.centerInPaper(nInitX, nInitY, AppSettings.cutSizeIndex, AppSettings.lastCutMode);
                    } else {
                        int w = Integer.parseInt(AppSettings.recordMaps.get(AppSettings.cutSizeIndex - 2).get("wSize"));
                        if (w > 100) {
                            w = w * 40 - 680;
                        } else {
                            w = w * 40;
                        }
                        int l = Integer.parseInt(AppSettings.recordMaps.get(AppSettings.cutSizeIndex - 2).get("lSize")) * 40;
                        pltUtil.centerInSize(nInitX, nInitY, w, l);
                    }
                } else {
                    pltUtil.alignDefault();
                }
                resultData = pltUtil.build();
            } catch (Exception e) {

            }
            // Any error above leaves resultData empty, so an empty file1 is written and sent.
            cutData = resultData;
        }

        // The wait dialog from sendCut or from the VER: step is closed before writing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // file1 is deleted and rewritten each time, with bytes in the platform default charset.
        // Message 10 is posted only after a successful write, so a failed write sends nothing.
        String pathName = filesDirPath + "/file1";
        File cutFile = new File(pathName);
        if (cutFile.exists()) {
            cutFile.delete();
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(cutFile);
            outputStream.write(cutData.getBytes());
            outputStream.close();
            Message testMassage = new Message();
            testMassage.what = 10;
            handler.sendMessage(testMassage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示列表*
     */
    public void showList(View view) {
        // Offers three picture sources, but only for pageIndex 100 with film type 2; otherwise the
        // Custom button does nothing. Each button closes boxDialog, opens its screen with the cut
        // data and finishes this one. boxDialog is assigned by show() before any button can be
        // tapped.
        if (100 == AppSettings.pageIndex && AppSettings.filmType == 2) {
            AlertDialog.Builder boxDialogBuild = new AlertDialog.Builder(this);
            boxDialogBuild.setTitle(getString(R.string.select_print_tip));
            LayoutInflater inflater = LayoutInflater.from(this);
            View boxDialogView = inflater.inflate(R.layout.custom_alertdialog, null);
            boxDialogBuild.setView(boxDialogView);

            Button boxButton = (Button) boxDialogView.findViewById(R.id.bt_print_box);
            Button serverBoxButton = (Button) boxDialogView.findViewById(R.id.bt_print_pc);
            Button canonButton = (Button) boxDialogView.findViewById(R.id.bt_print_canon);

            // navigate to box
            boxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boxDialog.dismiss();
                    Intent intent = new Intent(BackFilmCuttingActivity.this, CustomPicCloudBoxActivity.class);
                    intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
                    startActivity(intent);
                    finish();
                }
            });

            // navigate to print server
            serverBoxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boxDialog.dismiss();
                    Intent intent = new Intent(BackFilmCuttingActivity.this, CustomPicPrintServerActivity.class);
                    intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
                    startActivity(intent);
                    finish();
                }
            });

            // navigate to Canon
            canonButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boxDialog.dismiss();
                    Intent intent = new Intent(BackFilmCuttingActivity.this, CustomPicCanonActivity.class);
                    intent.putExtra("MEMBRANE_CUT_DATA", membraneCutData);
                    startActivity(intent);
                    finish();
                }
            });
            boxDialog = boxDialogBuild.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from the Bluetooth or Wi-Fi screen, whose handshake had the shared reader: the cutter's replies come here again
        if (AppSettings.isBluetoothConnected || AppSettings.isWifiConnected) {
            StreamReaderThread.getInstance().handler = handler;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // alive is cleared first so any message still handled is ignored. Then the dialog is
        // closed, the receiver unregistered and pending handler messages removed.
        alive = false;
        ActivityRegistry.getInstance().unregister(this);
        // destroy progress dialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // release Broadcast Receiver
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to BrandImageActivity when fromBrand is set, clearing that flag, and
        // to ClassifyModelShowActivity otherwise. This matches the back layout but without the
        // launchingBack guard. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppSettings.fromBrand) {
                AppSettings.fromBrand = false;
                Bundle bundle = new Bundle();
                Intent i = new Intent(this, BrandImageActivity.class);
                bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            } else {
                Bundle bundle = new Bundle();
                Intent i = new Intent(this, ClassifyModelShowActivity.class);
                bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Ignores the requested value and always asks for portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
