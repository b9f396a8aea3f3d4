package com.ixderex.pt4cut;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.base.common.util.NetUtil;
import app.download.core.DownloadTask;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.AppSettings;
import app.plot.LocalHttpServer;
import app.plot.UiHelper;
import app.print.control.PrinterBase;
import app.print.control.PrinterStatus;
import app.qrcode.QrCodeEncoder;
import app.ui.dialog.BottomPopup;
import app.ui.dialog.CancelableTask;
import app.ui.dialog.EnterIpDialog;
import app.ui.listener.CancelDialogTask;
import app.ui.listener.CanonCallbackAdapter;
import app.ui.listener.CanonLayoutListener;
import app.ui.listener.CanonPicSaveRunnable;
import app.ui.listener.CanonPicSelectListener;
import app.ui.listener.CanonPicTarget;
import app.ui.listener.CanonPrintCallback;
import app.ui.listener.CanonUploadTask;
import app.ui.listener.CustomPicCanonAddPrinterTask;
import app.ui.listener.CustomPicCanonCancelListener;
import app.ui.listener.CustomPicCanonLoadTarget;
import app.ui.listener.CustomPicIpConfirmListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.util.WifiAdmin;

import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDevice;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintDeviceBase;
import jp.co.fenrovex.android.print.ij.sdk.CanonPrintJob;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Canon inkjet printing of a custom picture (started from the back-film "select print" dialog).
 * The picture comes from the camera, the album, the online gallery or the phone-side upload server;
 * it is dragged/zoomed over the template, composed by CanonPicSaveRunnable and printed through the
 * Canon stack. Printers are found by discovery (message 1024) or entered by IP (pref printIp).
 * The Canon SDK classes load a native library when first initialised, so they are touched only
 * after the user asks for a search, a connection or a print.
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class CustomPicCanonActivity extends AppCompatActivity implements View.OnClickListener,
        ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {

    public static final String PICTURES_DIR = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    public MembraneDataCutInfo cutInfo;
    public CanonHandler handler;
    public UiHelper toastHelper;
    public Dialog progressDialog;
    public CancelableTask codeDialog;
    public LocalHttpServer uploadServer;
    public TextView ipTextView;
    public ImageView mainImageView, previewImageView;
    public Bitmap sourceBitmap, printBitmap, originalBitmap;
    public int frameWidth, previewHeight, rotation;
    public float scaleX, scaleY, lastScale, displayScale, cropRatio, baseWidth, baseHeight;
    public Uri selectedUri;
    public String photoPath;
    public List<PrinterItem> printers = new ArrayList<>();
    public CanonPrintDeviceBase printDevice;
    public CanonPrintJob printJob;
    public boolean searching;
    public boolean active = true;

    /** Touch state: screenMatrix moves the picture on screen, viewMatrix replays it in print pixels. */
    public Matrix screenMatrix = new Matrix(), savedMatrix = new Matrix();
    public Matrix viewMatrix, savedViewMatrix = new Matrix();
    public PointF startPoint = new PointF(), printPoint = new PointF();
    public float startDistance;
    public int touchMode;

    /** A found printer and the last status it reported. */
    public static class PrinterItem {
        public final CanonPrintDeviceBase device;
        public PrinterStatus status;

        public PrinterItem(CanonPrintDeviceBase device, PrinterStatus status) {
            this.device = device;
            this.status = status;
        }

        @Override
        public String toString() {
            return status == null ? device.getName() : device.getName() + " (" + status.status + ")";
        }
    }

    /** Discovery callback: each printer is added on the UI thread. */
    public static class SearchCallback extends PrinterBase {
        public final CustomPicCanonActivity activity;

        public SearchCallback(CustomPicCanonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void notifyAdd(CanonPrintDeviceBase device) {
            activity.runOnUiThread(new CustomPicCanonAddPrinterTask(this, device));
        }

        @Override
        public void notifyDiscoveryFinished(boolean finished) {
            activity.searching = false;
            activity.handler.sendEmptyMessage(1025);
        }
    }

    /** Connects to the printer at the entered IP (AppSettings.defaultText) off the UI thread. */
    public static class Worker implements Runnable {
        public final CustomPicCanonActivity owner;

        public Worker(CustomPicCanonActivity owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            CanonPrintDeviceBase device = null;
            try {
                device = CanonPrintDeviceBase.createFromAddress(owner.getApplicationContext(),
                        InetAddress.getByName(AppSettings.getInstance().defaultText));
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.runOnUiThread(new CancelDialogTask(this));
            owner.handler.sendMessage(owner.handler.obtainMessage(1027, device));
        }
    }

    public static class CanonHandler extends Handler {
        public final WeakReference<CustomPicCanonActivity> activityRef;

        public CanonHandler(CustomPicCanonActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomPicCanonActivity activity = activityRef.get();
            if (activity == null || !activity.active) {
                return;
            }
            switch (msg.what) {
                case 10: // a picture arrived at the upload server
                    if (activity.codeDialog != null && activity.codeDialog.isShowing()) {
                        activity.codeDialog.dismiss();
                    }
                    activity.runOnUiThread(new CanonUploadTask(activity));
                    break;
                case 11: // preview measured: gallery picture, then the template image
                    if (!AppSettings.getInstance().labelPrefix.equals("")) {
                        activity.loadImage(AppSettings.getInstance().labelPrefix, true);
                    }
                    if (activity.cutInfo != null) {
                        Glide.with(activity.getApplicationContext()).asBitmap().load(activity.cutInfo.getModelUrl())
                                .into(new CanonPicTarget(activity));
                    }
                    break;
                case 1024: { // printer found
                    PrinterItem item = (PrinterItem) msg.obj;
                    item.device.execute(new CanonCallbackAdapter(item));
                    activity.toastHelper.showToast(item.device.getName());
                    break;
                }
                case 1025: // discovery finished
                    activity.cancelProgress();
                    if (activity.printers.isEmpty()) {
                        activity.toastHelper.showToast(activity.getString(R.string.show_result_tip7));
                    } else {
                        activity.showPrinterList();
                    }
                    break;
                case 1026: // print image saved
                    activity.print();
                    break;
                case 1027: // manual IP connection finished
                    if (msg.obj != null) {
                        bindPrintDevice(activity, (CanonPrintDeviceBase) msg.obj);
                        activity.toastHelper.showToast(activity.getString(R.string.bind_succ));
                    } else {
                        activity.toastHelper.showToast(activity.getString(R.string.tip_failed_operation));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    /** Template outline colouring: black and light pixels become transparent, the rest tintColor. */
    public static Bitmap tintBitmap(Bitmap inBitmap, int tintColor) {
        Bitmap bitmap = inBitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int color = bitmap.getPixel(x, y);
                if (color != 0) {
                    int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
                    boolean clear = (r == 0 && g == 0 && b == 0) || (r > 100 && g > 100 && b > 100);
                    bitmap.setPixel(x, y, clear ? 0 : tintColor);
                }
            }
        }
        return bitmap;
    }

    /** Makes device the print target and prepares a job with its initial settings. */
    public static void bindPrintDevice(CustomPicCanonActivity activity, CanonPrintDeviceBase device) {
        activity.printDevice = device;
        activity.ipTextView.setText(device.getName() + "   120mm*180mm");
        activity.printJob = activity.createPrintJob();
    }

    public static String getCachePathFor(CustomPicCanonActivity activity, Context context) {
        return activity.getCachePath(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        if (AppConfig.instance == null || AppConfig.instance.mode == -1) {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        setContentView(R.layout.activity_custom_canon);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        toastHelper = new UiHelper(this);
        handler = new CanonHandler(this);
        ipTextView = findViewById(R.id.tv_target_ip);
        mainImageView = findViewById(R.id.s5);
        previewImageView = findViewById(R.id.s4);
        int[] ids = {R.id.layout_back, R.id.layout_add, R.id.bt_select_print, R.id.bt_refresh, R.id.bt_cancel,
                R.id.bt_photo, R.id.bt_photo_gallery, R.id.bt_rotate_pic, R.id.bt_upload, R.id.bt_send_file};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        if (getIntent().getExtras() != null) {
            cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");
        }
        uploadServer = new LocalHttpServer(this, handler);
        try {
            uploadServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String ip = AppSettings.getInstance().defaultText;
        ipTextView.setText("IP:" + (ip.equals("0") ? "" : ip) + "   120mm*180mm");
        printJob = new CanonPrintJob();
        mainImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mainImageView.setOnTouchListener(this);
        mainImageView.setBackgroundColor(Color.WHITE);
        previewImageView.setScaleType(ImageView.ScaleType.MATRIX);
        previewImageView.getViewTreeObserver().addOnGlobalLayoutListener(new CanonLayoutListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_back) {
            AppSettings.getInstance().labelPrefix = "";
            finish();
        } else if (id == R.id.layout_add) {
            EnterIpDialog dialog = new EnterIpDialog(this);
            dialog.positiveButton.setOnClickListener(new CustomPicIpConfirmListener(this, dialog, dialog.ipEdit));
            dialog.negativeButton.setOnClickListener(new CustomPicCanonCancelListener(this, dialog));
            dialog.show();
        } else if (id == R.id.bt_select_print) {
            if (printers.isEmpty()) {
                searchPrinters();
            } else {
                showPrinterList();
            }
        } else if (id == R.id.bt_refresh) {
            searchPrinters();
        } else if (id == R.id.bt_cancel) {
            if (printJob != null && printJob.cancel()) {
                toastHelper.showToast(getString(R.string.tip_successful_operation));
            }
        } else if (id == R.id.bt_photo) {
            new BottomPopup(this, photoListener).show();
        } else if (id == R.id.bt_photo_gallery) {
            startActivity(new Intent(this, PhotoGalleryActivity.class));
        } else if (id == R.id.bt_rotate_pic && sourceBitmap != null) {
            rotation = (rotation + 90) % 360;
            Matrix m = new Matrix();
            m.setRotate(90);
            Bitmap rotated = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
            Glide.with(getApplicationContext()).asBitmap().load(rotated).into(new CustomPicCanonLoadTarget(this, rotation));
        } else if (id == R.id.bt_upload) {
            showUploadCode();
        } else if (id == R.id.bt_send_file) {
            if (printDevice == null) {
                toastHelper.showToast(getString(R.string.show_result_tip7));
                return;
            }
            v.setEnabled(false);
            progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_resource_loading) + "...", true);
            progressDialog.show();
            new Thread(new CanonPicSaveRunnable(this)).start();
        }
    }

    /** Starts the Canon discovery; found printers come back as message 1024, the end as 1025. */
    public final void searchPrinters() {
        printers.clear();
        if (CanonPrintDeviceBase.startDiscovery(getApplicationContext(), new SearchCallback(this))) {
            searching = true;
            progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_match_devices), true);
            progressDialog.show();
        }
    }

    public final void showPrinterList() {
        String[] names = new String[printers.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = printers.get(i).toString();
        }
        new AlertDialog.Builder(this).setItems(names, new CanonPicSelectListener(this)).show();
    }

    /** Connects to the printer at the saved IP (called by the IP dialog). */
    public final void connectPrinter() {
        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_match_devices), true);
        progressDialog.show();
        new Thread(new Worker(this)).start();
    }

    public final CanonPrintJob createPrintJob() {
        CanonPrintJob job = new CanonPrintJob();
        job.loadSettings(getApplicationContext(), printDevice);
        return job;
    }

    /** Prints the composed image: acquires the device and hands the job to its job handler. */
    public final void print() {
        CanonPrintDevice device = (CanonPrintDevice) printDevice;
        if (!device.tryAcquire()) {
            toastHelper.showToast(getString(R.string.show_state80));
            findViewById(R.id.bt_send_file).setEnabled(true);
            return;
        }
        CanonPrintCallback callback = new CanonPrintCallback(this);
        device.statusProvider = new DownloadTask(getApplicationContext());
        device.jobListener = callback;
        device.handler = new CanonPrintDevice.PrintJobHandler(getApplicationContext(), getMainLooper(), device,
                device.statusProvider, callback);
        printJob.file = new File(getCachePath(this) + "/svae_img.jpg");
        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_resource_loading) + "...", true);
        progressDialog.show();
        device.handler.sendMessage(device.handler.obtainMessage(5, printJob));
    }

    public final void cancelProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public final void showUploadCode() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String url = "http://" + new WifiAdmin(this).intToIp(wifi.getConnectionInfo().getIpAddress()) + ":8080";
        try {
            Bitmap code = new QrCodeEncoder(this, 240, url).encode();
            View layout = getLayoutInflater().inflate(R.layout.show_code_dialog, null);
            ((ImageView) layout.findViewById(R.id.iv_qrcode)).setImageBitmap(code);
            codeDialog = new CancelableTask(this, layout, R.style.MyDialogOne);
            codeDialog.setCancelable(true);
            codeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadImage(Object source, boolean loadFile) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(loadFile ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.DATA);
        rotation = 0;
        Glide.with(getApplicationContext()).asBitmap().load(source).apply(options)
                .apply(new RequestOptions().skipMemoryCache(true)).into(new CustomPicCanonLoadTarget(this, 0));
    }

    public View.OnClickListener photoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn1) {
                photoPath = PICTURES_DIR + "/" + System.currentTimeMillis() + ".jpg";
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                startActivityForResult(capture, 111);
            } else if (v.getId() == R.id.btn2) {
                Intent pick = new Intent(Intent.ACTION_PICK, null);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(pick, 110);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            File file = new File(photoPath);
            if (file.exists()) {
                loadImage(file, false);
            } else {
                toastHelper.showToast(getString(R.string.show_result_tip5));
            }
        } else if (requestCode == 110) {
            if (resultCode == RESULT_CANCELED || data == null) {
                toastHelper.showToast(getString(R.string.show_result_tip6));
            } else {
                loadImage(data.getData(), false);
            }
        }
    }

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

    /** Fits the template (baseWidth x baseHeight, times displayScale) into the preview, once. */
    @Override
    public boolean onPreDraw() {
        previewImageView.getViewTreeObserver().removeOnPreDrawListener(this);
        float fit = Math.min(previewImageView.getWidth() / baseWidth, previewImageView.getHeight() / baseHeight) * displayScale;
        Matrix matrix = new Matrix();
        matrix.postScale(fit, fit);
        matrix.postTranslate(Math.abs(previewImageView.getWidth() - baseWidth * fit) / 2,
                Math.abs(previewImageView.getHeight() - baseHeight * fit) / 2);
        previewImageView.setImageMatrix(matrix);
        return false;
    }

    /** Drag and pinch the picture; viewMatrix follows in print pixels (scaleX/scaleY per view pixel). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(screenMatrix);
                if (viewMatrix == null) {
                    viewMatrix = new Matrix(mainImageView.getImageMatrix());
                }
                savedViewMatrix.set(viewMatrix);
                startPoint.set(event.getX(), event.getY());
                printPoint.set(event.getX() * scaleX, event.getY() * scaleY);
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(screenMatrix);
                savedViewMatrix.set(viewMatrix);
                float dx = event.getX(0) - event.getX(1), dy = event.getY(0) - event.getY(1);
                startDistance = (float) Math.sqrt(dx * dx + dy * dy);
                touchMode = startDistance > 0 ? 2 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                screenMatrix.set(savedMatrix);
                viewMatrix.set(savedViewMatrix);
                if (touchMode == 1) {
                    screenMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    viewMatrix.postTranslate((event.getX() - startPoint.x) * scaleX, (event.getY() - startPoint.y) * scaleY);
                } else if (touchMode == 2 && event.getPointerCount() > 1) {
                    float mx = event.getX(0) - event.getX(1), my = event.getY(0) - event.getY(1);
                    float zoom = (float) Math.sqrt(mx * mx + my * my) / startDistance;
                    screenMatrix.postScale(zoom, zoom, startPoint.x, startPoint.y);
                    viewMatrix.postScale(zoom, zoom, printPoint.x, printPoint.y);
                }
                break;
            default:
                touchMode = 0;
                break;
        }
        mainImageView.setImageMatrix(screenMatrix);
        return true;
    }

    public final String getCachePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir().getPath();
        }
        return context.getCacheDir().getPath();
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        if (!AppSettings.getInstance().labelPrefix.equals("") && previewHeight != 0) {
            loadImage(AppSettings.getInstance().labelPrefix, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (searching) {
            CanonPrintDeviceBase.cancelDiscovery();
            searching = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        uploadServer.stop();
        ActivityRegistry.getInstance().unregister(this);
        cancelProgress();
        handler.removeCallbacksAndMessages(null);
    }
}
