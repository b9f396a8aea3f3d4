/*
 * Screen for preparing a photo for a network printer. A picture from the camera, the gallery or a
 * stored path is loaded through Glide in loadPicture, kept as a 2244 px tall output copy and a
 * display copy, and can be rotated, dragged and pinched before sending. The printer IP reaches
 * AppSettings.defaultText from a scanned code result or a subnet probe, and is saved under
 * "printIp"; sending, print test and ink clearing all read it. Network, Bluetooth and timer
 * results arrive as Messages on MessageHandler, which updates dialogs, tips and the bound IP, but
 * only while isActive is true. onCreate wires the views and creates the handler, onResume
 * registers the Bluetooth watcher and reloads labelPrefix, and onStop and onDestroy undo that.
 */
package com.ixderex.pt4cut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.base.common.util.NetUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import app.ui.listener.UvPicTarget;
import app.ui.listener.UvLayoutListener;
import app.ui.listener.UvIpSetListener;
import app.ui.listener.CustomPicUvCancelListener;
import app.ui.listener.CustomPicUvMessageTask;
import app.ui.listener.CustomPicUvLoadTarget;
import app.ui.listener.PictureSaveTask;
import app.ui.listener.LoadUploadedPhotoTask;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.TimedFlag;
import app.plot.UiHelper;
import app.plot.ServerRequests;
import app.plot.CrashHandler;
import app.plot.PrinterManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.plot.AppSettings;
import app.plot.AppConfig;
import app.plot.ActivityRegistry;
import app.ui.dialog.BottomPopup;
import app.ui.dialog.EnterIpDialog;
import app.ui.dialog.CancelableTask;

import app.util.TextHelper;

