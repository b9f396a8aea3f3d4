/*
 * Lets the user place a photo on a fixed print area, move, zoom and rotate it, then send it to a
 * printer found on the network or upload it through a local HTTP server reached by a QR code.
 * Images from the camera, the gallery or AppSettings.labelPrefix all pass through loadImage, which
 * keeps the source bitmap, a print-sized copy and a screen-sized copy. onTouch moves and scales
 * the on-screen copy and mirrors each change into baseMatrix in print coordinates. EPrintManager
 * search and print callbacks fill foundPrinters and open or close the shared progressDialog. The
 * HTTP server and Bluetooth watcher report back through PrintHandler, which drops messages while
 * activityVisible is false.
 */
package com.ixderex.pt4cut;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.ui.listener.CustomPicLayoutListener;
import app.ui.listener.PrinterSelectClickListener;
import app.ui.listener.CustomPicLoadCallback;
import app.ui.listener.PrintImageTask;
import app.ui.listener.UploadImageChecker;
import app.ui.listener.ImageLoadTarget;
import me.jessyan.autosize.internal.CustomAdapt;
import app.qrcode.QrCodeEncoder;
import app.base.common.util.NetUtil;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppRequestBuilder;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.CrashHandler;
import app.plot.LocalHttpServer;
import app.plot.TimedFlag;
import app.plot.UiHelper;
import app.ui.dialog.BottomPopup;
import app.ui.dialog.CancelableTask;
import app.print.control.PrinterStatus;

