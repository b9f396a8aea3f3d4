/*
 * Shows one cutting model, lets the user tune the cutting force and film options, and drives a cut
 * job on a connected machine. A tap on the cut button sends GETVER; and starts a 5 s guard timer.
 * A machine reply containing "VER:" records the model in three history files and sends a server
 * request. prepareOutput turns PLT text into the cut file file1 and posts message 10, which opens
 * a progress dialog and runs FileSendTask. Machine replies, server replies, Bluetooth link events
 * and the file-ready signal all reach this activity as messages on MessageHandler. Most state is
 * shared through static DeviceStatus fields and the settings instance.
 */
package com.ixderex.pt4cut;

import app.util.TextHelper;
import app.base.common.util.NetUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import a.g.c.ConfirmListener;
import a.g.c.FileSendTask;
import a.g.c.ForceCancelListener;
import a.g.c.ForceOkListener;
import a.g.c.PeepCancelListener;
import a.g.c.PeepOkListener;
import a.g.c.PositioningFilmCallback;
import a.g.c.ResultParseTask;
import a.g.c.ShowForceKeyboardTask;
import app.http.StreamReaderThread;
import app.plot.ActivityRegistry;
import app.plot.CrashHandler;
import app.core.util.DeviceCommander;
import app.core.util.DeviceStatus;
import app.plot.ErrorNotifier;
import app.core.util.PltGenerator;
import com.ixderex.pt4cut.PltParser;
import app.plot.RequestSender;
import app.plot.AppConfig;
import app.core.util.TimeoutTimer;
import app.ui.dialog.ConfirmDialog;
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
import android.util.Log;
import android.view.WindowManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.ixderex.data.MembraneDataCutInfo;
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
 * AutoSize (CustomAdapt) scales the layout from the sizes below, and the activity is the one click
 * listener for every view wired up in onCreate.
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class TearingFoilCuttingActivity extends AppCompatActivity
        implements CustomAdapt, View.OnClickListener {
    public final String modelTag = "ModelImage";
    public Button cutButton, forceAddButton, forceLessButton, peepParamButton, testButton;
    public LinearLayout backLayout;
    public ImageView itemImage, itemImage1, itemImage2, itemImage4;
    public ImageView wTopImage, wBottomImage, lLeftImage, lRightImage;
    public TextView yTextView, xTextView, modelTextView;
    public ImageView modifiedImage, itemImage3;
    public DrawModelPagePltView pltView;
    public Context appContext;
    public MessageHandler messageHandler;
    public EditText forceEditText;
    public CheckBox tracelessFilmCheckBox;
    public CheckBox cutCenterCheckBox;
    public CheckBox positioningFilmCheckBox;
    public DeviceCommander machineLink;
    public String filesDirPath;
    public AlertDialog inputDialog;

    // canCut gates the cut, test and force buttons: startCutting clears it and handler message 9
    // sets it back. isActive goes false in onDestroy, so messages that arrive after that are
    // dropped.
    public boolean canCut = true, isActive = true;
    // Set once a wait dialog and waitReady call are under way, so a second startCutting does not
    // open another dialog; message 9 clears it.
    public boolean isCutting = false;
    public WaitDialog loadingDialog = new WaitDialog();
    // isNavigating stops the back button from starting the brand screen twice. isSwapped records
    // that the size labels show Y before X, and it makes the edited outline be rotated before
    // drawing.
    public boolean isNavigating = false, isSwapped = false;
    // offsetX and offsetY are filled in by prepareOutput's positioning-film and traceless branch
    // and are never reset, so a call that finds no matching outline group reuses the last values.
    // consumableCount is parsed from DeviceStatus on each cut tap.
    public int offsetX, offsetY, consumableCount = 0;

    public DeviceStatus settings = new DeviceStatus();
    public PltGenerator cutCommandBuilder = new PltGenerator();
    public RequestSender connectionManager = new RequestSender();
    public ErrorNotifier errorHandler;

    // Model size as read from DeviceStatus in millimetres times 40; both are 0 when the size
    // strings are missing or fail to parse.
    public double widthPx = 0, heightPx = 0;

    // Started for 5000 ms whenever GETVER; is sent; while it runs, further cut taps only show a
    // tip instead of sending again.
    public TimeoutTimer timeoutTimer = new TimeoutTimer();

    // Point groups of the edited outline, handed to pltView for drawing.
    public List<SpClassPoint> pointList = new ArrayList<>();
    // pltPath is the edited outline file read when isUploadedModel is set; outputData holds the
    // last text that prepareOutput wrote to file1.
    public String pltPath, outputData;
    // True only when the edited file path for this model appears in settings.skippedItems; it
    // switches the preview to pltView and makes prepareOutput read pltPath instead of the passed
    // text.
    public boolean isUploadedModel = false;

    // When positive, the next buildCutData or buildUploadedData scales by it and resets it to 0.0,
    // so it affects one build only.
    public Double pendingOffset = 0.0;

    @Override
    public float getSizeInDp() {
        return 750;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ActivityRegistry.getInstance().register(this);
        // A missing AppConfig or mode -1 closes every registered activity and goes back to
        // SplashActivity; mode 1 restores the saved settings.
        if (AppConfig.instance != null) {
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            } else if (AppConfig.instance.mode == 1) {
                settings.restore(this);
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_tearing_foil_cutting);
        filesDirPath = getFilesDir().toString();
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        errorHandler = new ErrorNotifier(this);
        machineLink = new DeviceCommander(this);
        settings = new DeviceStatus();
        appContext = getApplicationContext();
        messageHandler = new MessageHandler(this);
        // Only while a link is up does StreamReaderThread get this handler, so machine replies
        // then arrive as message 6.
        if (settings.isBluetoothConnected || settings.isWifiConnected) {
            StreamReaderThread.getInstance().handler = messageHandler;
        }
        // Clears any reply text left over from an earlier screen.
        DeviceStatus.receivedText = "";
        forceEditText = findViewById(R.id.ed_force);
        cutCenterCheckBox = findViewById(R.id.cb_cut_center);
        tracelessFilmCheckBox = findViewById(R.id.cb_traceless_film);
        positioningFilmCheckBox = findViewById(R.id.cb_positioning_film);
        modelTextView = findViewById(R.id.tv_model);
        yTextView = findViewById(R.id.tv_show_y);
        xTextView = findViewById(R.id.tv_show_x);
        TextView timeTextView = findViewById(R.id.tv_show_time);
        backLayout = findViewById(R.id.LinearLayout_back);
        cutButton = findViewById(R.id.bt_cut);
        forceAddButton = findViewById(R.id.bt_force_add);
        forceLessButton = findViewById(R.id.bt_force_less);
        testButton = findViewById(R.id.bt_test);
        itemImage = findViewById(R.id.ItemImage);
        wTopImage = findViewById(R.id.show_w_top);
        wBottomImage = findViewById(R.id.show_w_buttom);
        lLeftImage = findViewById(R.id.show_l_left);
        lRightImage = findViewById(R.id.show_l_right);
        pltView = findViewById(R.id.plt_view);
        modifiedImage = findViewById(R.id.iv_modified);
        peepParamButton = findViewById(R.id.bt_peep_parm);
        itemImage1 = findViewById(R.id.ItemImage1);
        itemImage2 = findViewById(R.id.ItemImage2);
        itemImage3 = findViewById(R.id.ItemImage3);
        itemImage4 = findViewById(R.id.ItemImage4);
        modifiedImage.setOnClickListener(this);
        peepParamButton.setOnClickListener(this);
        forceEditText.setOnClickListener(this);
        // Input type 0 stops the soft keyboard from opening on a direct tap; editing goes through
        // the dialog that the field's click listener opens.
        forceEditText.setInputType(0);
        backLayout.setOnClickListener(this);
        cutButton.setOnClickListener(this);
        tracelessFilmCheckBox.setOnClickListener(this);
        positioningFilmCheckBox.setOnClickListener(this);
        cutCenterCheckBox.setOnClickListener(this);
        forceAddButton.setOnClickListener(this);
        forceLessButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        // The four marker images show while either the positioning film or the traceless option is
        // on, and hide only when both are off.
        if (settings.openPositioningFilm || settings.openAuto) {
            itemImage1.setVisibility(View.VISIBLE);
            itemImage2.setVisibility(View.VISIBLE);
            itemImage3.setVisibility(View.VISIBLE);
            itemImage4.setVisibility(View.VISIBLE);
        } else {
            itemImage1.setVisibility(View.GONE);
            itemImage2.setVisibility(View.GONE);
            itemImage3.setVisibility(View.GONE);
            itemImage4.setVisibility(View.GONE);
        }
        // The positioning-film box exists only when isLocked holds, and the traceless box only
        // when isBusy holds; each one mirrors its stored flag.
        if (settings.isLocked) {
            positioningFilmCheckBox.setEnabled(true);
            positioningFilmCheckBox.setVisibility(View.VISIBLE);
            if (settings.openPositioningFilm) {
                positioningFilmCheckBox.setChecked(true);
            } else {
                positioningFilmCheckBox.setChecked(false);
            }
        } else {
            positioningFilmCheckBox.setEnabled(false);
            positioningFilmCheckBox.setVisibility(View.GONE);
        }
        if (settings.isBusy) {
            tracelessFilmCheckBox.setEnabled(true);
            tracelessFilmCheckBox.setVisibility(View.VISIBLE);
            if (settings.openAuto) {
                tracelessFilmCheckBox.setChecked(true);
            } else {
                tracelessFilmCheckBox.setChecked(false);
            }
        } else {
            tracelessFilmCheckBox.setEnabled(false);
            tracelessFilmCheckBox.setVisibility(View.GONE);
        }
        try {
            // The size counts only when both strings are non-null, non-empty and not the text
            // "null", and when they are not both "176". Sizes are scaled by 40: sizeX "90" and
            // sizeY "180" give 3600 and 7200, which are under 4001 and 7601, so the labels stay X
            // then Y. sizeX "120" gives 4800, so isSwapped is set and the labels swap. A parse
            // error lands in the catch and clears everything.
            if (DeviceStatus.sizeX != null && DeviceStatus.sizeY != null
                    && !DeviceStatus.sizeY.equals("") && !DeviceStatus.sizeX.equals("")
                    && !DeviceStatus.sizeX.equals("null") && !DeviceStatus.sizeY.equals("null")
                    && (!DeviceStatus.sizeX.equals("176") || !DeviceStatus.sizeY.equals("176"))) {
                widthPx = Double.parseDouble(DeviceStatus.sizeX) * 40;
                heightPx = Double.parseDouble(DeviceStatus.sizeY) * 40;
                if (widthPx < 4001) {
                    if (heightPx < 7601) {
                        isSwapped = false;
                        xTextView.setText(DeviceStatus.sizeX + " mm");
                        yTextView.setText(DeviceStatus.sizeY + " mm");
                    } else {
                        isSwapped = true;
                        xTextView.setText(DeviceStatus.sizeY + " mm");
                        yTextView.setText(DeviceStatus.sizeX + " mm");
                    }
                } else {
                    isSwapped = true;
                    xTextView.setText(DeviceStatus.sizeY + " mm");
                    yTextView.setText(DeviceStatus.sizeX + " mm");
                }
                wTopImage.setVisibility(View.VISIBLE);
                wBottomImage.setVisibility(View.VISIBLE);
                lLeftImage.setVisibility(View.VISIBLE);
                lRightImage.setVisibility(View.VISIBLE);
            } else {
                widthPx = 0;
                heightPx = 0;
                xTextView.setText("");
                yTextView.setText("");
                wTopImage.setVisibility(View.GONE);
                wBottomImage.setVisibility(View.GONE);
                lLeftImage.setVisibility(View.GONE);
                lRightImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            widthPx = 0;
            heightPx = 0;
            xTextView.setText("");
            yTextView.setText("");
            wTopImage.setVisibility(View.GONE);
            wBottomImage.setVisibility(View.GONE);
            lLeftImage.setVisibility(View.GONE);
            lRightImage.setVisibility(View.GONE);
        }
        if (settings.isCentreCut) {
            cutCenterCheckBox.setChecked(true);
        } else {
            cutCenterCheckBox.setChecked(false);
        }

        if (DeviceStatus.modelName != null) {
            modelTextView.setText(DeviceStatus.modelName);
        } else {
            modelTextView.setText("");
        }
        // The force field shows the value that belongs to the film type: pageWidth for type 1,
        // pageHeight for types 2 and 3, plotSize for type 4, and any other type falls back to type
        // 1. "THCF<value>;" goes to the machine when lastCutMode is 0 or differs from the film
        // type. For example, type 2 with pageHeight "120" and lastCutMode 0 sends "THCF120;".
        if (settings.isBluetoothConnected || settings.isWifiConnected) {
            if (settings.filmType == 1) {
                forceEditText.setText(DeviceStatus.pageWidth);
                forceEditText.setSelection(forceEditText.length());
                if (settings.lastCutMode == 0) {
                    String str = "THCF" + DeviceStatus.pageWidth + ";";
                    machineLink.send(str);
                } else {
                    if (settings.lastCutMode != settings.filmType) {
                        String str = "THCF" + DeviceStatus.pageWidth + ";";
                        machineLink.send(str);
                    }
                }
            } else if (settings.filmType == 2 || settings.filmType == 3) {
                forceEditText.setText(DeviceStatus.pageHeight);
                forceEditText.setSelection(forceEditText.length());
                if (settings.lastCutMode == 0) {
                    String str = "THCF" + DeviceStatus.pageHeight + ";";
                    machineLink.send(str);
                } else {
                    if (settings.lastCutMode != settings.filmType) {
                        String str = "THCF" + DeviceStatus.pageHeight + ";";
                        machineLink.send(str);
                    }
                }
            } else if (settings.filmType == 4) {
                forceEditText.setText(DeviceStatus.plotSize);
                forceEditText.setSelection(forceEditText.length());
                if (settings.lastCutMode == 0) {
                    String str = "THCF" + DeviceStatus.plotSize + ";";
                    machineLink.send(str);
                } else {
                    if (settings.lastCutMode != settings.filmType) {
                        String str = "THCF" + DeviceStatus.plotSize + ";";
                        machineLink.send(str);
                    }
                }
            } else {
                forceEditText.setText(DeviceStatus.pageWidth);
                forceEditText.setSelection(forceEditText.length());
                settings.filmType = 1;
                if (settings.lastCutMode == 0) {
                    String str = "THCF" + DeviceStatus.pageWidth + ";";
                    machineLink.send(str);
                } else {
                    if (settings.lastCutMode != settings.filmType) {
                        String str = "THCF" + DeviceStatus.pageWidth + ";";
                        machineLink.send(str);
                    }
                }
            }
            // If the machine was last set for this same film type, only GETVF; is sent to read
            // back its version and force. Otherwise the type is recorded as lastCutMode and
            // startCutting(false) is called, so the next entry takes the GETVF; path.
            if (settings.lastCutMode != 0 && settings.lastCutMode == settings.filmType) {
                machineLink.send("GETVF;");
            } else {
                settings.lastCutMode = settings.filmType;
                startCutting(false);
            }
        } else {
            forceEditText.setText("0");
            forceEditText.setSelection(forceEditText.length());
        }
        // Bluetooth link connect and disconnect events are turned into handler messages 1 and 0 by
        // bluetoothReceiver.
        IntentFilter dataFilter = TextHelper.intentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED, BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, dataFilter);
        // The model counts as edited when the file the editors write for it is one of the recorded entries.
        String editedPath = PltEditActivity.editedPath(filesDirPath, (MembraneDataCutInfo) getIntent().getSerializableExtra("MEMBRANE_CUT_DATA"));
        // A null path, or an empty or null skippedItems list, leaves isUploadedModel false.
        if (settings.skippedItems != null && settings.skippedItems.size() > 0 && editedPath != null) {
            for (int i = 0; i < settings.skippedItems.size(); i++) {
                if (editedPath.equals(settings.skippedItems.get(i))) {
                    isUploadedModel = true;
                    break;
                }
            }
        }
        if (isUploadedModel) {
            itemImage.setVisibility(View.GONE);
            pltView.setVisibility(View.VISIBLE);
            try {
                // The parsed file list only decides whether this branch runs; the outline itself
                // is read from editedPath. Any parse or read error is printed and leaves pltView
                // empty.
                String resultList = JSON.parseObject(DeviceStatus.fileMore).getString("files");
                List<FilesDataInfo> fileList = JSON.parseArray(resultList, FilesDataInfo.class);
                if (fileList != null && fileList.size() > 0) {
                    // The edited outline of the first listed file, as the editor wrote it.
                    pltPath = editedPath;
                    pointList.clear();
                    PltParser pltUtil = new PltParser();
                    String pltContent = settings.readFile(pltPath);
                    pltUtil.parse(pltContent);
                    pointList = pltUtil.groups;
                    if (pointList != null && pointList.size() > 0) {
                        // The outline is measured, moved by its own left and top so it starts at
                        // the origin, and flipped before its size is shown. Size divided by 40 is
                        // shown with at most two decimals, so a width of 4000 prints "100" and
                        // 4010 prints "100.25".
                        pltUtil.measure();
                        pltUtil.moveBy(pltUtil.left, pltUtil.top);
                        pltUtil.flip(0, 1);
                        NumberFormat nf = NumberFormat.getInstance();
                        nf.setMaximumFractionDigits(2);
                        String w1 = nf.format((float) pltUtil.width / 40);
                        nf.setMaximumFractionDigits(2);
                        String y1 = nf.format((float) pltUtil.height / 40);
                        // When swapped, the labels show width then height and the outline is
                        // rotated, measured again and flipped again before drawing. When not
                        // swapped, the labels show height then width and the outline is drawn as
                        // measured.
                        if (isSwapped) {
                            xTextView.setText(w1 + " mm");
                            yTextView.setText(y1 + " mm");
                            pltUtil.rotate();
                            pltUtil.measure();
                            pltUtil.flip(0, 1);
                            pltView.dataHeight = pltUtil.height;
                            pltView.dataWidth = pltUtil.width;
                            pltView.points = pointList;
                            pltView.invalidate();
                        } else {
                            xTextView.setText(y1 + " mm");
                            yTextView.setText(w1 + " mm");
                            pltView.dataHeight = pltUtil.height;
                            pltView.dataWidth = pltUtil.width;
                            pltView.points = pointList;
                            pltView.invalidate();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // As in the earlier check, sizeX and sizeY are tested for null and empty first, but
            // parseDouble has no catch here.
            if (DeviceStatus.sizeX != null && DeviceStatus.sizeY != null
                    && !DeviceStatus.sizeY.equals("") && !DeviceStatus.sizeX.equals("")
                    && !DeviceStatus.sizeX.equals("null") && !DeviceStatus.sizeY.equals("null") && (!DeviceStatus.sizeX.equals("176") || !DeviceStatus.sizeY.equals("176"))) {
                widthPx = Double.parseDouble(DeviceStatus.sizeX) * 40;
                heightPx = Double.parseDouble(DeviceStatus.sizeY) * 40;
                if (widthPx < 4001) {
                    if (heightPx < 7601) {
                        isSwapped = false;
                        xTextView.setText(DeviceStatus.sizeX + " mm");
                        yTextView.setText(DeviceStatus.sizeY + " mm");
                    } else {
                        isSwapped = true;
                        xTextView.setText(DeviceStatus.sizeY + " mm");
                        yTextView.setText(DeviceStatus.sizeX + " mm");
                    }
                } else {
                    isSwapped = true;
                    xTextView.setText(DeviceStatus.sizeY + " mm");
                    yTextView.setText(DeviceStatus.sizeX + " mm");
                }
            } else {
                widthPx = 0;
                heightPx = 0;
                xTextView.setText("");
                yTextView.setText("");
            }
            // Models without an edited outline show the remote image, with a placeholder while it
            // loads.
            Glide.with(appContext).load(DeviceStatus.imageUrl).apply(new RequestOptions().placeholder(R.mipmap.no_preview2).centerCrop()).into(itemImage);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isActive goes false first, so MessageHandler ignores anything still queued. All pending
        // messages and callbacks are then removed.
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every orientation request is replaced by portrait.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        public WeakReference<TearingFoilCuttingActivity> activityRef;

        public MessageHandler(TearingFoilCuttingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity is held weakly, and messages are dropped once it is collected or
            // destroyed.
            TearingFoilCuttingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (!isActive) {
                return;
            }
            switch (msg.what) {
                case 1023:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    machineLink.showTip(getString(R.string.error_connt_server));
                    break;
                case 1022:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    machineLink.showTip(getString(R.string.error_networt));
                    break;
                case 9:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    // This is the only place in this class that sets canCut back to true and
                    // isCutting back to false after startCutting.
                    canCut = true;
                    isCutting = false;
                    break;
                case 1:
                    // bluetooth link connected
                    DeviceStatus.isBluetoothConnected = true;
                    machineLink.showTip(getString(R.string.tip_ble_connected));
                    break;
                case 0:
                    // bluetooth link disconnected
                    DeviceStatus.isBluetoothConnected = false;
                    machineLink.showTip(getString(R.string.tip_ble_close));
                    break;
                case 1009:
                    // server reply
                    final String jsonContent = (String) msg.obj;
                    if (jsonContent != null) {
                        activity.parseJsonFromCloud(jsonContent);
                    }
                    break;
                case 6:
                    // data received from the machine
                    final String data = (String) msg.obj;
                    Log.e("REC_DATA-->", "接收到数据:" + data);
                    if (data != null) {
                        activity.getResponseFromWX(data);
                    }
                    break;
                case 1020:
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    machineLink.showTip(getString(R.string.response_timeout));
                    break;
                case 10:
                    // cut file written, send it to the machine
                    final String u = activityRef.get().filesDirPath + "/file1";
                    activity.downloadUpdateFile(u);
                    break;
                default:
                    break;
            }
        }
    }

    // Shows a cancelable dialog with a round progress bar, then hands the file path, the bar and
    // the dialog to FileSendTask on a new thread.
    private void downloadUpdateFile(final String fileName) {
        View view = getLayoutInflater().inflate(R.layout.send_file_dialog, null);
        RoundProgressBar progressBar = view.findViewById(R.id.roundProgressBar2);
        CancelableTask downloadDialog = new CancelableTask(this, view, R.style.MyDialogOne);
        downloadDialog.setCancelable(true);
        downloadDialog.show();
        new Thread(new FileSendTask(TearingFoilCuttingActivity.this, fileName, progressBar, downloadDialog)).start();
    }

    private void parseJsonFromCloud(final String jsonStr) {
        // A non-zero "code" closes the wait dialog and shows that error, while code 0 hands the
        // whole object to ResultParseTask on a background thread. Malformed JSON, or a missing
        // "code" that fails when unboxed, is swallowed here and the wait dialog is left as it is.
        try {
            JSONObject result = JSON.parseObject(jsonStr);
            int errorCode = result.getInteger("code");
            if (errorCode != 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                errorHandler.showError(errorCode);// 错误码
            } else {
                new Thread(new ResultParseTask(this, result)).start();
            }
        } catch (Exception e2) {
        }
    }

    public final void startCutting(boolean isCutTest) {
        // Does nothing while no link is up. When a link is up, canCut is always cleared, but a new
        // wait dialog and machineLink.waitReady(messageHandler, isCutTest) start only when no cut
        // is already under way.
        if (settings.isBluetoothConnected || settings.isWifiConnected) {
            canCut = false;
            if (!isCutting) {
                loadingDialog = new WaitDialog();
                loadingDialog.create(TearingFoilCuttingActivity.this, "......", false);
                loadingDialog.dialog.show();
                machineLink.waitReady(messageHandler, isCutTest);
                isCutting = true;
            }
        }
    }

    public final void adjustForce(boolean isAdd) {
        // Force moves in steps of 10: a raise applies only below 1000, and a lower applies only
        // above 10. So 100 goes to 110, 1000 stays at 1000, and 20 goes down to 10. The stored
        // value must be an integer string, or parseInt throws. The new value is shown, sent as
        // "THCF<value>;" and saved under a_force, b_force or c_force by film type. Every path ends
        // in exactly one startCutting(false), including when canCut is false.
        if (canCut) {
            String forceStr;
            if (settings.filmType == 1) {
                int forceValue = Integer.parseInt(DeviceStatus.pageWidth);
                if (isAdd) {
                    if (forceValue < 1000) {
                        forceValue = forceValue + 10;
                    }
                } else {
                    if (forceValue > 10) {
                        forceValue = forceValue - 10;
                    }
                }
                forceStr = String.valueOf(forceValue);
                DeviceStatus.pageWidth = forceStr;
                forceEditText.setText(DeviceStatus.pageWidth);
                forceEditText.setSelection(forceEditText.length());
                String str = "THCF" + DeviceStatus.pageWidth + ";";
                machineLink.send(str);

                settings.putSetting(appContext, "a_force", DeviceStatus.pageWidth);
            } else if (settings.filmType == 2 || settings.filmType == 3) {
                int forceValue = Integer.parseInt(DeviceStatus.pageHeight);
                if (isAdd) {
                    if (forceValue < 1000) {
                        forceValue = forceValue + 10;
                    }
                } else {
                    if (forceValue > 10) {
                        forceValue = forceValue - 10;
                    }
                }
                forceStr = String.valueOf(forceValue);
                DeviceStatus.pageHeight = forceStr;
                forceEditText.setText(DeviceStatus.pageHeight);
                forceEditText.setSelection(forceEditText.length());
                String str = "THCF" + DeviceStatus.pageHeight + ";";
                machineLink.send(str);

                settings.putSetting(appContext, "b_force", DeviceStatus.pageHeight);
            } else if (settings.filmType == 4) {
                int forceValue = Integer.parseInt(DeviceStatus.plotSize);
                if (isAdd) {
                    if (forceValue < 1000) {
                        forceValue = forceValue + 10;
                    }
                } else {
                    if (forceValue > 10) {
                        forceValue = forceValue - 10;
                    }
                }
                forceStr = String.valueOf(forceValue);
                DeviceStatus.plotSize = forceStr;
                forceEditText.setText(DeviceStatus.plotSize);
                forceEditText.setSelection(forceEditText.length());
                String str = "THCF" + DeviceStatus.plotSize + ";";
                machineLink.send(str);

                settings.putSetting(appContext, "c_force", DeviceStatus.plotSize);
                startCutting(false);
                return;
            }
        }
        startCutting(false);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's views exist, and then there is nothing to
        // hide.
        View currentView = getWindow().peekDecorView();//一个DecorView为整个Window界面的最顶层View
        if (currentView != null) {
            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.LinearLayout_back:
                // Coming from the brand screen, the flag is cleared and BrandImageActivity opens
                // without finishing this one; isNavigating stops a second launch. Otherwise the
                // classify screen opens and this one finishes.
                if (DeviceStatus.fromBrand) {
                    DeviceStatus.fromBrand = false;
                    if (!isNavigating) {
                        isNavigating = true;
                        Bundle brandBundle = new Bundle();
                        Intent intent = new Intent(this, BrandImageActivity.class);
                        brandBundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                        intent.putExtras(brandBundle);
                        startActivity(intent);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, ClassifyModelShowActivity.class);
                    bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.bt_cut:
                if (!canCut) {
                    Log.e("Force set", "setting...");
                    return;
                }
                // With no link, the user gets a tip matching the configured link type and a
                // reconnect is started with argument 3.
                if (!settings.isWifiConnected && !settings.isBluetoothConnected) {
                    if (settings.isBluetoothMode) {
                        machineLink.showTip(getString(R.string.tip_ble_disconnect));
                    } else {
                        machineLink.showTip(getString(R.string.tip_wifi_disconnect));
                    }
                    machineLink.connect(settings.isBluetoothMode, 3);
                } else {
                    if (settings.isMachineMatched) {
                        try {
                            // A non-numeric consumable count is ignored, and a count from 1 to 10
                            // only shows a warning before the cut goes ahead.
                            consumableCount = Integer.parseInt(DeviceStatus.consumableCount);
                            if (consumableCount < 11 && consumableCount > 0) {
                                machineLink.showTip(getString(R.string.consumable_code_tip4));
                            }
                        } catch (Exception ignored) {
                        }
                        // With positioning film on and pageIndex 100, a confirmation dialog and
                        // PositioningFilmCallback come before the cut. Otherwise GETVER; is sent,
                        // and the machine's "VER:" reply continues the flow in getResponseFromWX.
                        if (settings.openPositioningFilm && settings.pageIndex == 100) {
                            final ConfirmDialog messageDialog = new ConfirmDialog(TearingFoilCuttingActivity.this);
                            messageDialog.message = getString(R.string.positioning_film_tip1) + "\r\n" + getString(R.string.positioning_film_tip2);
                            messageDialog.title = getString(R.string.tip);
                            messageDialog.callback = new PositioningFilmCallback(TearingFoilCuttingActivity.this, messageDialog);
                            messageDialog.show();
                        } else {
                            if (!timeoutTimer.running) {
                                machineLink.send("GETVER;");
                                timeoutTimer.start(5000);
                            } else {
                                machineLink.showTip(getString(R.string.show_state80));
                            }
                        }
                    } else {
                        machineLink.showTip(getString(R.string.tip_no_match_machine));
                    }
                }
                break;
            case R.id.bt_peep_parm:
                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(TearingFoilCuttingActivity.this);
                final View dialogView = LayoutInflater.from(TearingFoilCuttingActivity.this)
                        .inflate(R.layout.input_force_dialog, null);
                customizeDialog.setView(dialogView);
                final TextView title = dialogView.findViewById(R.id.tv_title);
                final EditText peepParm = dialogView.findViewById(R.id.ed_in_force);
                Button cancelBtn = dialogView.findViewById(R.id.bt_cancel);
                Button okBtn = dialogView.findViewById(R.id.bt_ok);
                title.setText(getString(R.string.peep_parm_tip));
                // The parameter dialog accepts decimal numbers; its OK and cancel buttons are
                // handled by PeepOkListener and PeepCancelListener.
                peepParm.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                cancelBtn.setOnClickListener(new PeepCancelListener(TearingFoilCuttingActivity.this));
                okBtn.setOnClickListener(new PeepOkListener(TearingFoilCuttingActivity.this, peepParm));
                inputDialog = customizeDialog.create();
                inputDialog.setView(dialogView, 0, 0, 0, 0);

                // The field gets focus at once, and the keyboard is asked for 200 ms later through
                // ShowForceKeyboardTask.
                Timer timer = TextHelper.prepareFocus(peepParm, true, true);
                timer.schedule(new ShowForceKeyboardTask(TearingFoilCuttingActivity.this, peepParm), 200);

                inputDialog.show();
                break;
            case R.id.bt_force_add:
                if (!settings.isBluetoothConnected && !settings.isWifiConnected) {
                    return;
                }
                adjustForce(true);
                break;
            case R.id.bt_force_less:
                if (!settings.isBluetoothConnected && !settings.isWifiConnected) {
                    return;
                }
                adjustForce(false);
                break;
            case R.id.bt_test:
                if (!settings.isWifiConnected && !settings.isBluetoothConnected) {
                    return;
                }
                if (!canCut) {
                    return;
                }
                // Sends the test command first, then locks the buttons and starts a test-mode wait
                // through startCutting(true).
                machineLink.send("THCT;");
                canCut = false;
                startCutting(true);
                break;
            case R.id.ed_force:
                AlertDialog.Builder dialog = new AlertDialog.Builder(TearingFoilCuttingActivity.this);
                final View layout = LayoutInflater.from(TearingFoilCuttingActivity.this)
                        .inflate(R.layout.input_force_dialog, null);
                dialog.setView(layout);
                final EditText peepForce = layout.findViewById(R.id.ed_in_force);
                Button dCancelBtn = layout.findViewById(R.id.bt_cancel);
                Button dOkBtn = layout.findViewById(R.id.bt_ok);
                dCancelBtn.setOnClickListener(new ForceCancelListener(TearingFoilCuttingActivity.this));
                dOkBtn.setOnClickListener(new ForceOkListener(TearingFoilCuttingActivity.this, peepForce));
                inputDialog = dialog.create();
                inputDialog.setView(layout, 0, 0, 0, 0);

                Timer dTimer = TextHelper.prepareFocus(peepForce, true, true);
                dTimer.schedule(new ShowForceKeyboardTask(TearingFoilCuttingActivity.this, peepForce), 200);

                inputDialog.show();
                break;
            case R.id.cb_traceless_film:
                // Turning traceless off is immediate and hides the markers only if positioning
                // film is also off. Turning it on goes through showFunctionDialog, which decides
                // the final state.
                if (settings.openAuto) {
                    settings.putSetting(appContext, "open_auto", "0");
                    tracelessFilmCheckBox.setChecked(false);
                    settings.openAuto = false;
                    if (!settings.openPositioningFilm) {
                        itemImage1.setVisibility(View.GONE);
                        itemImage2.setVisibility(View.GONE);
                        itemImage3.setVisibility(View.GONE);
                        itemImage4.setVisibility(View.GONE);
                    }
                } else {
                    showFunctionDialog(true);
                }
                break;
            case R.id.cb_positioning_film:
                // Turning positioning film off is immediate, and turning it on goes through
                // showFunctionDialog(false).
                if (settings.openPositioningFilm) {
                    settings.putSetting(appContext, "open_positioning_film", "0");
                    positioningFilmCheckBox.setChecked(false);
                    settings.openPositioningFilm = false;
                    if (!settings.openPositioningFilm) {
                        itemImage1.setVisibility(View.GONE);
                        itemImage2.setVisibility(View.GONE);
                        itemImage3.setVisibility(View.GONE);
                        itemImage4.setVisibility(View.GONE);
                    }
                } else {
                    showFunctionDialog(false);
                }
                break;
            case R.id.cb_cut_center:
                // For center_cut, turning the option off stores "1" and turning it on stores "0";
                // anything that reads the key back depends on that mapping.
                if (settings.isCentreCut) {
                    settings.putSetting(appContext, "center_cut", "1");
                    cutCenterCheckBox.setChecked(false);
                    settings.isCentreCut = false;
                } else {
                    cutCenterCheckBox.setChecked(true);
                    settings.putSetting(appContext, "center_cut", "0");
                    settings.isCentreCut = true;
                }
                break;
            case R.id.iv_modified:
                // An edited model asks for confirmation through ConfirmListener. Otherwise the
                // editor opens with the same MEMBRANE_CUT_DATA extra and this screen finishes.
                if (isUploadedModel) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(TearingFoilCuttingActivity.this);
                    confirmDialog.callback = new ConfirmListener(TearingFoilCuttingActivity.this, confirmDialog);
                    confirmDialog.show();
                } else {
                    Intent intent = new Intent(TearingFoilCuttingActivity.this, PltEditActivity.class);
                    intent.putExtra("IS_BACK_MAIN_POSITION", 2);
                    intent.putExtra("MEMBRANE_CUT_DATA", getIntent().getSerializableExtra("MEMBRANE_CUT_DATA"));
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes the same two routes as the back layout but without the isNavigating guard, and it
        // always consumes the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DeviceStatus.fromBrand) {
                DeviceStatus.fromBrand = false;
                Bundle downLoadBundle = new Bundle();
                Intent intent = new Intent(this, BrandImageActivity.class);
                downLoadBundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                intent.putExtras(downLoadBundle);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, ClassifyModelShowActivity.class);
                bundle.putBoolean("IS_BACK_MAIN_POSITION", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    // Kept as a field so the two button listeners in showList can dismiss the dialog that
    // builder.show() returns.
    public AlertDialog printDialog;

    public void showList(View v) {
        // Only pageIndex 100 with film type 2 opens the chooser. Each button forwards
        // MEMBRANE_CUT_DATA to its activity and finishes this one.
        if (settings.pageIndex == 100) {
            if (settings.filmType == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.select_print_tip));
                final View layout = LayoutInflater.from(TearingFoilCuttingActivity.this).inflate(R.layout.custom_alertdialog, null);
                builder.setView(layout);
                Button printBox = layout.findViewById(R.id.bt_print_box);
                Button printPC = layout.findViewById(R.id.bt_print_pc);
                printBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        printDialog.dismiss();
                        Intent intent = new Intent(TearingFoilCuttingActivity.this, CustomPicCloudBoxActivity.class);
                        intent.putExtra("MEMBRANE_CUT_DATA", getIntent().getSerializableExtra("MEMBRANE_CUT_DATA"));
                        startActivity(intent);
                        finish();
                    }
                });
                printPC.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        printDialog.dismiss();
                        Intent intent = new Intent(TearingFoilCuttingActivity.this, CustomPicPrintServerActivity.class);
                        intent.putExtra("MEMBRANE_CUT_DATA", getIntent().getSerializableExtra("MEMBRANE_CUT_DATA"));
                        startActivity(intent);
                        finish();
                    }
                });
                printDialog = builder.show();
            }
        }
    }

    // Confirm leaves the requested option off. Cancel turns it on and turns the other option off,
    // so positioning film and traceless are never both switched on here. Each change is saved to
    // settings, reflected in its checkbox and stored in the in-memory flag. The markers show
    // whenever an option is turned on.
    public final void showFunctionDialog(final boolean isTracele) {
        final ConfirmDialog messageDialog = new ConfirmDialog(TearingFoilCuttingActivity.this);
        messageDialog.message = getString(R.string.select_function_tip);
        messageDialog.title = getString(R.string.tip);
        messageDialog.callback = new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                messageDialog.dismiss();
                if (!isTracele) {
                    settings.putSetting(appContext, "open_positioning_film", "0");
                    positioningFilmCheckBox.setChecked(false);
                    settings.openPositioningFilm = false;
                    if (!settings.openPositioningFilm) {
                        itemImage1.setVisibility(View.GONE);
                        itemImage2.setVisibility(View.GONE);
                        itemImage3.setVisibility(View.GONE);
                        itemImage4.setVisibility(View.GONE);
                    }
                } else {
                    settings.putSetting(appContext, "open_auto", "0");
                    tracelessFilmCheckBox.setChecked(false);
                    settings.openAuto = false;
                    if (!settings.openPositioningFilm) {
                        itemImage1.setVisibility(View.GONE);
                        itemImage2.setVisibility(View.GONE);
                        itemImage3.setVisibility(View.GONE);
                        itemImage4.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
                messageDialog.dismiss();
                if (!isTracele) {
                    settings.putSetting(appContext, "open_positioning_film", "1");
                    positioningFilmCheckBox.setChecked(true);
                    settings.openPositioningFilm = true;
                    settings.putSetting(appContext, "open_auto", "0");
                    tracelessFilmCheckBox.setChecked(false);
                    settings.openAuto = false;
                    itemImage1.setVisibility(View.VISIBLE);
                    itemImage2.setVisibility(View.VISIBLE);
                    itemImage3.setVisibility(View.VISIBLE);
                    itemImage4.setVisibility(View.VISIBLE);
                } else {
                    settings.putSetting(appContext, "open_auto", "1");
                    tracelessFilmCheckBox.setChecked(true);
                    settings.openAuto = true;
                    settings.putSetting(appContext, "open_positioning_film", "0");
                    positioningFilmCheckBox.setChecked(false);
                    settings.openPositioningFilm = false;
                    itemImage1.setVisibility(View.VISIBLE);
                    itemImage2.setVisibility(View.VISIBLE);
                    itemImage3.setVisibility(View.VISIBLE);
                    itemImage4.setVisibility(View.VISIBLE);
                }
            }
        };
        messageDialog.show();
    }

    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Connect and disconnect are sent as new messages instead of being handled here, so
            // the flag and tip updates happen in MessageHandler.
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                Message ms = new Message();
                ms.what = 0;
                messageHandler.sendMessage(ms);
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                Message ms = new Message();
                ms.what = 1;
                messageHandler.sendMessage(ms);
            }
        }
    };

    private void getResponseFromWX(final String PortContent) {
        // The checks below are independent, so one reply can match several of them, for example a
        // "VER:" text that also contains "OK".
        if (PortContent.equals("BREAK;")) {
            Message ms = new Message();
            ms.what = 3;
            messageHandler.sendMessage(ms);
        }
        if (PortContent.indexOf("VER:") != -1) {
            // One history record is three parallel strings at the same index: the title and
            // detail, the other-language title and detail, and a JSON snapshot of the model's
            // size, image and ids.
            String newFile = settings.historyTitle + "<" + DeviceStatus.historyDetail + ">";
            String newPltContent = DeviceStatus.enHistoryTitle + "<" + DeviceStatus.enHistoryDetail + ">";
            JSONObject thisMachineRes = new JSONObject();
            thisMachineRes.put("size", settings.sizeText);
            thisMachineRes.put("x", settings.sizeX);
            thisMachineRes.put("y", settings.sizeY);
            thisMachineRes.put("url", settings.imageUrl);
            thisMachineRes.put("file_more", settings.fileMore);
            thisMachineRes.put("brand_id", DeviceStatus.brandId);
            thisMachineRes.put("model_id", DeviceStatus.modelId);
            thisMachineRes.put("membrane_id", DeviceStatus.membraneId);
            String thisMachineContent = thisMachineRes.toJSONString();
            boolean isRefresh = false;
            try {
                // All three lists must be non-null to record anything. If their lengths differ
                // they are cleared first. An entry whose first or second string matches is
                // replaced in place.
                if (settings.completedItems != null && settings.queuedItems != null && settings.failedItems != null) {
                    if (settings.completedItems.size() == settings.queuedItems.size() && settings.queuedItems.size() == settings.failedItems.size()) {
                        for (int i = 0; i < settings.queuedItems.size(); i++) {
                            if (settings.queuedItems.get(i).equals(newFile) || settings.completedItems.get(i).equals(newPltContent)) {
                                settings.completedItems.set(i, newPltContent);
                                settings.queuedItems.set(i, newFile);
                                settings.failedItems.set(i, thisMachineContent);
                                isRefresh = true;
                                break;
                            }
                        }
                    } else {
                        settings.completedItems.clear();
                        settings.queuedItems.clear();
                        settings.failedItems.clear();
                    }
                    // A new record is appended. At 20 entries the oldest (index 0) is dropped from
                    // all three lists first, so a full history stays at 20. Any exception clears
                    // all three lists.
                    if (!isRefresh) {
                        if (settings.completedItems.size() == settings.queuedItems.size() && settings.queuedItems.size() == settings.failedItems.size()) {
                            if (settings.queuedItems.size() == 20) {
                                settings.completedItems.remove(0);
                                settings.queuedItems.remove(0);
                                settings.failedItems.remove(0);
                            }
                        }
                        settings.completedItems.add(newPltContent);
                        settings.queuedItems.add(newFile);
                        settings.failedItems.add(thisMachineContent);
                    }
                }
            } catch (Exception e) {
                settings.completedItems.clear();
                settings.queuedItems.clear();
                settings.failedItems.clear();
            }
            // Each non-empty list overwrites its own file, one entry per CRLF line in UTF-8:
            // queuedItems goes to history_info, completedItems to en_history_info, and failedItems
            // to product_info.
            if (settings.queuedItems != null && settings.queuedItems.size() > 0) {
                try {
                    File file = new File(filesDirPath, "history_info");
                    FileOutputStream fout = new FileOutputStream(file);
                    OutputStreamWriter osw = new OutputStreamWriter(fout, "UTF-8");
                    for (int i = 0; i < settings.queuedItems.size(); i++) {
                        osw.write(settings.queuedItems.get(i));
                        osw.write("\r\n");
                    }
                    osw.flush();
                    osw.close();
                    fout.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (settings.completedItems != null && settings.completedItems.size() > 0) {
                try {
                    File file = new File(filesDirPath, "en_history_info");
                    FileOutputStream fout = new FileOutputStream(file);
                    OutputStreamWriter osw = new OutputStreamWriter(fout, "UTF-8");
                    for (int i = 0; i < settings.completedItems.size(); i++) {
                        osw.write(settings.completedItems.get(i));
                        osw.write("\r\n");
                    }
                    osw.flush();
                    osw.close();
                    fout.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (settings.failedItems != null && settings.failedItems.size() > 0) {
                try {
                    File file = new File(filesDirPath, "product_info");
                    FileOutputStream fout = new FileOutputStream(file);
                    OutputStreamWriter osw = new OutputStreamWriter(fout, "UTF-8");
                    for (int i = 0; i < settings.failedItems.size(); i++) {
                        osw.write(settings.failedItems.get(i));
                        osw.write("\r\n");
                    }
                    osw.flush();
                    osw.close();
                    fout.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The wait dialog covers the server request; sendRequest gets the handler, whose 1009
            // case takes server replies and whose 1020, 1022 and 1023 cases close the dialog on
            // errors.
            loadingDialog = new WaitDialog();
            loadingDialog.create(this, getString(R.string.show_state35) + "...", false);
            loadingDialog.dialog.show();
            connectionManager.sendRequest(messageHandler, settings.serverLine, settings.userToken, settings.membraneId);
        }
        // Treated as a force/version reply only when the message is a whole V<version>;F<force>;
        // reply, so "VER:" and other messages leave the stored force as it is. The version is the
        // text between the V and the first ';', and the force is taken by TextHelper.slice from
        // just past the F.
        if (PortContent.matches("V\\d+;F\\d+;")) {
            String force = PortContent.substring(PortContent.indexOf("V") + 1, PortContent.indexOf(";"));
            String currentForce = TextHelper.slice(PortContent, 1, PortContent.indexOf("F") + 1);
            // leftMargin gets the force and topMargin the version.
            DeviceStatus.leftMargin = currentForce;
            DeviceStatus.topMargin = force;
            // The force read back is stored under the same film-type key that adjustForce uses, so
            // the field and the saved setting follow the machine.
            if (settings.filmType == 1) {
                DeviceStatus.pageWidth = currentForce;
                forceEditText.setText(currentForce);
                forceEditText.setSelection(forceEditText.length());
                settings.putSetting(appContext, "a_force", DeviceStatus.pageWidth);
            } else if (settings.filmType == 2 || settings.filmType == 3) {
                DeviceStatus.pageHeight = currentForce;
                forceEditText.setText(currentForce);
                forceEditText.setSelection(forceEditText.length());
                settings.putSetting(appContext, "b_force", DeviceStatus.pageHeight);
            } else if (settings.filmType == 4) {
                DeviceStatus.plotSize = String.valueOf(currentForce);
                forceEditText.setText(currentForce);
                forceEditText.setSelection(forceEditText.length());
                settings.putSetting(appContext, "c_force", DeviceStatus.plotSize);
            }
        }
        // Any reply that contains FAIL or OK anywhere shows the matching tip, not only the exact
        // "FAIL;" or "OK;".
        if (PortContent.equals("FAIL;") || PortContent.indexOf("FAIL") != -1) {
            machineLink.showTip(getString(R.string.show_state50));
        }
        if (PortContent.equals("OK;") || PortContent.indexOf("OK") != -1) {
            machineLink.showTip(getString(R.string.cut_complete));
        }
    }

    public final String buildCutData(String s) {
        // The order matters. Load, apply the one-time scale, measure, move to the PltGenerator
        // origin, then mirror, then place, then build. cutCommandBuilder is shared, so each load
        // replaces whatever the last build left in it.
        cutCommandBuilder.load(s);
        if (pendingOffset > 0) {
            cutCommandBuilder.scale(pendingOffset);
            pendingOffset = 0.0;
        }
        cutCommandBuilder.measure();
        cutCommandBuilder.moveTo(PltGenerator.originX, PltGenerator.originY);
        if (settings.isXMirror) {
            cutCommandBuilder.flip(0, 1);
        }
        if (settings.isYMirror) {
            cutCommandBuilder.flip(1, 0);
        }
        // The path height goes into bx and the path width into by. Both are read after mirroring
        // and before the optimized path is installed.
        long bx = PltGenerator.pathHeight, by = PltGenerator.pathWidth;
        cutCommandBuilder.usePath(cutCommandBuilder.optimizedPath());
        if (settings.isCentreCut) {
            // Size indexes 0 and 1 use the built-in placement. From 2 up, the size comes from
            // recordMaps at index minus 2 and is scaled by 40. A wSize over 100 also has 680 taken
            // off, so wSize "120" gives 4120, wSize "80" gives 3200, and lSize "160" gives 6400. A
            // non-numeric size makes parseInt throw.
            if (settings.cutSizeIndex == 0 || settings.cutSizeIndex == 1) {
                cutCommandBuilder.centerByType(bx, by, settings.cutSizeIndex, settings.lastCutMode);// center
            } else {
                int width = Integer.parseInt(DeviceStatus.recordMaps.get((settings.cutSizeIndex - 2)).get("wSize"));
                if (width > 100) {
                    width = width * 40 - 680;
                } else {
                    width = width * 40;
                }
                int length = Integer.parseInt(DeviceStatus.recordMaps.get((settings.cutSizeIndex - 2)).get("lSize")) * 40;
                cutCommandBuilder.center(bx, by, width, length);// center
            }
        } else {
            cutCommandBuilder.alignToOrigin();
        }
        // The tail is added only when path sorting is on.
        if (settings.isPathSort) {
            cutCommandBuilder.appendTail();
        }
        return cutCommandBuilder.build(false);
    }

    // Same placement rules as buildCutData, applied to the edited outline file, but without moving
    // to the origin, path optimization or the tail. Any exception returns an empty string, and
    // that empty text is what prepareOutput then writes to file1.
    private String buildUploadedData(String arg) {
        try {
            PltParser pltUtil = new PltParser();
            String pltContent = settings.readFile(arg);
            pltUtil.parse(pltContent);
            if (pendingOffset > 0) {
                pltUtil.scale(pendingOffset);
                pendingOffset = 0.0;
            }
            pltUtil.measure();

            if (settings.isXMirror) {
                pltUtil.flip(0, 1);
            }
            if (settings.isYMirror) {
                pltUtil.flip(1, 0);
            }
            long bx = pltUtil.height, by = pltUtil.width;
            if (settings.isCentreCut) {
                if (settings.cutSizeIndex == 0 || settings.cutSizeIndex == 1) {
                    pltUtil.centerByType(bx, by, settings.cutSizeIndex, settings.lastCutMode);// center
                } else {
                    int width = Integer.parseInt(DeviceStatus.recordMaps.get((settings.cutSizeIndex - 2)).get("wSize"));
                    if (width > 100) {
                        width = width * 40 - 680;
                    } else {
                        width = width * 40;
                    }
                    int length = Integer.parseInt(DeviceStatus.recordMaps.get((settings.cutSizeIndex - 2)).get("lSize")) * 40;
                    pltUtil.center(bx, by, width, length);// center
                }
            } else {
                pltUtil.alignToOrigin();
            }
            return pltUtil.output();
        } catch (Exception e) {
            return "";
        }
    }

    // Chooses the builder. An edited model uses buildUploadedData. A pageIndex other than 100 or
    // 105 uses buildCutData. Pages 100 and 105 with traceless or positioning film actually active
    // add two calibration marks and an offset. Everything else falls back to buildCutData.
    public final void prepareOutput(String s) {
        outputData = "";
        if (isUploadedModel) {
            outputData = buildUploadedData(pltPath);
        } else if (settings.pageIndex != 100 && settings.pageIndex != 105) {
            outputData = buildCutData(s);
        } else if ((settings.isBusy && settings.openAuto) || (settings.isLocked && settings.openPositioningFilm)) {
            List<SpClassPoint> pltPointList = new ArrayList<>();
            PltParser pltUtil = new PltParser();
            pltUtil.parse(s);
            pltPointList = pltUtil.groups;
            pltUtil.measure();
            // Bounds of the whole model, taken from measure, used below both for the full size and
            // to check which edge the frame lines touch.
            int pltRight = pltUtil.right, pltLeft = pltUtil.left, pltBottom = pltUtil.bottom, pltTop = pltUtil.top;
            if (pltPointList != null && pltPointList.size() > 0) {
                int modelW = pltRight - pltLeft, modelH = pltBottom - pltTop;
                int curK = -1;
                // the bounds accumulate over the groups checked so far
                int top1 = -1, bottom1 = -1, left1 = -1, right1 = -1;
                // Grows one bounding box over the points of groups 0, 1, 2 and so on. curK becomes
                // the first group at which that box matches the full model width and height. If it
                // never matches, curK stays -1 and the offsets are left unchanged.
                for (int k = 0; k < pltPointList.size(); k++) {
                    for (int n = 0; n < pltPointList.get(k).getPointList().size(); n++) {
                        if (top1 == -1 && bottom1 == -1 && left1 == -1 && right1 == -1) {
                            left1 = pltPointList.get(k).getPointList().get(n).getX();
                            right1 = left1;
                            top1 = pltPointList.get(k).getPointList().get(n).getY();
                            bottom1 = top1;
                        } else {
                            right1 = Math.max(pltPointList.get(k).getPointList().get(n).getX(), right1);
                            top1 = Math.max(pltPointList.get(k).getPointList().get(n).getY(), top1);
                            left1 = Math.min(pltPointList.get(k).getPointList().get(n).getX(), left1);
                            bottom1 = Math.min(pltPointList.get(k).getPointList().get(n).getY(), bottom1);
                        }
                    }
                    if (modelH == top1 - bottom1 && modelW == right1 - left1) {
                        curK = k;
                        break;
                    }
                }
                if (curK > -1) {
                    int top = -1, bottom = -1, left = -1, right = -1;
                    // Within that group, segments that are nearly level (y changes by under 10)
                    // and longer than 161 units mark frame lines. Their lowest and highest y give
                    // yHeight. For example, level lines at y 200 and 6200 give 6000. With no such
                    // line, top and bottom stay -1 and yHeight is 0.
                    for (int i = 0; i < pltPointList.get(curK).getPointList().size() - 1; i++) {
                        int x1 = pltPointList.get(curK).getPointList().get(i).getX();
                        int x2 = pltPointList.get(curK).getPointList().get(i + 1).getX();
                        int y1 = pltPointList.get(curK).getPointList().get(i).getY();
                        int y2 = pltPointList.get(curK).getPointList().get(i + 1).getY();
                        if (y1 == y2 || Math.abs(y1 - y2) < 10) {
                            if (Math.abs(x2 - x1) > 161) {
                                if (top == -1 && bottom == -1) {
                                    top = y1;
                                    bottom = y1;
                                } else {
                                    top = Math.max(y1, top);
                                    bottom = Math.min(y1, bottom);
                                }
                            }
                        }
                    }
                    int yHeight = top - bottom;
                    // The same scan for nearly vertical segments longer than 161 units gives
                    // xWidth from their x range.
                    for (int i = 0; i < pltPointList.get(curK).getPointList().size() - 1; i++) {
                        int x1 = pltPointList.get(curK).getPointList().get(i).getX();
                        int x2 = pltPointList.get(curK).getPointList().get(i + 1).getX();
                        int y1 = pltPointList.get(curK).getPointList().get(i).getY();
                        int y2 = pltPointList.get(curK).getPointList().get(i + 1).getY();
                        if (x1 == x2 || Math.abs(x1 - x2) < 10) {
                            if (Math.abs(y2 - y1) > 161) {
                                if (left == -1 && right == -1) {
                                    left = x1;
                                    right = x1;
                                } else {
                                    right = Math.max(x1, right);
                                    left = Math.min(x1, left);
                                }
                            }
                        }
                    }
                    int xWidth = right - left;
                    // An exact left-edge match, or a match within 10 while the model extends past
                    // the right line, selects (modelW - xWidth) / 2. With modelW 4400 and xWidth
                    // 4000 that gives 200. A right-edge match gives the negative of that, and no
                    // match gives 0. Integer division drops the odd unit.
                    if (pltLeft == left || (Math.abs(pltLeft - left) < 10) && pltRight > right) {
                        offsetX = modelW - xWidth;
                        offsetX = offsetX / 2;
                    } else if (pltRight == right || (Math.abs(pltRight - right) < 10) && left > pltLeft) {
                        offsetX = xWidth - modelW;
                        offsetX = offsetX / 2;
                    } else {
                        offsetX = 0;
                    }

                    // Same rule on the vertical axis, pairing the model's top bound with the
                    // lowest frame line and its bottom bound with the highest.
                    if (pltTop == bottom || (Math.abs(pltTop - bottom) < 10) && pltBottom > top) {
                        offsetY = modelH - yHeight;
                        offsetY = offsetY / 2;
                    } else if (pltBottom == top || (Math.abs(pltBottom - top) < 10) && bottom > pltTop) {
                        offsetY = yHeight - modelH;
                        offsetY = offsetY / 2;
                    } else {
                        // A gap of exactly 40 or 80 between the frame and the model edge is folded
                        // in. With modelH 6400, yHeight 6000 and a gap of 40, offsetY = 6400 -
                        // 6040 = 360. Since 40 is not above 360, offsetY becomes (40 - 360) / 2 =
                        // -160.
                        int width = bottom - pltTop;
                        if ((width == 40 || width == 80) && pltBottom > top) {
                            offsetY = modelH - (yHeight + width);
                            if (width > offsetY) {
                                offsetY = offsetY - width;
                                offsetY = offsetY / 2;
                            } else {
                                offsetY = width - offsetY;
                                offsetY = offsetY / 2;
                            }
                        } else {
                            width = pltBottom - top;
                            if ((width == 40 || width == 80) && bottom > pltTop) {
                                offsetY = modelH - (yHeight + width);
                                if (width > offsetY) {
                                    offsetY = offsetY - width;
                                    offsetY = offsetY / 2;
                                } else {
                                    offsetY = width - offsetY;
                                    offsetY = offsetY / 2;
                                }
                            } else {
                                offsetY = 0;
                            }
                        }
                    }
                }
            }
            // Each fixed calibration outline is loaded, measured, moved to the origin and placed
            // by left or right calibration, then reloaded so its origin can be reset and its path
            // closed. outputBody keeps only the drawing commands, so the two marks can be joined
            // ahead of the model.
            cutCommandBuilder.load("IN;\nVS32,1;\nVS32,2;\nVS32,3;\nVS32,4;\nVS32,5;\nVS32,6;\nVS32,7;\nVS32,8;\nWU0;\nPW0.350,1;\nPW0.350,2;\nPW0.350,3;\nPW0.350,4;\nPW0.350,5;\nPW0.350,6;\nPW0.350,7;\nPW0.350,8;\nLT;\nSP1;\nPU-1918 -152;\nPD-1900 -152;\nPD-1752 -152;\nPD-1728 -156;\nPD-1709 -169;\nPD-1696 -188;\nPD-1691 -212;\nPD-1696 -235;\nPD-1709 -255;\nPD-1728 -268;\nPD-1752 -272;\nPD-2083 -272;\nPD-2106 -268;\nPD-2125 -255;\nPD-2138 -235;\nPD-2143 -212;\nPD-2138 -188;\nPD-2125 -169;\nPD-2106 -156;\nPD-2083 -152;\nPD-1918 -152;\nPD-1904 -178;\nSP0;");
            cutCommandBuilder.measure();
            cutCommandBuilder.moveTo(PltGenerator.originX, PltGenerator.originY);
            cutCommandBuilder.leftCalibration(4400, 8000);
            String leftCalibrationPlt = cutCommandBuilder.output();
            cutCommandBuilder.load(leftCalibrationPlt);
            cutCommandBuilder.measure();
            cutCommandBuilder.resetOrigin();
            cutCommandBuilder.usePath(cutCommandBuilder.closedPath());
            leftCalibrationPlt = cutCommandBuilder.outputBody();
            cutCommandBuilder.load("IN;\nVS32,1;\nVS32,2;\nVS32,3;\nVS32,4;\nVS32,5;\nVS32,6;\nVS32,7;\nVS32,8;\nWU0;\nPW0.350,1;\nPW0.350,2;\nPW0.350,3;\nPW0.350,4;\nPW0.350,5;\nPW0.350,6;\nPW0.350,7;\nPW0.350,8;\nLT;\nSP1;\nPU-1930 123;\nPD-1894 123;\nPD-1640 123;\nPD-1617 118;\nPD-1598 105;\nPD-1585 86;\nPD-1580 63;\nPD-1580 63;\nPD-1585 39;\nPD-1598 20;\nPD-1617 7;\nPD-1640 2;\nPD-2131 2;\nPD-2155 7;\nPD-2174 20;\nPD-2187 39;\nPD-2192 63;\nPD-2192 63;\nPD-2187 86;\nPD-2174 105;\nPD-2155 118;\nPD-2131 123;\nPD-1930 123;\nPD-1907 93;\nSP0;");
            cutCommandBuilder.measure();
            cutCommandBuilder.moveTo(PltGenerator.originX, PltGenerator.originY);
            cutCommandBuilder.rightCalibration(4400, 8000);
            String rightCalibrationPlt = cutCommandBuilder.output();
            cutCommandBuilder.load(rightCalibrationPlt);
            cutCommandBuilder.measure();
            cutCommandBuilder.resetOrigin();
            cutCommandBuilder.usePath(cutCommandBuilder.closedPath());
            rightCalibrationPlt = cutCommandBuilder.outputBody();
            // The model is reloaded after the calibration marks. Traceless mode flips it with
            // flip(1, 0) and passes -offsetX, while positioning film keeps offsetX as computed.
            // The output starts with "IN;", then the left mark, the right mark and the built
            // model.
            cutCommandBuilder.load(s);
            cutCommandBuilder.measure();
            cutCommandBuilder.moveTo(PltGenerator.originX, PltGenerator.originY);
            if (settings.isBusy && settings.openAuto) {
                cutCommandBuilder.flip(1, 0);
            }
            long bx = PltGenerator.pathHeight, by = PltGenerator.pathWidth;
            if (settings.isLocked && settings.openPositioningFilm) {
                cutCommandBuilder.centerWithOffset(bx, by, 4400, 8000, offsetX, offsetY);// center
            } else if (settings.isBusy && settings.openAuto) {
                cutCommandBuilder.centerWithOffset(bx, by, 4400, 8000, -offsetX, offsetY);
            }
            cutCommandBuilder.usePath(cutCommandBuilder.optimizedPath());
            outputData = "IN;" + leftCalibrationPlt + rightCalibrationPlt + cutCommandBuilder.build(true);
        } else {
            outputData = buildCutData(s);
        }
        // Whatever branch ran, the wait dialog is closed before the file is written.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // file1 is deleted and rewritten with the platform default charset. Only a successful
        // write posts message 10, which sends the file; on an I/O error nothing is sent.
        String str = filesDirPath + "/file1";
        File file = new File(str);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fout;
        try {
            fout = new FileOutputStream(file);
            byte[] bytes = outputData.getBytes();
            fout.write(bytes);
            fout.close();
            Message ms = new Message();
            ms.what = 10;
            messageHandler.sendMessage(ms);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