import com.google.zxing.WriterException;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.util.WifiAdmin;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CustomAdapt for the screen-size adapter library, the click listener for every button
 * and check box wired in onCreate, a pre-draw listener that fits the template into previewImage,
 * and the touch listener that pans and pinches pictureImage.
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class CustomPicUvActivity extends AppCompatActivity implements CustomAdapt, View.OnClickListener, ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {
    // Resolved once when the class loads; the camera branch of photoClickListener writes each new
    // capture as <millis>.jpg under this folder.
    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public ImageView pictureImage, previewImage, sideImage;
    // ratioY and ratioX convert a touch movement on pictureImage into the coordinate space of
    // displayTouchMatrix; onTouch multiplies the y and x parts by them separately.
    public float ratioY;
    public float ratioX;
    public float pixelScale;
    public float cropScale;
    // Placeholder decoded from a drawable resource and shown in previewImage while a send is
    // running.
    public Bitmap blankBitmap;
    // Put back into previewImage when preview mode is switched off; while it is still null the
    // preview keeps showing the placeholder.
    public Bitmap originalBitmap;
    public RelativeLayout pictureContainer;
    public Button uploadButton; // 上传按钮
    public MembraneDataCutInfo cutInfo;// 要打印的文件的信息
    public TextView ipTextView;
    // sourceBitmap is the bitmap last delivered to loadPicture's callback and the input to
    // rotation; scaledBitmap is that image resized to 2244 px tall.
    public Bitmap sourceBitmap, scaledBitmap;
    public LinearLayout backLayout, addLayout; // 返回按钮布局、ip按钮布局
    public Button photoButton, photoGalleryButton, previewButton, sendFileButton, rotateButton;
    // Starts at zero; loadPicture scales the on-screen copy to this many pixels tall, so it needs
    // its real value before a picture arrives.
    public int targetHeight = 0; // 展示图片的高度
    // Extra multiplier applied in onPreDraw on top of the fit-to-view ratio; 1 makes the template
    // fill the view along its tighter side.
    public float displayScale;
    // scaledWidth and scaledHeight are the template's on-screen size computed in onPreDraw;
    // templateWidth and templateHeight are the template's own size that onPreDraw fits into
    // previewImage.
    public float scaledWidth, scaledHeight, templateWidth, templateHeight;
    public Matrix displayMatrix; // 展示的image使用的矩阵
    public Button autoGetButton, printTestButton, clearInkButton; // 自动获取按钮、打印测试按钮、清空墨水按钮
    public int pendingWidth = 0;
    public ViewGroup.LayoutParams layoutParams;
    public BluetoothDisconnectWatcher bleManager; // 蓝牙的管理工具类
    public String[] cameraPermissions = new String[]{Manifest.permission.CAMERA};
    public String photoPath;// 拍摄的照片保存的路径
    public String emptyText = "";
    public String pendingPath;
    public PrinterManager printerManager;
    public UiHelper tipManager;
    // Guards bt_send_file: while its active flag is set, further taps only show a busy tip instead
    // of starting another upload thread.
    public TimedFlag sendTask = new TimedFlag();
    // Reset to 0 whenever loadPicture delivers a new picture.
    public int rotation = 0; // 顺时针 0 -> 90 -> 180 -> 270
    public MessageHandler handler; // 消息处理器
    public Thread uploadThread; // 上传文件到打印机线程
    public WifiAdmin wifiAdmin; // wifi管理类
    public Dialog progressDialog; // 等待加载的对话框
    public Timer scanTimer; // 定时器
    public ServerRequests netSender = new ServerRequests(); // 网络请求工具类
    // MessageHandler drops every message while this is false, that is between onStop and the next
    // onResume, and after onDestroy.
    public boolean isActive = true; // 页面是否在前台
    // When true, a network-error message (what 12) leaves the loading dialog showing; the send
    // button sets it and the auto-detect button clears it.
    public boolean keepDialog = false; // 是否确保等待加载的对话框持续存在
    // Set by onDeviceConnected; the subnet scan loop checks it before each probe.
    public boolean ipFound = false; // 是否已经找到设备的ip
    // Delay in milliseconds (10 s) before the scan timer task first runs.
    public long scanTimeout = 1000 * 10; // 搜索ip的超时时间
    public CancelableTask codeDialog; // 二维码对话框
    public String candidateIp; // 扫描ip时所用的临时ip变量
    public String ipPrefix; // ip前缀
    public CheckBox reliefBox, hdPortraitBox; // 浮雕、高清人像 复选框
    public BottomPopup photoChooser; // 照片相册选项
    // baseMatrix holds pictureImage's matrix at gesture start and touchMatrix the matrix applied
    // while moving; each move rebuilds touchMatrix from baseMatrix so successive moves do not
    // compound.
    public Matrix baseMatrix = new Matrix(), touchMatrix = new Matrix();
    public PointF touchStart = new PointF();
    // 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch; set by onTouch on down events
    // and cleared by any up event.
    public int touchMode;
    // pointerSpacing is the finger distance when the second finger lands; touchScale is the
    // current distance divided by it, e.g. 150 px at the start and 300 px now gives 2.
    public float pointerSpacing, touchScale;
    // Parallel pair for the scaled coordinate space: savedDisplayMatrix is the gesture's start
    // state and displayTouchMatrix the live result, which carries over so the next gesture
    // continues from it.
    public Matrix savedDisplayMatrix = new Matrix(), displayTouchMatrix = new Matrix();
    public PointF scaleCenter = new PointF();
    // Only the first ACTION_DOWN seeds savedDisplayMatrix from the image matrix; later gestures
    // start from the previous displayTouchMatrix.
    public boolean firstTouch = true;
    // Toggled by bt_preview to switch previewImage between the placeholder and originalBitmap.
    public boolean previewShowing = false;
    // Mirrors the two mutually exclusive check boxes: true selects the HD portrait box, false the
    // relief box.
    public boolean hdPortrait = true;

    // AutoSize adaptation: with isBaseOnWidth returning false, the screen is laid out as if it
    // were 750 dp tall.
    @Override
    public float getSizeInDp() {
        return 750f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    // Ignores the requested value and always locks the screen to portrait, whoever makes the call.
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Checks app state, then sizes and wires the views, reads the print job extra and opens the
    // printer manager. Order matters: window settings come before setContentView, and views are
    // looked up before the listeners and sizes that use them.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps a focused field visible without resizing the layout, and the keyboard
        // stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        // 检查模型是否正常创建
        if (AppConfig.instance != null) {
            // A mode of -1, like a missing AppConfig, closes every registered activity and opens
            // the splash screen; finish only schedules the close, so the rest of onCreate still
            // runs.
            if (AppConfig.instance.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                this.finish(); // 关闭当前activity
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            this.finish(); // 关闭当前activity
        }
        setContentView(R.layout.activity_custom_uv);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        wifiAdmin = new WifiAdmin(this);
        tipManager = new UiHelper(this);
        // The handler is created before PrinterManager and the Bluetooth watcher, which both
        // receive it for posting results.
        handler = new MessageHandler(this);
        addLayout = findViewById(R.id.layout_add);
        uploadButton = findViewById(R.id.bt_upload);
        backLayout = findViewById(R.id.layout_back);
        photoButton = findViewById(R.id.bt_photo);
        previewButton = findViewById(R.id.bt_preview);
        photoButton = findViewById(R.id.bt_photo);
        sendFileButton = findViewById(R.id.bt_send_file);
        rotateButton = findViewById(R.id.bt_rotate_pic);
        photoGalleryButton = findViewById(R.id.bt_photo_gallery);
        autoGetButton = findViewById(R.id.bt_auto_get);
        printTestButton = findViewById(R.id.bt_print_test);
        clearInkButton = findViewById(R.id.bt_clear_ink);
        pictureContainer = findViewById(R.id.relativeLayout1);
        pictureImage = findViewById(R.id.s5);
        previewImage = findViewById(R.id.s4);
        sideImage = findViewById(R.id.s2); // 侧边图片
        ipTextView = findViewById(R.id.tv_target_ip);
        hdPortraitBox = findViewById(R.id.cb_hd_portrait);
        reliefBox = findViewById(R.id.cb_relief);
        // Sets the check boxes from hdPortrait so the two start in opposite states.
        if (hdPortrait) {
            hdPortraitBox.setChecked(true);
            reliefBox.setChecked(false);
        } else {
            reliefBox.setChecked(true);
            hdPortraitBox.setChecked(false);
        }
        // Fixed sizes: the 202 dp container holds the 176 dp picture and the 26 dp side strip (176
        // + 26 = 202), all 306 dp tall.
        layoutParams = pictureContainer.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 202);
        layoutParams.height = dpToPx(getApplicationContext(), 306);
        pictureContainer.setLayoutParams(layoutParams);
        layoutParams = pictureImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 176);
        layoutParams.height = dpToPx(getApplicationContext(), 306);
        pictureImage.setLayoutParams(layoutParams);
        layoutParams = previewImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 176);
        layoutParams.height = dpToPx(getApplicationContext(), 306);
        previewImage.setLayoutParams(layoutParams);
        layoutParams = sideImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 26);
        layoutParams.height = dpToPx(getApplicationContext(), 306);
        sideImage.setLayoutParams(layoutParams);
        addLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        photoGalleryButton.setOnClickListener(this);
        autoGetButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        sendFileButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        printTestButton.setOnClickListener(this);
        clearInkButton.setOnClickListener(this);
        hdPortraitBox.setOnClickListener(this);
        reliefBox.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            try {
                // If the extra is missing or is not a MembraneDataCutInfo, the exception is
                // swallowed and cutInfo stays null.
                cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");
            } catch (Exception e) {
            }
        }

        // An IOException from open is only logged; printerManager stays assigned, so onDestroy
        // still calls close.
        printerManager = new PrinterManager(this, handler);
        try {
            printerManager.open();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!AppSettings.getInstance().equals("0")) {
            // The label combines the stored printer IP with fixed media-size text.
            ipTextView.setText(TextHelper.builder("IP:").append(AppSettings.getInstance().defaultText).append("   190mm*120mm").toString());
        } else {
            ipTextView.setText("IP:   190mm*120mm");
        }

        // The MATRIX scale type makes each image follow setImageMatrix, which onTouch drives for
        // pictureImage and onPreDraw for previewImage.
        pictureImage.setDrawingCacheEnabled(true);
        pictureImage.setScaleType(ImageView.ScaleType.MATRIX);
        pictureImage.setOnTouchListener(this);
        pictureImage.setBackgroundColor(Color.WHITE);
        previewImage.setScaleType(ImageView.ScaleType.MATRIX);
        previewImage.setDrawingCacheEnabled(true);
        previewImage.getViewTreeObserver().addOnGlobalLayoutListener(new UvLayoutListener(this));
    }

    // Rounds to the nearest pixel: 202 dp at density 2.75 gives 555.5 + 0.5 = 556 px.
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // Handles three request codes: 0 carries scanned text that holds the printer address, 110 a
    // gallery pick, and 111 a camera capture written to photoPath.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                if (data != null) {
                    String scanResult = data.getStringExtra("result");
                    if (scanResult != null) {
                        // 绑定打印机，获取IP
                        int s_start = scanResult.indexOf("/") + 2;
                        int s_end = scanResult.lastIndexOf(":");
                        if (s_end < s_start) {
                            break;
                        }
                        String IP = scanResult.substring(s_start, s_end);
                        // The IP is stored in the shared settings, shown in the label and saved
                        // under "printIp", so later sends use it.
                        AppSettings.getInstance().defaultText = IP;
                        ipTextView.setText("IP:" + IP + "   190mm*120mm");
                        AppSettings.getInstance().defaultText = IP;
                        tipManager.saveValue(CustomPicUvActivity.this, "printIp", AppSettings.getInstance().defaultText);
                        Toast.makeText(CustomPicUvActivity.this, getString(R.string.bind_succ), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 110: { // 从照片库
                // A cancelled pick only shows a tip; any failure reading the returned Uri,
                // including missing result data, is caught and logged.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplication(), getString(R.string.show_result_tip6), Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // 获得图片的uri
                        Uri originalUri = data.getData();
                        // 根据URI文本加载图片
                        loadPicture(originalUri, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 111: { // 拍摄
                try {
                    // photoPath comes from the camera branch of photoClickListener, or from saved
                    // state if the activity was recreated while the camera was open.
                    File photo = new File(photoPath);
                    if (photo.exists()) {
                        loadPicture(photo, false);
                    } else {
                        Toast.makeText(this, getString(R.string.show_result_tip5), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    // Keeps photoPath across recreation so the capture result (code 111) can still find the file.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    // Dispatches every button and check box registered in onCreate by view id.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_add: {
                // The IP dialog's two buttons get separate listeners, each given this activity and
                // the dialog.
                final EnterIpDialog dialog = new EnterIpDialog(this);
                final EditText changeIp = dialog.ipEdit;
                UvIpSetListener ipSetListener = new UvIpSetListener(this, dialog, changeIp);
                dialog.positiveButton.setOnClickListener(ipSetListener);
                CustomPicUvCancelListener cancelListener = new CustomPicUvCancelListener(this, dialog);
                dialog.negativeButton.setOnClickListener(cancelListener);
                dialog.setTitle("IP:");// 显示对话框
                dialog.show();
                break;
            }
            case R.id.cb_hd_portrait:
                // The two boxes act like radio buttons: clicking either one sets hdPortrait and
                // forces the other box off.
                hdPortrait = true;
                hdPortraitBox.setChecked(true);
                reliefBox.setChecked(false);
                break;
            case R.id.cb_relief:
                hdPortrait = false;
                hdPortraitBox.setChecked(false);
                reliefBox.setChecked(true);
                break;
            case R.id.bt_photo: // 拍摄、照片按钮
                photoChooser = new BottomPopup(this, photoClickListener);
                photoChooser.show();
                break;
            case R.id.bt_photo_gallery: // 照片库按钮
                startActivity(new Intent(this, PhotoGalleryActivity.class));
                break;
            case R.id.layout_back:
                // Clearing labelPrefix stops onResume from loading that picture again the next
                // time this screen opens.
                AppSettings.getInstance().labelPrefix = "";
                finish();
                break;
            case R.id.bt_preview: {
                // The first tap shows the placeholder on a transparent background; the second
                // restores the tinted background and originalBitmap.
                if (!previewShowing) {
                    previewImage.setBackgroundColor(0);
                    previewImage.invalidate();
                    Bitmap emptyBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.empty1);
                    previewImage.setImageBitmap(emptyBitmap);
                    pictureImage.setBackgroundColor(Color.WHITE);
                    previewImage.invalidate();
                    pictureImage.invalidate();
                    previewShowing = true;
                } else {
                    pictureImage.setBackgroundColor(Color.WHITE);
                    previewImage.setBackgroundColor(Color.parseColor("#401C87C0"));
                    pictureImage.invalidate();
                    previewImage.invalidate();
                    if (originalBitmap != null) {
                        previewImage.setImageBitmap(originalBitmap);
                    }
                    previewShowing = false;
                }
                break;
            }
            case R.id.bt_rotate_pic: {
                if (sourceBitmap != null) {
                    // Cycles 0, 90, 180, 270, 0; the value is copied into finalRotation before the
                    // asynchronous load that receives it.
                    if (rotation != 270) {
                        rotation += 90;
                    } else {
                        rotation = 0;
                    }
                    final int finalRotation = rotation;
                    Bitmap bitmap1 = sourceBitmap;
                    // 顺时针旋转90度，并平移回画布内
                    Matrix matrix = new Matrix();
                    // Rotating 90 degrees about the centre pushes the image off the new canvas, so
                    // the translation is corrected to a total of (h, 0), mapping (x, y) to (h - y,
                    // x). For 400x300 the centre (200,150) gives a translation of (350,-50);
                    // postTranslate(300-350, 50) brings it to (300,0), and corner (400,300) lands
                    // at (0,400) on the 300x400 canvas.
                    matrix.setRotate(90, bitmap1.getWidth() / 2f, bitmap1.getHeight() / 2f);
                    float translateX = bitmap1.getHeight();
                    float[] matrixValues = new float[9];
                    matrix.getValues(matrixValues);
                    float translateY = 0 - matrixValues[Matrix.MTRANS_Y];
                    matrix.postTranslate(translateX - matrixValues[Matrix.MTRANS_X], translateY);
                    // Width and height swap for the rotated canvas.
                    Bitmap rotated = Bitmap.createBitmap(bitmap1.getHeight(), bitmap1.getWidth(), Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    Canvas canvas = new Canvas(rotated);
                    canvas.drawBitmap(bitmap1, matrix, paint);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The rotated bitmap is encoded as JPEG at quality 100 and loaded back through
                    // Glide as bytes, so CustomPicUvLoadTarget receives it asynchronously together
                    // with the new rotation.
                    rotated.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] bytes = stream.toByteArray();
                    Glide.with(getApplicationContext()).asBitmap().load(bytes).into(new CustomPicUvLoadTarget(this, finalRotation));
                }
                break;
            }
            case R.id.bt_send_file: {
                // Sending is refused while the stored IP equals "0".
                if (AppSettings.getInstance().defaultText.equals("0")) {
                    tipManager.showTip(getString(R.string.show_result_tip7));
                } else {
                    // keepDialog is set before the upload starts, so a network-error message
                    // leaves this loading dialog up.
                    if (!sendTask.active) {
                        keepDialog = true;
                        previewImage.setBackgroundColor(0);
                        previewImage.invalidate();
                        blankBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.empty1);
                        previewImage.setImageBitmap(blankBitmap);
                        pictureImage.setBackgroundColor(Color.WHITE);
                        previewImage.invalidate();
                        pictureImage.invalidate();
                        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_resource_loading) + "...", true);
                        progressDialog.show();
                        // The work runs off the UI thread in PictureSaveTask; activateFor(5000) is
                        // then called on the guard whose active flag is checked above.
                        uploadThread = new Thread(new PictureSaveTask(this));
                        uploadThread.start();
                        sendTask.activateFor(5000);
                    } else {
                        tipManager.showTip(getString(R.string.show_state80));
                    }
                }
                break;
            }
            case R.id.bt_upload: {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiinfo = wifiManager.getConnectionInfo();
                String URL = TextHelper.builder("http://").append(wifiAdmin.intToIp(wifiinfo.getIpAddress())).append(":8080").toString();
                if ("".equals(URL)) {
                    Toast.makeText(this, "没有输入任何内容，无法生成二维码", Toast.LENGTH_SHORT).show();
                    return;
                }
                app.qrcode.QrCodeEncoder generateQrCode = new app.qrcode.QrCodeEncoder(this, 240, URL);
                Bitmap qrCodeBitmap;
                try {
                    // If encoding throws WriterException, no dialog is shown.
                    qrCodeBitmap = generateQrCode.encode();
                    View dialogView = getLayoutInflater().inflate(R.layout.show_code_dialog, null);
                    ImageView imageQrCode = dialogView.findViewById(R.id.iv_qrcode);
                    codeDialog = new CancelableTask(this, dialogView, R.style.MyDialogOne);
                    codeDialog.setCancelable(true);
                    codeDialog.show();
                    imageQrCode.setImageBitmap(qrCodeBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.bt_auto_get: {
                // Resets the scan state; with keepDialog false, a network error can close the
                // matching dialog.
                keepDialog = false;
                ipFound = false;
                WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                String deviceIP = wifiAdmin.intToIp(wifiInfo.getIpAddress());
                // Without a dotted address there is no subnet to scan.
                if (deviceIP == null || deviceIP.indexOf(".") == -1) {
                    return;
                }
                // Any earlier scan timer is cancelled before a new one is scheduled; the task
                // first runs after scanTimeout (10 000 ms) and then every 1 ms until a reply
                // message cancels it.
                if (scanTimer != null) {
                    scanTimer.cancel();
                }
                scanTimer = new Timer();
                CustomPicUvMessageTask timerTask = new CustomPicUvMessageTask(this);
                scanTimer.schedule(timerTask, scanTimeout, 1);
                // Keeps everything up to and including the last dot, e.g. "a.b.c.d" becomes
                // "a.b.c.", and the loop appends hosts 1 to 255.
                ipPrefix = deviceIP.substring(0, deviceIP.lastIndexOf(".") + 1);
                progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_match_devices), true);
                progressDialog.show();
                // 逐个尝试同网段的地址，直到找到设备
                for (int hostIndex = 1; hostIndex < 256; ++hostIndex) {
                    // Probes each host in turn and stops early once ipFound is set. Each probe
                    // targets port 8090 at /rest/connect with request code 16, the same number
                    // MessageHandler treats as an auto-detect reply.
                    if (ipFound) {
                        break;
                    }
                    candidateIp = ipPrefix;
                    candidateIp = candidateIp + String.valueOf(hostIndex);
                    ServerRequests netSender = this.netSender;
                    MessageHandler messageHandler = this.handler;
                    int checkConnectionHttpType = AppSettings.getInstance().serverLine;
                    String checkIp = candidateIp;
                    try {
                        String connectUrl = "http://" + checkIp + ":8090/rest/connect";
                        JSONObject params = new JSONObject();
                        params.put("url", connectUrl);
                        params.put("ip", checkIp);
                        netSender.sendRequest(messageHandler, checkConnectionHttpType, 16, params.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.bt_print_test: {
                // Needs a non-empty stored IP, otherwise a tip asks for IP detection. The request
                // sends type "2" with that IP and reuses the shared loading dialog.
                if (AppSettings.getInstance().defaultText != null && AppSettings.getInstance().defaultText.length() > 0) {
                    progressDialog = NetUtil.createLoadingDialog(CustomPicUvActivity.this, getString(R.string.show_state35) + "...", true);
                    progressDialog.show();
                    ServerRequests netSender = CustomPicUvActivity.this.netSender;
                    MessageHandler messageHandler = CustomPicUvActivity.this.handler;
                    int httpType = AppSettings.getInstance().serverLine;
                    String ip = AppSettings.getInstance().defaultText;
                    netSender.reportDeviceIp(messageHandler, httpType, "2", ip);
                } else {
                    tipManager.showTip(getString(R.string.tip_auto_check_ip));
                }
                break;
            }
            case R.id.bt_clear_ink: {
                // Same flow as the print test, but with type "1".
                if (AppSettings.getInstance().defaultText != null && AppSettings.getInstance().defaultText.length() > 0) {
                    progressDialog = NetUtil.createLoadingDialog(CustomPicUvActivity.this, getString(R.string.show_state35) + "...", true);
                    progressDialog.show();
                    ServerRequests netSender = CustomPicUvActivity.this.netSender;
                    MessageHandler messageHandler = CustomPicUvActivity.this.handler;
                    int httpType = AppSettings.getInstance().serverLine;
                    String ip = AppSettings.getInstance().defaultText;
                    netSender.reportDeviceIp(messageHandler, httpType, "1", ip);
                } else {
                    tipManager.showTip(getString(R.string.tip_auto_check_ip));
                }
                break;
            }
        }
    }

    // Handles the two choices of the BottomPopup created for bt_photo.
    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn1: {// 拍照
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断手机是否安装sd卡
                        // A timestamped path keeps captures from overwriting each other; the empty
                        // file is created up front, and its path is also registered with
                        // MediaStore below.
                        photoPath = picturesDir + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                        File photo = new File(photoPath);
                        if (!photo.exists()) {
                            try {
                                photo.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File output = new File(photoPath);
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, output.getAbsolutePath());
                        // 只有获得相机权限时才启动拍照
                        if (ContextCompat.checkSelfPermission(CustomPicUvActivity.this, cameraPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            // The camera writes to the Uri returned by MediaStore insert; without
                            // camera permission nothing starts, and no permission is requested
                            // here.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
                            startActivityForResult(intent, 111);
                        }
                    } else {
                        Toast.makeText(CustomPicUvActivity.this, "No SD Card!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case R.id.btn2: {// 从相册文件夹中获取图片
                    // The result returns to onActivityResult with request code 110.
                    Intent photo = new Intent(Intent.ACTION_PICK, null);
                    photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photo, 110);// 采用ForResult打开
                    break;
                }
            }
        }
    };

    // With isActive false and queued messages removed, late results do nothing, and cancelling the
    // scan timer stops it from posting more.
    @Override
    public void onDestroy() {
        super.onDestroy();
        printerManager.close();
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
    }

    // Back finishes the screen directly and consumes the key; unlike the back layout, it leaves
    // labelPrefix unchanged.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Fits the template into previewImage once, then unregisters itself. The scale is
    // min(viewW/templateW, viewH/templateH) x displayScale, and the result is centred. Example:
    // view 500x900, template 1000x1500, displayScale 1: ratios 0.5 and 0.6, scale 0.5, size
    // 500x750, offset (0, 75). Returning false cancels the current drawing pass.
    @Override
    public boolean onPreDraw() {
        if (CustomPicUvActivity.this.previewImage != null) {
            CustomPicUvActivity.this.previewImage.getViewTreeObserver().removeOnPreDrawListener(this);
            CustomPicUvActivity.this.displayMatrix = new Matrix();
            float previewViewWidth = previewImage.getWidth();
            float previewViewHeight = previewImage.getHeight();
            float widthRatio = previewViewWidth / templateWidth;
            float heightRatio = previewViewHeight / templateHeight;
            float displayScale = this.displayScale;
            float scaleFactor = Math.min(widthRatio * displayScale, heightRatio * displayScale);
            CustomPicUvActivity.this.scaledWidth = (int) (templateWidth * scaleFactor);
            CustomPicUvActivity.this.scaledHeight = (int) (templateHeight * scaleFactor);
            CustomPicUvActivity.this.displayMatrix.postScale(scaleFactor, scaleFactor);
            // abs keeps the offset non-negative even when the scaled template is larger than the
            // view.
            CustomPicUvActivity.this.displayMatrix.postTranslate(Math.abs((float) CustomPicUvActivity.this.findViewById(R.id.s4).getWidth() - CustomPicUvActivity.this.scaledWidth) / 2f, Math.abs((float) CustomPicUvActivity.this.findViewById(R.id.s4).getHeight() - CustomPicUvActivity.this.scaledHeight) / 2f);
            CustomPicUvActivity.this.previewImage.setImageMatrix(CustomPicUvActivity.this.displayMatrix);
        }
        return false;
    }

    // The Bluetooth watcher is created and registered once per visible period; onStop unregisters
    // and nulls it, so this creates it again. A non-empty labelPrefix is reloaded with firstload
    // true.
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (bleManager == null) {
            bleManager = new BluetoothDisconnectWatcher(this, handler);
            bleManager.register();
        }
        if (!AppSettings.getInstance().labelPrefix.equals("")) {
            loadPicture(AppSettings.getInstance().labelPrefix, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        if (bleManager != null) {
            bleManager.unregister();
            bleManager = null;
        }
    }

    // Loads any source Glide accepts (a Uri, File or path string) as a bitmap and always skips the
    // memory cache. The disk cache keeps the source data normally, or the decoded resource when
    // firstload is true. The callback resets rotation and produces two copies: scaledBitmap for
    // output and a display copy shown in pictureImage.
    public final void loadPicture(Object path, boolean firstload) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestOptions options1 = new RequestOptions().skipMemoryCache(true);
        if (firstload) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        Glide.with(getApplicationContext()).asBitmap().load(path).apply(options).apply(options1).into(new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                TextHelper.logBitmap((Bitmap) resource, TextHelper.builder(""), "mBitmapHeight4==");
                /******************** 图片处理 ********************/
                sourceBitmap = (Bitmap) resource;
                rotation = 0;
                // 按2244像素的高度缩放原图
                float scaleFactor = (float) 2244 / (float) sourceBitmap.getHeight();
                // The output copy is always 2244 px tall: a 1122 px tall source gets a factor of
                // 2.0, and its width scales by the same factor.
                scaledBitmap = scaleBitmap(sourceBitmap, scaleFactor);
                // The display copy is scaled to targetHeight with the same uniform method.
                Bitmap showBitmap = scaleBitmap(sourceBitmap, (float) targetHeight / (float) sourceBitmap.getHeight());
                TextHelper.logBitmap(showBitmap, TextHelper.builder(""), "showBitmapHeight4==");
                pictureImage.setImageBitmap(showBitmap);
            }
        });
    }

    // Pans and pinches pictureImage through touchMatrix while mirroring the same gesture into
    // displayTouchMatrix, whose coordinates are the touch values multiplied by ratioX and ratioY.
    // The event is always reported as handled.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Stops parent views from intercepting the gesture, for example a scrolling container
            // taking over a drag.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts from the matrix currently on the view.
                    baseMatrix.set(pictureImage.getImageMatrix());
                    if (firstTouch) {
                        savedDisplayMatrix.set(baseMatrix);
                        firstTouch = false;
                    } else {
                        savedDisplayMatrix.set(displayTouchMatrix);
                    }
                    touchStart.set(event.getX(), event.getY());
                    // The pinch pivot for displayTouchMatrix is the first finger's position
                    // converted with the ratios.
                    scaleCenter.set(event.getX() * ratioX, event.getY() * ratioY);
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // On the second finger the gesture restarts from the current touchMatrix, so a
                    // pinch keeps any drag already applied.
                    baseMatrix.set(touchMatrix);
                    pointerSpacing = spacing(event);
                    savedDisplayMatrix.set(displayTouchMatrix);
                    touchMode = 2;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        touchMatrix.set(baseMatrix);
                        // Drag example: moving from (100,100) to (130,90) translates touchMatrix
                        // by (30,-10) and, with ratioX = ratioY = 2, displayTouchMatrix by
                        // (60,-20).
                        touchMatrix.postTranslate(event.getX() - touchStart.x, event.getY() - touchStart.y);
                        displayTouchMatrix.set(savedDisplayMatrix);
                        displayTouchMatrix.postTranslate((event.getX() - touchStart.x) * ratioX, (event.getY() - touchStart.y) * ratioY);
                    } else if (touchMode == 2) {
                        // Scale is relative to the spacing when the second finger landed and
                        // pivots on the first finger's start point, not on the midpoint.
                        touchScale = spacing(event) / pointerSpacing;
                        touchMatrix.set(baseMatrix);
                        touchMatrix.postScale(touchScale, touchScale, touchStart.x, touchStart.y);
                        displayTouchMatrix.set(savedDisplayMatrix);
                        displayTouchMatrix.postScale(touchScale, touchScale, scaleCenter.x, scaleCenter.y);
                    }
                    break;
            }

            // Applied after every event type, so a down or up event re-applies the last
            // touchMatrix.
            pictureImage.setImageMatrix(touchMatrix);
        } catch (IllegalArgumentException e) {
            // MotionEvent throws IllegalArgumentException for a pointer index out of range, such
            // as spacing reading pointer 1; the event is then skipped but still reported as
            // handled.
            e.printStackTrace();
        }
        return true;
    }

    // Returns a filtered copy scaled uniformly by ratio, e.g. 400x300 at 0.5 gives 200x150; a null
    // input gives null.
    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    // Uses the app's external cache directory when storage is mounted or built in, otherwise the
    // internal cache directory.
    public static String getCacheDirPath(CustomPicUvActivity activity, Context context) {
        String picPath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            // 外部存储可用 使用外部存储的缓存目录
            picPath = context.getExternalCacheDir().getPath();
        } else {
            // 外部存储不可用 使用内部存储的缓存目录
            picPath = context.getCacheDir().getPath();
        }
        return picPath;
    }

    // Receives printer, Bluetooth, network and timer results on the thread that created it, the UI
    // thread in onCreate. It holds the activity weakly and ignores messages when the activity is
    // gone or inactive, so results that arrive while the screen is in the background are lost, not
    // deferred.
    @SuppressLint("HandlerLeak")
    public static class MessageHandler extends Handler {
        public String lastMessage;
        public WeakReference<CustomPicUvActivity> activityRef;

        public MessageHandler(CustomPicUvActivity activity) {
            activityRef = new WeakReference<CustomPicUvActivity>(activity); // 防止内存泄漏
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }
            final CustomPicUvActivity activity = activityRef.get();
            if (activity == null || !activity.isActive)
                return;
            switch (msg.what) {
                case 0:
                    // what 0 and 1 record the Bluetooth state in the shared settings and show a
                    // tip.
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.tipManager.showTip(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.tipManager.showTip(activity.getString(R.string.tip_ble_connected));
                    break;
                case 6:
                    // Only the exact text "BREAK;" marks Wi-Fi as lost; other what-6 payloads are
                    // just kept in lastMessage.
                    lastMessage = (String) msg.obj;
                    if (lastMessage.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.tipManager.showTip(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                case 10: // 关闭二维码对话框
                    if (activity.codeDialog != null && activity.codeDialog.isShowing()) {
                        activity.codeDialog.dismiss();
                    }
                    // After the QR dialog closes, LoadUploadedPhotoTask runs on the UI thread with
                    // this activity.
                    activity.runOnUiThread(new LoadUploadedPhotoTask(activity));
                    break;
                case 11: { // 加载模型图片
                    // Reloads the labelPrefix picture if one is pending, then loads the model
                    // image from cutInfo's URL into a UvPicTarget.
                    if (!AppSettings.getInstance().labelPrefix.equals("")) {
                        if (AppSettings.getInstance().labelPrefix.length() > 0) {
                            activity.loadPicture(AppSettings.getInstance().labelPrefix, true);
                        }
                    }
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.getApplicationContext()).asBitmap();
                    requestBuilder.load(activity.cutInfo.getModelUrl());
                    requestBuilder.into(new UvPicTarget(activity));
                    break;
                }
                case 12:
                    // keepDialog decides whether a network error closes the loading dialog; the
                    // scan timer is stopped either way.
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        if (!activity.keepDialog) {
                            activity.progressDialog.dismiss();
                        }
                    }
                    if (activity.scanTimer != null) {
                        activity.scanTimer.cancel();
                        // purge removes the cancelled tasks from the timer's queue.
                        activity.scanTimer.purge();
                    }
                    activity.tipManager.showTip(activity.getString(R.string.tip_network_error));
                    break;
                case 13:
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.cancel();
                    }
                    activity.tipManager.showTip(activity.getString(R.string.tip_failed_operation));
                    break;
                case 14: { // 发送文件时收到服务器回传
                    // A null reply changes nothing. Otherwise the dialog closes, and a "type" of
                    // "success" shows the success tip while any other value shows the failure tip;
                    // unparsable JSON shows no tip.
                    String respData1 = (String) msg.obj;
                    if (respData1 != null) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                        try {
                            JSONObject json = new JSONObject(respData1);
                            String type1 = json.getString("type");
                            if (type1.equals("success")) {
                                activity.tipManager.showTip(activity.getString(R.string.tip_successful_operation));
                            } else {
                                activity.tipManager.showTip(activity.getString(R.string.tip_failed_operation));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 15: {
                    // A direct connect reply stops the scan timer and binds the printer only when
                    // the reply is non-null.
                    if (activity.scanTimer != null) {
                        activity.scanTimer.cancel();
                        activity.scanTimer.purge();
                    }
                    String respData = (String) msg.obj;
                    if (respData != null) {
                        onDeviceConnected(activity, respData);
                    }
                    break;
                }
                case 16: { // 自动获取ip
                    // A scan reply stops the timer and binds the printer from the reply text.
                    if (activity.scanTimer != null) {
                        activity.scanTimer.cancel();
                        activity.scanTimer.purge();
                    }
                    String respData2 = (String) msg.obj;
                    Log.e("CHECK_CONNECT_UV==", respData2);
                    onDeviceConnected(activity, respData2);
                    break;
                }
                case 17: { // 上传图片时收到服务器回传
                    // Upload replies are handled exactly like the send replies in case 14.
                    String respData3 = (String) msg.obj;
                    Log.e("UPLOAD_PIC==", respData3);
                    if (respData3 != null) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                        try {
                            JSONObject json = new JSONObject(respData3);
                            String type1 = json.getString("type");
                            if (type1.equals("success")) {
                                activity.tipManager.showTip(activity.getString(R.string.tip_successful_operation));
                            } else {
                                activity.tipManager.showTip(activity.getString(R.string.tip_failed_operation));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }

    // Binds the printer: closes the loading dialog, ends the scan loop through ipFound, then
    // stores, shows and saves the reply text itself under "printIp" as the printer IP.
    public static void onDeviceConnected(CustomPicUvActivity activity, String respData) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        activity.ipFound = true;
        AppSettings.getInstance().defaultText = respData;
        activity.ipTextView.setText("IP:" + respData + "   190mm*120mm");
        activity.tipManager.saveValue(activity, "printIp", respData);
        activity.tipManager.showTip(activity.getString(R.string.tip_match_devices_success));
    }

    // Distance between pointers 0 and 1, e.g. dx 90 and dy 120 give 150; the event needs at least
    // two pointers.
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    /**
     * 涉及到改色
     */
    public static Bitmap applyColorMask(Bitmap bitmap, int multiplier) {
        // Returns a mutable ARGB copy. Pixels equal to 0 stay as they are, pixels with red, green
        // and blue all 0 (any alpha) or all above 100 become transparent, and every other pixel
        // becomes the colour int multiplier. E.g. 0xFF808080 (128,128,128) is cleared, while
        // 0xFF204060 (red 32) is replaced.
        Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = bitmap2.getWidth();
        int height = bitmap2.getHeight();
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int pixel = bitmap2.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);
                if (pixel != 0) {
                    if (red == 0 && green == 0 && blue == 0) {
                        bitmap2.setPixel(x, y, 0);
                    } else if (red > 100 && green > 100 && blue > 100) {
                        bitmap2.setPixel(x, y, 0);
                    } else {
                        // The multiplier is written as the whole ARGB value, alpha included.
                        bitmap2.setPixel(x, y, multiplier);
                    }
                }
            }
        }
        return bitmap2;
    }
}