import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.IPrintListener;
import com.epson.isv.eprinterdriver.Ctrl.ISearchPrinterListener;
import com.google.zxing.WriterException;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.util.WifiAdmin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class CustomPicEsponActivity extends AppCompatActivity implements IPrintListener, ISearchPrinterListener, CustomAdapt, View.OnClickListener, ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {
    // Printer driver manager; onCreate fetches it, registers this activity for search and print
    // callbacks, and onDestroy releases its library.
    public EPrintManager printManager;
    public LinearLayout backLayout;
    // Printer picked in the selection dialog or restored from the saved state; searchPrinters sets
    // it to null before a new search.
    public EpsPrinter selectedPrinter;
    // One dialog field is shared by searching, printing and uploading, so whichever callback runs
    // last decides what is on screen, and each callback only cancels it if it is showing.
    public Dialog progressDialog;
    public RelativeLayout mainLayout;
    public TextView sizeText;
    public BottomPopup popupMenu;
    public Button photoButton, photoGalleryButton, sendFileButton, rotateButton, cancelButton, refreshButton, previewButton, uploadButton, selectPrintButton;

    public ImageView imageView;

    public ImageView previewImage;

    // 裁剪图
    public ImageView borderImageView;

    // Receives uploads and reports back through printHandler; started in onCreate and stopped in
    // onDestroy.
    public LocalHttpServer httpServer;

    // Every other part posts its results here, so messages are handled on the main thread this
    // handler was created on.
    public PrintHandler printHandler;

    // Both threads are interrupted and cleared in onDestroy; sendFileThread runs PrintImageTask
    // for the current print.
    public Thread searchThread, sendFileThread;

    // Target on-screen height for the preview bitmap; loadImage scales each image to this height,
    // so it must be set before an image loads.
    public int showHeight;
    public int viewWidth; public float scale, widthRatio; public Bitmap rotatedBitmap; public String savePath; // state of the listeners (preview width, fit scale, crop ratio, print image)

    public UiHelper messageHelper;

    // QR code dialog shown by the upload button; PrintHandler message 10 dismisses it once an
    // upload has arrived.
    public CancelableTask qrCodeDialog;

    public WifiAdmin wifiAdmin;


    public static class PrinterHolder {
        public PrinterStatus info;

        @Override
        public String toString() {
            // 无论 info 是否为空，都会抛出 NullPointerException
            if (info == null) {
                throw null;
            }
            throw null;
        }
    }


    // Handles the status codes posted by the server, the Bluetooth watcher and this activity, one
    // switch case per code.
    @SuppressLint("HandlerLeak")
    public static class PrintHandler extends Handler {
        public String lastMessage;
        /**
         * Held weakly so that pending messages do not keep a finished activity in memory.
         */
        public WeakReference<CustomPicEsponActivity> activityRef;

        public PrintHandler(CustomPicEsponActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The reference can be cleared at any time, so a message arriving after the activity
            // is gone does nothing.
            if (activityRef.get() == null) return;

            CustomPicEsponActivity activity = activityRef.get();

            // 若当前Activity不可见，不执行任何操作
            if (activity == null || !activity.activityVisible)
                return;

            // Codes 0 and 1 set the shared Bluetooth flag, 6 clears the Wi-Fi flag, 14 and 17
            // report an upload result, 10 checks a new upload, 11 reloads the label and model
            // images, and 13 reports a failure.
            switch (msg.what) {
                case 0:

                    // 蓝牙连接已关闭
                    AppSettings.getInstance().isBluetoothConnected = false;

                    activity.messageHelper.showToast(activity.getString(R.string.tip_ble_close));

                    break;
                case 1:

                    // 蓝牙连接使用中
                    AppSettings.getInstance().isBluetoothConnected = true;

                    activity.messageHelper.showToast(activity.getString(R.string.tip_ble_connected));

                    break;
                case 6:
                    lastMessage = (String) msg.obj;

                    // Only the exact text "BREAK;" counts as a lost link; any other text in a code
                    // 6 message is stored and otherwise ignored.
                    if (lastMessage.equals("BREAK;")) {
                        // WIFI通讯已中断。
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.messageHelper.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                case 17:
                    // The raw reply is kept in lastMessage, so later code can read the last text
                    // any case received.
                    lastMessage = (String) msg.obj;
                    Log.e("UPLOAD_PIC==", lastMessage);
                    if (lastMessage != null) {
                        // The loading dialog is closed before the reply is parsed, so it also
                        // closes when the JSON is malformed.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                        try {
                            // Only the "type" field is read: {"type":"success"} gives the success
                            // toast and any other value the failure toast. If "type" is missing,
                            // getString throws and the exception is only printed.
                            JSONObject jsonObject = new JSONObject(lastMessage);
                            String type = jsonObject.getString("type");
                            if (type.equals("success")) {
                                activity.messageHelper.showToast(activity.getString(R.string.tip_successful_operation));
                            } else {
                                activity.messageHelper.showToast(activity.getString(R.string.tip_failed_operation));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 10:
                    if (activity.qrCodeDialog != null && activity.qrCodeDialog.isShowing())
                        activity.qrCodeDialog.dismiss();
                    // UploadImageChecker is run on the UI thread after the QR dialog is gone.
                    activity.runOnUiThread(new UploadImageChecker(activity));
                    break;
                case 11:
                    // The label path is reloaded with isOriginal true, which selects the RESOURCE
                    // disk cache in loadImage.
                    if (!AppSettings.getInstance().labelPrefix.equals("")) {
                        if (AppSettings.getInstance().labelPrefix.length() > 0) {
                            activity.loadImage(AppSettings.getInstance().labelPrefix, true);
                        }
                    }

                    // The model image from membraneCutData is fetched as a bitmap and handed to
                    // ImageLoadTarget; membraneCutData is null if the intent carried no usable
                    // extra.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.getApplicationContext())
                            .asBitmap();

                    requestBuilder.load(activity.membraneCutData.getModelUrl());

                    requestBuilder.into(new ImageLoadTarget(activity));
                    break;
                case 13:
                    activity.messageHelper.showToast(activity.getString(R.string.tip_failed_operation));
                    break;
                case 14:
                    // Handled the same way as code 17, without the log line.
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.cancel();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(lastMessage);
                            String type = jsonObject.getString("type");
                            if (type.equals("success")) {

                                activity.messageHelper.showToast(activity.getString(R.string.tip_successful_operation));

                            } else {
                                activity.messageHelper.showToast(activity.getString(R.string.tip_failed_operation));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1024: {
                    // 无论 holder 是否为空，都会抛出 NullPointerException
                    PrinterHolder h = (PrinterHolder) msg.obj;
                    if (h != null) {
                        throw null;
                    }
                    throw null;
                }
                case 1025:
                    // Stops device discovery in the print SDK.
                    CanonPrintDeviceBase.cancelDiscovery();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @param context
     * @param dpValue 密度
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 194dp at density 2.0 gives
        // 388.5, cast to 388; at density 1.5, 291.5 gives 291.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * bitmap 按照目标大小进行缩放
     *
     * @param originBitmap  原始图片
     * @param scaleRatio 缩放比例
     * @return 缩放后的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap originBitmap, float scaleRatio) {
        // A null input gives null instead of throwing, so callers must check the result.
        if (originBitmap == null) {
            return null;
        }

        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        // The same factor is used on both axes, so the aspect ratio is kept; a 1000x1500 bitmap at
        // 0.5 becomes about 500x750.
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRatio, scaleRatio);

        //新生成图片
        return Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
    }

    // Static access to getCacheDirPath for code that only holds a reference to the activity.
    public static String getCacheDirOf(CustomPicEsponActivity activity, Context context) {
        return activity.getCacheDirPath(context);
    }

    // A Canon print job is created here and not stored in any field.
    public CustomPicEsponActivity() {
        // 创建 Canon 打印任务
        new CanonPrintJob();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏起软件盘，避免界面遮罩
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Registered so that finishAll can close this screen together with the others; onDestroy
        // unregisters it.
        ActivityRegistry.getInstance().register(this);

        AppConfig app = AppConfig.instance;
        if (app != null) {
            // When the app config is missing or its mode is -1, every registered activity is
            // finished and the splash screen is started instead.
            if(app.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(CustomPicEsponActivity.this, SplashActivity.class));
                CustomPicEsponActivity.this.finish();
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(CustomPicEsponActivity.this, SplashActivity.class));
            CustomPicEsponActivity.this.finish();
        }

        // 设置布局
        setContentView(R.layout.activity_custom_espon);

        // 爱普生加载
        printManager = EPrintManager.instance();
        printManager.initEscprLib(this);

        CrashHandler.getInstance().init(getApplicationContext(), this);

        NetUtil.setFitsSystemWindows(this, true);

        NetUtil.setTransparentBars(this);

        wifiAdmin = new WifiAdmin(this);

        messageHelper = new UiHelper(this);

        printHandler = new PrintHandler(this);

        // 打印设备
        printManager = EPrintManager.instance();

        // 注册设备搜索监听器
        printManager.addSearchListener(this);

        // 注册打印监听
        printManager.addPrintListener(this);

        // 上传按钮
        uploadButton = findViewById(R.id.bt_upload);

        // 返回按钮
        backLayout = findViewById(R.id.layout_back);

        // 照相机按钮
        photoButton = findViewById(R.id.bt_photo);

        // 预览按钮
        previewButton = findViewById(R.id.bt_preview);

        // 照相机按钮
        photoButton = findViewById(R.id.bt_photo);

        // 发送文件按钮
        sendFileButton = findViewById(R.id.bt_send_file);

        // 旋转图片按钮
        rotateButton = findViewById(R.id.bt_rotate_pic);

        // 打印图库
        photoGalleryButton = findViewById(R.id.bt_photo_gallery);

        // 选择打印机
        selectPrintButton = findViewById(R.id.bt_select_print);

        // 取消打印
        cancelButton = findViewById(R.id.bt_cancel);

        // 刷新图标
        refreshButton = findViewById(R.id.bt_refresh);

        // 背景图
        mainLayout =  findViewById(R.id.relativeLayout1);

        // 预览区域
        imageView = findViewById(R.id.s5);
        previewImage = findViewById(R.id.s4);
        borderImageView = findViewById(R.id.s2);

        sizeText = findViewById(R.id.tv_size);

        // The same layoutParams field is reused for four views. The image and preview areas are
        // 162dp wide and the border strip 32dp, which adds up to the 194dp container width, all
        // 290dp tall.
        layoutParams = mainLayout.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 194f);
        layoutParams.height = dpToPx(getApplicationContext(), 290f);
        mainLayout.setLayoutParams(layoutParams);

        layoutParams = imageView.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162f);
        layoutParams.height = dpToPx(getApplicationContext(), 290f);
        imageView.setLayoutParams(layoutParams);
        layoutParams = previewImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162f);
        layoutParams.height = dpToPx(getApplicationContext(), 290f);
        previewImage.setLayoutParams(layoutParams);

        layoutParams = borderImageView.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 32f);
        layoutParams.height = dpToPx(getApplicationContext(), 290f);

        borderImageView.setLayoutParams(layoutParams);

        // 返回按钮
        backLayout.setOnClickListener(this);

        // 图片库
        photoGalleryButton.setOnClickListener(this);

        // 选择打印机
        selectPrintButton.setOnClickListener(this);

        // 上传按钮
        uploadButton.setOnClickListener(this);

        // 照相机
        photoButton.setOnClickListener(this);

        // 预览
        previewButton.setOnClickListener(this);

        // 打印图像
        sendFileButton.setOnClickListener(this);

        // 旋转90度
        rotateButton.setOnClickListener(this);

        // 取消打印
        cancelButton.setOnClickListener(this);

        // 刷新打印机
        refreshButton.setOnClickListener(this);

        // 获取传递的 membraneData 参数
        if(getIntent().getExtras() != null) {
            // A missing or wrong-typed extra is ignored, which leaves membraneCutData null.
            try {
                // 获取传递的图片信息
                membraneCutData = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");

            } catch (Exception ex) {

            }
        }

        // 开启服务器端程序
        httpServer = new LocalHttpServer(this, printHandler);

        // If start throws, the error is only printed and the screen works without uploads.
        try {
            // 启动服务
            httpServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 尺寸显示
        sizeText.setText("180mm*120mm");

        // With a touch event, you can move the image or perform pinch-to-zoom operations.
        imageView.setDrawingCacheEnabled(true);
        // MATRIX scale type makes the view draw using the imageMatrix that onTouch sets, so drags
        // and pinches take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.setBackgroundColor(Color.WHITE);

        // 预览视图
        previewImage.setScaleType(ImageView.ScaleType.MATRIX);
        previewImage.setDrawingCacheEnabled(true);

        // 图层检测监听
        ViewTreeObserver viewTreeObserver = previewImage.getViewTreeObserver();
        // CustomPicLayoutListener receives this activity and runs once the preview is laid out.
        viewTreeObserver.addOnGlobalLayoutListener(new CustomPicLayoutListener(this));

        // 搜索打印机
        searchPrinters();
    }

    /**
     * 搜索打印机
     */
    public final void searchPrinters() {
        // A search runs only when the list is empty, so a second call while printers are listed
        // does nothing; the refresh button clears the list first so its search always runs.
        if (foundPrinters != null && foundPrinters.size() == 0) {

            // 先取消查找
            printManager.cancelFindPrinter();

            selectedPrinter = null;

            // 此前找到的打印机归零
            foundPrinters.clear();

            // Starts a new search with 20 as its argument; results arrive through onSearchBegin,
            // onFindPrinter and onSearchFinished.
            printManager.findPrinter(20);


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:

                //未选择图片
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplication(), getString(R.string.show_result_tip6), Toast.LENGTH_LONG).show();

                    return;
                }

                try {
                    // A null data intent makes this throw; the catch prints it and no image is
                    // loaded.
                    Uri uri = data.getData();

                    loadImage(uri,false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // The photo is read from PHOTO_CACHE_IMG_PATH, not from data. That field is saved in
            // onSaveInstanceState and restored in onRestoreInstanceState, so it survives a recreate.
            case PHOTO_REQUEST_CAREMA:
                try {

                    File picture = new File(PHOTO_CACHE_IMG_PATH);
                    if (picture.exists()) {
                        loadImage(picture,false);
                    } else {

                        Toast.makeText(this, getString(R.string.show_result_tip5), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    // Accepts any source Glide can load (Uri, File, path string, bytes). isOriginal switches the
    // disk cache from the raw data to the decoded result.
    public final void loadImage(Object imageType,boolean isOriginal) {
        RequestOptions headOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        // DiskCacheStrategy.NONE 表示不缓存任何内容
        // DiskCacheStrategy.DATA 表示只缓存原始图片
        // DiskCacheStrategy.RESOURCE 表示只缓存转换后的图片
        // DiskCacheStrategy.ALL 表示既缓存原始图片，也缓存转换后的图片
        // DiskCacheStrategy.AUTOMATIC 表示让Glide根据图片资源智能地选择使用哪一种缓存策略（默认选项）

        // 跳过内存缓存
        RequestOptions skipCache = new RequestOptions().skipMemoryCache(true);

        if(isOriginal) {
            headOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }

        // Skipping the memory cache means a reload of the same path or Uri decodes it again.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext())
                .asBitmap().load(imageType)
                .apply(headOptions)
                .apply(skipCache);

        requestBuilder.into(new SimpleTarget<Bitmap>(){

            // 成功的回调
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                Bitmap mBitmap = resource;
                Log.e("mBitmapHeight4==", "" + mBitmap.getHeight());

                sourceBitmap = mBitmap;
                // A new image starts unrotated, so the next rotate tap gives 90.
                rotationAngle = 0;

                // 通过原图比例进行缩放
                printBitmap = scaleBitmap(mBitmap, 2126f / ((float)mBitmap.getHeight()));

                // The on-screen copy uses the same rule with showHeight; with showHeight 580 the
                // same source becomes about 870x580.
                Bitmap showBitmap = scaleBitmap(mBitmap, (float) showHeight / ((float)mBitmap.getHeight()));

                Log.e("showBitmapHeight4==", "" + showBitmap.getHeight());

                // 调整显示图片的大小
                imageView.setImageBitmap(showBitmap);
            }
        });

    }

    /**
     * 按钮点击处理
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bt_upload:

                // 显示二维码
                Bitmap mBitmap;

                // 获得 WifiManager
                @SuppressLint("WifiManagerLeak")
                WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);

                //取得WifiInfo对象
                WifiInfo wifiInfo = wm.getConnectionInfo();

                // 得到WIFI地址
                String ipAddress = wifiAdmin.intToIp(wifiInfo.getIpAddress());

                // 重新组建路径
                ipAddress = "http://" + ipAddress + ":8080";

                String iv = ipAddress;

                if("".equals(iv)){
                    Toast.makeText(CustomPicEsponActivity.this, "没有输入任何内容，无法生成二维码", Toast.LENGTH_SHORT).show();
                }else{
                    QrCodeEncoder encoder = new QrCodeEncoder(this,240, iv);

                    try {
                        mBitmap = encoder.encode();

                        LayoutInflater factory = getLayoutInflater();

                        // 提示对话框
                        final View textEntryView = factory.inflate(R.layout.show_code_dialog, null);

                        ImageView ivCode = textEntryView.findViewById(R.id.iv_qrcode);

                        // The dialog is kept in qrCodeDialog so that PrintHandler can dismiss it
                        // when an upload arrives.
                        qrCodeDialog = new CancelableTask(CustomPicEsponActivity.this, textEntryView, R.style.MyDialogOne);

                        // 触摸手机可以退出
                        qrCodeDialog.setCancelable(true);

                        qrCodeDialog.show();

                        // The bitmap is set after show(), on the view that was inflated for the
                        // dialog.
                        ivCode.setImageBitmap(mBitmap);

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // 退出程序
            case R.id.layout_back:
                // Unlike the hardware back key, this path also empties the printer list and clears
                // labelPrefix, so the label image is not reloaded next time.
                foundPrinters.clear();
                AppSettings.getInstance().labelPrefix = "";
                finish();
                break;
            case R.id.bt_rotate_pic:

                if (sourceBitmap != null) {

                    // The angle cycles 0, 90, 180, 270 and back to 0, one step per tap.
                    if (rotationAngle != 270) {
                        rotationAngle += 90;
                    } else {
                        rotationAngle = 0;
                    }

                    int rotateAngle = rotationAngle;

                    Bitmap bitmap = sourceBitmap;

                    Matrix mMatrix = new Matrix();

                    float rotatePX = (float)bitmap.getWidth()/2f;
                    float rotatePY = (float)bitmap.getHeight()/2f;

                    // The rotation is 90 degrees about the centre. The matrix's translate values
                    // are then moved so the image lands exactly inside a bitmap with width and
                    // height swapped. For 400x300: the centre is (200,150), Y[2] is 350 and Y[5]
                    // is -50, so it is shifted by (-50,50), and the corner (0,0) maps to (300,0).
                    mMatrix.setRotate(90,rotatePX, rotatePY);

                    float[] Y = new float[9];

                    mMatrix.getValues(Y);
                    mMatrix.postTranslate(0-Y[2]+(float)bitmap.getHeight(), 0-Y[5]);

                    Bitmap rotateBitmap = Bitmap.createBitmap(bitmap.getHeight(),bitmap.getWidth(), Bitmap.Config.ARGB_8888);

                    Paint mPaint = new Paint();
                    Canvas canvas = new Canvas(rotateBitmap);

                    canvas.drawBitmap(bitmap, mMatrix, mPaint);

                    // The rotated bitmap is encoded as JPEG at quality 100 and loaded back through
                    // Glide, so CustomPicLoadCallback gets a decoded bitmap together with the new
                    // angle.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] bytes = stream.toByteArray();

                    CustomPicLoadCallback callback = new CustomPicLoadCallback(this, rotateAngle);

                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this.getApplicationContext())
                            .asBitmap().load(bytes);

                    requestBuilder.into(callback);
                }
                break;

            // 选择打印机
            case R.id.bt_select_print:
                // 弹出选择打印机提示
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.select_print));

                List<String> items = new ArrayList<>();
                // Names are added in list order, so the position clicked in the dialog is also the
                // index in foundPrinters; an empty list shows only the title.
                for (EpsPrinter printer : foundPrinters) {
                    String modelName = printer.getModelName();
                    items.add(modelName);
                }
                builder.setItems(items.toArray(new String[items.size()]),new PrinterSelectClickListener(this));
                builder.show();
                break;
            case R.id.bt_cancel:
                if (printManager != null)
                    printManager.cancelPrint();
                break;
            case R.id.bt_refresh:
                foundPrinters.clear();
                searchPrinters();

                break;

            case R.id.bt_photo:
                // The popup's two buttons are handled by buttonClickListener: camera or gallery.
                popupMenu = new BottomPopup(this, buttonClickListener);
                popupMenu.show();
                break;
            case R.id.bt_photo_gallery:
                startActivity(new Intent(this, PhotoGalleryActivity.class));
                break;
            case R.id.bt_preview:

                // Each tap switches between showing the empty placeholder and showing
                // previewBitmap on a translucent tinted background; previewEmptyShown records
                // which one is showing.
                if (!previewEmptyShown) {
                    previewImage.setBackgroundColor(Color.TRANSPARENT);
                    previewImage.invalidate();

                    Bitmap emptyPreview = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);

                    previewImage.setImageBitmap(emptyPreview);

                    // 底层白色
                    imageView.setBackgroundColor(Color.WHITE);

                    // 更新视图
                    previewImage.invalidate();
                    imageView.invalidate();

                    previewEmptyShown = true;
                } else {

                    imageView.setBackgroundColor(Color.WHITE);

                    previewImage.setBackgroundColor(Color.parseColor("#401C87C0"));

                    // 更新视图
                    imageView.invalidate();
                    previewImage.invalidate();

                    // If no preview has been built yet, only the background changes.
                    if (previewBitmap != null) {
                        previewImage.setImageBitmap(previewBitmap);
                    }

                    previewEmptyShown = false;
                }

                break;
            case R.id.bt_send_file:
                if (printManager == null) {
                    messageHelper.showToast(getString(R.string.show_result_tip7));
                } else {

                    // While sendStatus is active, a new tap only shows a toast, which stops a
                    // second print thread from starting.
                    if (sendStatus.active) {
                        messageHelper.showToast((getString(R.string.show_state80)));
                    } else {

                        previewImage.setBackgroundColor(Color.TRANSPARENT);

                        previewImage.invalidate();

                        // The preview is replaced with the empty placeholder before printing, and
                        // emptyBitmap keeps it.
                        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);

                        previewImage.setImageBitmap(emptyBitmap);

                        // 底层白色
                        imageView.setBackgroundColor(Color.WHITE);

                        // 更新视图
                        previewImage.invalidate();
                        imageView.invalidate();

                        // 打开一个线程进行打印
                        progressDialog = NetUtil.createLoadingDialog(CustomPicEsponActivity.this,
                                getString(R.string.tip_resource_loading) + "...", true);

                        progressDialog.show();

                        // 打印发送线程
                        sendFileThread = new Thread(new PrintImageTask(this));
                        sendFileThread.start();

                        // The flag is set for 5000 ms after the thread starts.
                        sendStatus.activateFor(5000);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 底部弹出菜单按钮点击监听器
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn1:

                    // 创建存放照片的文件
                    if ((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) {
                        PHOTO_CACHE_IMG_PATH = picturesDir +"/" +System.currentTimeMillis() + ".jpg";

                        File file = new File(PHOTO_CACHE_IMG_PATH);

                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // loadImageFromCamera reads PHOTO_CACHE_IMG_PATH, so the path must be set
                        // first.
                        loadImageFromCamera();
                    } else {
                        Toast.makeText(CustomPicEsponActivity.this, "No SD Card!", Toast.LENGTH_SHORT).show();
                    }

                    break;
                // 打开相册
                case R.id.btn2:
                    loadImageFromGallery();
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 先取消查找
        if (printManager != null) {
            // Stops any running search before the driver library is released below.
            printManager.cancelFindPrinter();
        }
        foundPrinters.clear();

        // 释放爱普生打印机
        printManager.releaseEscprLib(this);

        // 停止 nanoHttpd 服务器端
        if (httpServer != null) {
            httpServer.stop();
        }

        if (searchThread != null) {
            searchThread.interrupt();
            searchThread = null;
        }

        if (sendFileThread != null) {
            sendFileThread.interrupt();
            sendFileThread = null;
        }

        // 窗体从前台消失
        activityVisible = false;

        ActivityRegistry.getInstance().unregister(this);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

        Handler printHandler = this.printHandler;

        if(printHandler !=null){
            // Passing null removes every pending message and callback, so none runs after the
            // activity is gone.
            printHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; unlike the back layout it leaves foundPrinters and labelPrefix
        // as they are.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // One of the three TOUCH_MODE values: a one-finger drag, a two-finger zoom, or none.
    public int touchMode;
    public PointF startPoint = new PointF();
    // baseMatrix tracks the same moves as imageMatrix but in print coordinates, scaled by ratioX
    // and ratioY; savedBaseMatrix is its value when a gesture starts.
    public Matrix savedBaseMatrix = new Matrix();
    public Matrix baseMatrix = new Matrix();
    public float startDistance;
    public float scaleFactor;
    public float pinchScale;
    // The touch-down point converted to print coordinates, used as the zoom pivot for baseMatrix.
    public PointF scaledStartPoint = new PointF();
    public float ratioX;
    public float ratioY;
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_ZOOM = 2;
    public Bitmap previewBitmap, emptyBitmap, printBitmap, sourceBitmap;
    // firstTouch makes the first ACTION_DOWN seed baseMatrix from the view's current matrix; later
    // gestures continue from baseMatrix.
    public boolean previewEmptyShown = false, firstTouch = true;
    public boolean activityVisible = true;

    public Matrix previewMatrix;

    // 预览页面尺寸及缩放
    public float pageWidth;
    public float pageHeight;
    public float zoomBase;
    public float scaledPageWidth;
    public float scaledPageHeight;

    // 打印时每页返回的文件路径
    public String pageTitle;

    public BluetoothDisconnectWatcher bluetoothHelper;

    // Time-limited flag used by the send button to refuse a second print while one is starting.
    public TimedFlag sendStatus = new TimedFlag();

    // Filled by onFindPrinter as printers are reported, with no duplicate check, so a printer
    // reported twice is listed twice.
    public ArrayList<EpsPrinter> foundPrinters = new ArrayList<>();

    // Resolved once when the class is loaded; camera photo paths are built under it.
    public final static String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    // Camera output path; saved and restored with the instance state so the result can still be
    // found after a recreate.
    public String PHOTO_CACHE_IMG_PATH;

    // Request codes for the gallery and camera, matched in onActivityResult.
    public final static int PHOTO_REQUEST_GALLERY = 110;
    public final static int PHOTO_REQUEST_CAREMA = 111;

    /**
     * android 6.0获取动态权限
     */
    public String[] requiredPermissions = new String[]{Manifest.permission.CAMERA};

    @Override
    public void onResume() {
        super.onResume();

        activityVisible = true;

        // A watcher is registered on resume if absent and unregistered in onStop, so the two stay
        // paired.
        if (bluetoothHelper == null) {
            bluetoothHelper = new BluetoothDisconnectWatcher(this, printHandler);

            bluetoothHelper.register();
        }

        // A label path set elsewhere is reloaded every time the screen returns to the foreground.
        if (!AppSettings.getInstance().labelPrefix.equals("")) {
            loadImage(AppSettings.getInstance().labelPrefix, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Clearing the flag makes PrintHandler ignore the messages queued while the screen is
        // hidden.
        activityVisible = false;

        printHandler.sendEmptyMessage(1025);

        if (bluetoothHelper != null) {
            bluetoothHelper.unregister();
            bluetoothHelper = null;
        }
    }

    // selectedPrinter and the camera photo path survive recreation. On restore the printer is
    // pushed back into EPSetting, and its model name is shown.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("espon", "onSaveInstanceState()");
        outState.putParcelable("epPrinter", selectedPrinter);
        outState.putString("photoCacheImgPath", PHOTO_CACHE_IMG_PATH);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("espon", "onRestoreInstanceState()");


        // retain previously acquired printer
        //プリンタ型番表示
        selectedPrinter = savedInstanceState.getParcelable("epPrinter");
        PHOTO_CACHE_IMG_PATH = savedInstanceState.getString("photoCacheImgPath");

        // This runs after onStart, so onCreate has already searched with no printer selected.
        if (selectedPrinter == null) {
            sizeText.setText("180mm*120mm");
        } else {
            sizeText.setText(selectedPrinter.getModelName() + " 180mm*120mm");

            EPSetting.instance().setSelEpsPrinter(selectedPrinter);

        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Whatever orientation is requested, portrait is applied.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Keeps parent views from taking the gesture, so drags inside a scrolling parent reach
            // this view.
            v.getParent().requestDisallowInterceptTouchEvent(true);

            // event.getActionMasked()若只使用event.getAction()获取，则不能有效获取高8位的标示
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    savedImageMatrix.set(imageView.getImageMatrix());

                    if (firstTouch) {
                        // The first gesture starts baseMatrix from the view's matrix; later ones
                        // continue from the print-space matrix built so far.
                        savedBaseMatrix.set(savedImageMatrix);
                        firstTouch = false;
                    } else {
                        savedBaseMatrix.set(baseMatrix);
                    }

                    startPoint.set(event.getX(), event.getY());

                    // The touch point in print coordinates: with ratioX 5, a touch at x 40 becomes
                    // 200.
                    scaledStartPoint.set(event.getX() * ratioX, event.getY() * ratioY);
                    touchMode = TOUCH_MODE_DRAG;
                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = TOUCH_MODE_NONE;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // For a pinch, the stored imageMatrix field is the starting point, and the
                    // spacing between the two fingers is the base distance.
                    savedImageMatrix.set(imageMatrix);

                    startDistance = spacing(event);
                    savedBaseMatrix.set(baseMatrix);
                    touchMode = TOUCH_MODE_ZOOM;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = TOUCH_MODE_NONE;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_MODE_DRAG) {
                        imageMatrix.set(savedImageMatrix);
                        // The move is relative to the touch-down point, on top of the saved
                        // matrix, so it does not add up across events. A 10 px drag with ratioX 5
                        // moves baseMatrix by 50.
                        imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                        baseMatrix.set(savedBaseMatrix);
                        baseMatrix.postTranslate((event.getX() - startPoint.x) * ratioX,
                                (event.getY() - startPoint.y) * ratioY);
                    } else if (touchMode == TOUCH_MODE_ZOOM) {
                        // The scale factor is the current finger spacing over the starting
                        // spacing, for example 150/100 = 1.5. It pivots on the first finger's
                        // touch-down point rather than on the midpoint between the fingers.
                        pinchScale = spacing(event) / startDistance;
                        imageMatrix.set(savedImageMatrix);
                        imageMatrix.postScale(pinchScale, pinchScale, startPoint.x, startPoint.y);

                        baseMatrix.set(savedBaseMatrix);
                        baseMatrix.postScale(pinchScale, pinchScale, scaledStartPoint.x, scaledStartPoint.y);
                    }
                    break;
            }


            // 重置ImageView的ImageMatrix
            imageView.setImageMatrix(imageMatrix);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Returning true consumes every event, so later move and up events keep arriving here.
        return true;
    }

    @Override
    public boolean onPreDraw() {

        if (previewImage != null) {
            // The listener removes itself first, so the fitting runs once for each time it is
            // registered.
            previewImage.getViewTreeObserver().removeOnPreDrawListener(this);

            previewMatrix = new Matrix();

            float viewWidth = previewImage.getWidth();
            float viewHeight = previewImage.getHeight();

            // Uses the smaller axis ratio so the whole page fits. For a 300x600 view and a
            // 1000x1500 page with zoomBase 1, the ratios are 0.3 and 0.4; 0.3 gives a 300x450
            // page, centred by shifting it down 75.
            float zoomRatioX = (viewWidth / pageWidth) * zoomBase;
            float zoomRatioY = (viewHeight / pageHeight) * zoomBase;
            float finalZoomRatio = Math.min(zoomRatioX, zoomRatioY);

            scaledPageWidth = (int) (pageWidth * finalZoomRatio);
            scaledPageHeight = (int) (pageHeight * finalZoomRatio);

            previewMatrix.postScale(finalZoomRatio, finalZoomRatio);
            previewMatrix.postTranslate(Math.abs(findViewById(R.id.s4).getWidth() - scaledPageWidth) / 2f,
                    Math.abs(findViewById(R.id.s4).getHeight() - scaledPageHeight) / 2f);


            previewImage.setImageMatrix(previewMatrix);
        }

        // Returning false cancels the current draw pass, so the view is drawn again with the new
        // matrix.
        return false;
    }

    @Override
    public void onFindPrinter(EpsPrinter printer) {
        // The first printer found closes the search dialog while the search goes on.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        // 增加读取到的打印机
        foundPrinters.add(printer);
    }

    @Override
    public void onSearchBegin() {
        Log.i("onSearchBegin==","------");

        // A new loading dialog replaces the one in progressDialog without closing the old one.
        progressDialog = NetUtil.createLoadingDialog(CustomPicEsponActivity.this,
                getString(R.string.search_print) + "...", true);
        progressDialog.show();
    }

    @Override
    public void onSearchFinished(int result) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    @Override
    public void onPrintBegin() {
        // Print callbacks may arrive off the main thread, so the dialog is created on the UI
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {

                progressDialog = NetUtil.createLoadingDialog(CustomPicEsponActivity.this,
                        getString(R.string.show_state32) + "...", true);

                progressDialog.show();
            }
        });

    }

    @Override
    public String onPageBegin(int printedPages) {
        // Every page gets the same pageTitle value.
        return pageTitle;
    }

    @Override
    public boolean onPageFinished(int printedPages) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }

        int totalPages = EPSetting.instance().getTotalPages();

        // Compares the count of printed pages with EPSetting's total: with one page in total, the
        // call after page 1 returns true and the one after page 2 returns false.
        return printedPages <= totalPages;
    }

    @Override
    public void onPrintFinished(int result) {

        // Every result closes the loading dialog; three specific codes each also show their own
        // toast, and any other code only closes it.
        switch (result) {
            case 131073:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                messageHelper.showToast(getString(R.string.show_state52));
                break;
            case 131074:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                messageHelper.showToast(getString(R.string.show_result_tip2));

                break;
            case 131075:
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                messageHelper.showToast(getString(R.string.show_result_tip3));

                break;
            default:

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }

                break;
        }
    }

    @Override
    public void onPrintPause(int printerPaused, int printerError, EpsStatus status) { }

    @Override
    public void onPrintResume() { }

    @Override
    public void onCleaningTime(int status) { }

    @Override
    public void onPrintAutoContinue() { }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, the screen is scaled so its height matches 750dp of design
        // space.
        return 750f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /**
     * 从图库加载图片
     */
    private void loadImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // The result comes back in onActivityResult with PHOTO_REQUEST_GALLERY, and data carries
        // the picked Uri.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    /**
     * 从照相机加载图片
     */
    private void loadImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 指定照片存储路径
        File file = new File(PHOTO_CACHE_IMG_PATH);

        final ContentValues contentValues = new ContentValues(1);
        // A media store row is inserted with its DATA column set to the prepared path, and its Uri
        // is passed as EXTRA_OUTPUT, so the camera writes where onActivityResult later reads.
        contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());

        // Without the camera permission, nothing is launched and no message is shown.
        if (ContextCompat.checkSelfPermission(this, requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
            final Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);

            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        }
    }

    public static Bitmap recolorBitmap(Bitmap bitmap, int newColor) {
        // Works on a mutable ARGB_8888 copy, so the input bitmap is not changed.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = copy.getWidth();
        int height = copy.getHeight();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = copy.getPixel(x, y);
                int red = Color.red(pixel);
                int green = Color.green(pixel);
                int blue = Color.blue(pixel);

                // 跳过透明像素
                if (pixel != Color.TRANSPARENT) {
                    if (red == 0 && green ==0 && blue == 0) {
                        copy.setPixel(x, y, Color.TRANSPARENT); // 黑色设置为透明色
                    } else if (red > 100 && green > 100 && blue > 100) {
                        copy.setPixel(x, y, Color.TRANSPARENT); // 浅色设置为透明色
                    } else {
                        copy.setPixel(x, y, newColor); // 其余像素设置为新颜色
                    }
                }

            }
        }

        return copy;
    }

    public ViewGroup.LayoutParams layoutParams;

    public int lastZoomCount = 0;

    public float displayDegree;

    public Matrix imageMatrix = new Matrix();
    public Matrix savedImageMatrix = new Matrix();

    // Degrees of the latest rotation step, always 0, 90, 180 or 270; loadImage resets it to 0.
    public int rotationAngle = 0;

    public MembraneDataCutInfo membraneCutData;

    public static float spacing(MotionEvent event) {
        // Distance between the first two pointers: pointers at (0,0) and (3,4) give 5. The event
        // must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

    public final String getCacheDirPath(Context context) {
        // External cache is used when storage is mounted or cannot be removed; otherwise the app's
        // internal cache directory is used.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()) || !Environment.isExternalStorageRemovable() ? context
                .getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }
}
