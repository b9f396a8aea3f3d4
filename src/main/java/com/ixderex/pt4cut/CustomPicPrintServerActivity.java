/*
 * Lets the user load an image from the camera, the gallery or a stored path, place it on the left
 * preview pane with drag and pinch gestures, rotate it, and hand it to helper tasks that render
 * and send it to a print target whose IP is bound by QR scan or by probing the local /24 subnet.
 * Network replies, Bluetooth state changes and upload events arrive as numbered messages on
 * ResultHandler, which updates this activity's fields; those fields are public so the helper
 * classes built with this activity can reach them. onCreate must run first: it wires the views,
 * sizes the panes and starts LocalHttpServer with the handler. onResume and onStop pair the
 * watcher registration and toggle isActive, which gates message handling. onDestroy stops the
 * server, cancels the search timer, drops pending messages and interrupts the send thread.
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

import app.ui.listener.PrintServerPicTarget;
import app.ui.listener.ScaleLayoutListener;
import app.ui.listener.CustomPicPrintServerImageCallback;
import app.ui.listener.PrintServerTimeoutTask;
import app.ui.listener.UploadPhotoTask;
import app.ui.listener.SaveCanvasTask;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import app.plot.CrashHandler;
import app.plot.TimedFlag;
import app.plot.LocalHttpServer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.plot.ServerRequests;
import app.plot.AppSettings;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.UiHelper;
import app.ui.dialog.BottomPopup;
import app.ui.dialog.CancelableTask;
import com.google.zxing.WriterException;
import com.google.zxing.activity.CaptureActivity;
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
 * 局域网打印界面
 */

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class CustomPicPrintServerActivity extends AppCompatActivity implements CustomAdapt,
        View.OnClickListener, ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {

    // Resolved once when the class loads; camera captures are written under this directory as
    // "<currentTimeMillis>.jpg".
    public static final String PICTURES_DIR = Environment
            .getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath();

    // Filled from the "MEMBRANE_CUT_DATA" intent extra in onCreate and left null if the extra is
    // absent or the cast fails; message 11 reads its model URL.
    public MembraneDataCutInfo cutInfo;

    // Started in onCreate with resultHandler and stopped first thing in onDestroy.
    public LocalHttpServer cacheHelper;

    public float lastScale;

    // Set to the freshly loaded bitmap by loadImage; the rotate button always starts from this
    // bitmap.
    public Bitmap sourceBitmap;
    // Restored onto the right pane when the preview toggle switches back.
    public Bitmap previewBitmap;
    public Bitmap emptyBitmap;
    // Copy of the loaded image scaled so its height is exactly 2126 px, whatever the source size.
    public Bitmap scaledBitmap;

    // Cycles 0, 90, 180, 270, 0 on each rotate click and is reset to 0 whenever loadImage delivers
    // a new image.
    public int rotation = 0;

    // displayScale, baseWidth and baseHeight feed the fit-and-center calculation in onPreDraw.
    public float displayScale;
    public float baseWidth;
    public float baseHeight;
    // Multipliers that carry finger movement on the left pane over to the start matrices in
    // onTouch, so that second matrix pair moves by a scaled amount.
    public float scaleX;
    public float scaleY;

    // A new popup is built on every photo click, using cameraClickListener for its buttons.
    public BottomPopup photoHelper;
    // Shows toasts and stores preferences such as "printIp".
    public UiHelper toaster;
    // Non-null only between registration in onResume and the unregister in onStop.
    public BluetoothDisconnectWatcher sensorHelper;
    // Scratch reference reused in onCreate to resize four views one after another.
    public ViewGroup.LayoutParams layoutParams;

    // Adds 0.5 before the int cast so positive results round to nearest: 194 dp at density 2.75
    // gives 533.5 + 0.5 = 534.0, so 534 px.
    public static int dpToPx (Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // 图片颜色转换
    public static Bitmap tintBitmap(Bitmap inBitmap, int tintColor) {
        // Works on a mutable ARGB_8888 copy because setPixel needs a mutable bitmap; the input
        // bitmap is not changed.
        Bitmap mBitmap = inBitmap.copy(Bitmap.Config.ARGB_8888, true);

        final int INITIAL_COLOR = tintColor;
        final int inBmWidth = mBitmap.getWidth();
        final int inBmHeight = mBitmap.getHeight();

        // Reads and writes one pixel at a time, so the cost grows with width times height.
        for (int y = 0; y < inBmHeight; y += 1) {
            for (int x = 0; x < inBmWidth; x += 1) {
                int color = mBitmap.getPixel(x, y);
                int redValue = Color.red(color);
                int blueValue = Color.blue(color);
                int greenValue = Color.green(color);
                // Only the value 0 (fully transparent black) is skipped; a transparent pixel with
                // other RGB bits still goes through the checks below.
                if (color != 0x0) {
                    // Pure black RGB becomes transparent whatever its alpha.
                    if (redValue == 0 && blueValue == 0 && greenValue == 0) {
                        mBitmap.setPixel(x, y, 0x0);
                    } else if (redValue > 100 && blueValue > 100 && greenValue > 100) {
                        mBitmap.setPixel(x, y, 0x0);
                    } else {
                        mBitmap.setPixel(x, y, INITIAL_COLOR);
                    }
                }
            }
        }
        return mBitmap;
    }
    // Scales both axes by the same ratio with filtering; a 1000x1500 bitmap at ratio 0.5 comes
    // back 500x750, and a null input returns null.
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

    // Finger spacing captured when the second finger goes down; the pinch ratio is measured
    // against it.
    public float startDistance;
    // Current spacing divided by startDistance, for example 300 / 200 = 1.5.
    public float zoomScale;
    // savedMatrix holds the pane's matrix at gesture start and currentMatrix is what onTouch
    // applies to the left pane after each event.
    public Matrix savedMatrix = new Matrix();
    public Matrix currentMatrix = new Matrix();
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    public int touchMode = MODE_NONE;
    public PointF startPoint = new PointF();
    // Parallel matrix pair that follows the same gestures with deltas and pivot multiplied by
    // scaleX and scaleY; it carries over between gestures instead of being re-read from the view.
    public Matrix startSavedMatrix = new Matrix();
    public Matrix startCurrentMatrix = new Matrix();
    // Down point multiplied by scaleX and scaleY, used as the zoom pivot of the start matrix pair.
    public PointF midPoint = new PointF();
    // Euclidean distance between pointers 0 and 1, so the event must hold two pointers; points
    // (0,0) and (3,4) give 5.
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Toggled by the preview button; true while the right pane shows the placeholder image.
    public boolean previewShown = false;

    // Set true when a send starts and false when an auto search starts; while true, a
    // network-error message leaves the progress dialog open.
    public boolean isCaching = false;
    // Saved and restored with the instance state so the camera result can still find its file
    // after the activity is recreated.
    public String photoPath;

    public LinearLayout addLayout;
    public Button uploadButton;
    public LinearLayout backLayout;
    public Button previewButton;
    public Button photoButton;
    public Button sendFileButton;
    public Button rotatePicButton;
    public Button galleryButton;
    public Button autoGetButton;

    public ImageView leftImage;
    public ImageView rightImage;
    public ImageView dividerImage;
    public RelativeLayout mainLayout;

    // loadImage scales the shown bitmap to previewHeight pixels tall; the value is assigned
    // outside this class's shown methods.
    public int previewHeight = 0;
    public int previewWidth = 0;

    // Only checked before launching the camera; nothing here requests it.
    public String[] cameraPermissions = {Manifest.permission.CAMERA};

    // Static and holding only a weak reference, so queued messages do not keep a finished activity
    // in memory.
    @SuppressLint("HandlerLeak")
    public static class ResultHandler extends Handler {

        public WeakReference<CustomPicPrintServerActivity> activityRef;

        /**
         * Last string payload taken from a message, reused across cases 6 and 15.
         */
        public String text;

        public ResultHandler(CustomPicPrintServerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already be collected when a late message arrives; such messages are
            // dropped.
            if (activityRef.get() == null) {
                return;
            }
            CustomPicPrintServerActivity activity = activityRef.get();
            // Messages arriving while isActive is false, between onStop and onResume or after
            // onDestroy, are dropped, not deferred.
            if(activity != null && activity.isActive) {
                switch (msg.what) {
                    case 0: {
                        AppSettings.getInstance().isBluetoothConnected = false;
                        activity.toaster.showToast(activity.getString(R.string.tip_ble_close));
                        break;
                    }
                    case 1: {
                        AppSettings.getInstance().isBluetoothConnected = true;
                        activity.toaster.showToast(activity.getString(R.string.tip_ble_connected));
                        break;
                    }
                    case 6: {
                        text = (String) msg.obj;
                        // Only the exact string "BREAK;" marks Wi-Fi as lost; other payloads are
                        // ignored.
                        if (text.equals("BREAK;")) {
                            AppSettings.getInstance().isWifiConnected = false;
                            activity.toaster.showToast(activity.getString(R.string.tip_wifi_close));
                        }
                        break;
                    }
                    // Reloads the stored label image through loadImage with loadFile true, then
                    // loads the model image from cutInfo into PrintServerPicTarget.
                    case 11: {
                        if (!AppSettings.getInstance().labelPrefix.equals("")
                                && AppSettings.getInstance().labelPrefix.length() > 0) {
                            activity.loadImage(AppSettings.getInstance().labelPrefix, true);
                        }
                        RequestBuilder<Bitmap> request = Glide.with(activity.getApplicationContext()).asBitmap();
                        request.load(activity.cutInfo.getModelUrl());
                        request.into(new PrintServerPicTarget(activity));
                        break;
                    }
                    // The subnet probe sends its requests with code 15, so a reply here ends the
                    // search: the timeout timer is cancelled and, for a non-null payload, the
                    // reported IP becomes the bound address.
                    case 15: {
                        if (activity.searchTimer != null) {
                            activity.searchTimer.cancel();
                            activity.searchTimer.purge();
                        }
                        text = (String) msg.obj;
                        if (text != null) {
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.dismiss();
                            }
                            activity.deviceFound = true;
                            AppSettings.getInstance().defaultText = text;
                            // Same label format as onCreate and the QR-scan result, so all three
                            // sources show the IP identically.
                            activity.ipText.setText("IP:" + text + "   180mm*120mm");
                            // Persisted under "printIp" so the binding is kept beyond this
                            // activity.
                            activity.toaster.putPreference(activity, "printIp", text);
                            activity.toaster.showToast(activity.getString(R.string.tip_match_devices_success));
                        }
                        break;
                    }
                    // Closes the QR dialog opened by the upload button, clears labelPrefix so
                    // onResume and message 11 stop reloading the old label, then runs
                    // UploadPhotoTask on the UI thread.
                    case 10: {
                        if (activity.codeDialog != null && activity.codeDialog.isShowing()) {
                            activity.codeDialog.dismiss();
                        }
                        AppSettings.getInstance().labelPrefix = "";
                        activity.runOnUiThread(new UploadPhotoTask(activity));
                        break;
                    }
                    case 12: {
                        // While a send is in progress the dialog stays up; only a search-time
                        // error closes it.
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()
                                && !activity.isCaching) {
                            activity.progressDialog.dismiss();
                        }
                        if (activity.searchTimer != null) {
                            activity.searchTimer.cancel();
                            activity.searchTimer.purge();
                        }
                        activity.toaster.showToast(activity.getString(R.string.tip_network_error));
                        break;
                    }
                    default: break;
                }
            }
        }
    }

    // Request codes: 0 is the QR scanner, 111 the camera capture, 110 the gallery pick.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String code = data.getStringExtra("result");
                    if (code != null && code.indexOf(":") != -1) {
                        int start = code.indexOf("/") + 2;
                        int end = code.lastIndexOf(":") >= start ? code.lastIndexOf(":") : code.length();
                        code = code.substring(start, end);
                        AppSettings.getInstance().defaultText = code;
                        ipText.setText("IP:" + code + "   180mm*120mm");
                        AppSettings.getInstance().defaultText = code;
                        toaster.putPreference(this, "printIp", AppSettings.getInstance().defaultText);
                        Toast.makeText(this, getString(R.string.bind_succ), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The result code is not checked; whether to load depends only on the file existing at
            // photoPath.
            case 111: {
                try {
                    File outputFile = new File(photoPath);
                    if (outputFile.exists()) {
                        loadImage(outputFile, false);
                    } else {
                        Toast.makeText(this, getString(R.string.show_result_tip5), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 110:
                // Result code 0 is RESULT_CANCELED, so a backed-out picker shows a tip and loads
                // nothing.
                if (resultCode == 0) {
                    Toast.makeText(getApplication(), getString(R.string.show_result_tip6), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The picked content Uri goes straight to Glide; any failure is only logged.
                    loadImage(data.getData(), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default: break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onRestoreInstanceState so the pending camera file path survives recreation.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.layout_add: {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.layout_back:
                AppSettings.getInstance().labelPrefix = "";
                finish();
                break;
            // Rotates sourceBitmap 90 degrees clockwise into a canvas with width and height
            // swapped, encodes it, and hands the decoded result and the new angle to
            // CustomPicPrintServerImageCallback.
            case R.id.bt_rotate_pic: {
                if (sourceBitmap != null) {
                    if (rotation == 270) {
                        rotation = 0;
                    } else {
                        rotation += 90;
                    }
                    final int currentRotation = rotation;
                    Bitmap newBM = sourceBitmap;
                    Matrix m = new Matrix();
                    // For a 400x300 bitmap, rotating about the center (200,150) sends the origin
                    // to (350,-50); the 300x400 canvas needs it at (300,0), so the post-translate
                    // below adds (-50, 50).
                    m.setRotate(90, (float) newBM.getWidth() / 2, (float) newBM.getHeight() / 2);
                    float targetX, targetY;
                    targetX = newBM.getHeight();
                    targetY = 0;
                    final float[] values = new float[9];
                    m.getValues(values);
                    float x1 = values[Matrix.MTRANS_X];
                    float y1 = values[Matrix.MTRANS_Y];
                    m.postTranslate(targetX - x1, targetY - y1);
                    Bitmap canvasBitmap = Bitmap.createBitmap(newBM.getHeight(), newBM.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    Paint paint = new Paint();
                    Canvas canvas = new Canvas(canvasBitmap);
                    canvas.drawBitmap(newBM, m, paint);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 100 drops any transparency before Glide decodes the bytes
                    // back into a bitmap.
                    canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    Glide.with(getApplicationContext()).asBitmap().load(bytes).into(new CustomPicPrintServerImageCallback(this, currentRotation));
                }
                break;
            }
            // First press blanks the right pane to a placeholder with a transparent background;
            // second press restores the 0x40-alpha blue background and previewBitmap.
            case R.id.bt_preview: {
                if (!previewShown) {
                    rightImage.setBackgroundColor(0);
                    rightImage.invalidate();
                    Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);
                    rightImage.setImageBitmap(tempBitmap);
                    leftImage.setBackgroundColor(Color.WHITE);
                    rightImage.invalidate();
                    leftImage.invalidate();
                    previewShown = true;
                } else {
                    leftImage.setBackgroundColor(Color.WHITE);
                    rightImage.setBackgroundColor(0x401C87C0);
                    leftImage.invalidate();
                    rightImage.invalidate();
                    if (previewBitmap != null) {
                        rightImage.setImageBitmap(previewBitmap);
                    }
                    previewShown = false;
                }
                break;
            }
            case R.id.bt_photo: {
                photoHelper = new BottomPopup(this, cameraClickListener);
                photoHelper.show();
                break;
            }
            case R.id.bt_photo_gallery: {
                Intent intent = new Intent(CustomPicPrintServerActivity.this, PhotoGalleryActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bt_send_file: {
                // "0" is the value meaning no IP is bound; onCreate uses the same test to leave
                // the IP label empty.
                if (AppSettings.getInstance().defaultText.equals("0")) {
                    toaster.showToast(getString(R.string.show_result_tip7));
                } else {
                    // A send started within the last 5000 ms blocks another, because the lock is
                    // activated for that long after each start.
                    if (sendLock.active) {
                        toaster.showToast(getString(R.string.show_state80));
                    } else {
                        // The right pane is cleared and a loading dialog shown before
                        // SaveCanvasTask runs on its own thread; the thread is kept so onDestroy
                        // can interrupt it.
                        isCaching = true;
                        rightImage.setBackgroundColor(0);
                        rightImage.invalidate();
                        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);
                        rightImage.setImageBitmap(tempBitmap);
                        leftImage.setBackgroundColor(Color.WHITE);
                        rightImage.invalidate();
                        leftImage.invalidate();
                        progressDialog = NetUtil.createLoadingDialog(CustomPicPrintServerActivity.this, getString(R.string.tip_resource_loading) + "...", true);
                        progressDialog.show();
                        sendThread = new Thread(new SaveCanvasTask(this));
                        sendThread.start();
                        sendLock.activateFor(5000L);
                    }
                }
                break;
            }
            case R.id.bt_upload: {
                WifiInfo info = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                String realUrl = new StringBuilder("http://").append(wifiAdmin.intToIp(info.getIpAddress()))
                        .append(":8080").toString();
                if ("".equals(realUrl)) {
                    Toast.makeText(CustomPicPrintServerActivity.this, "没有输入任何内容，无法生成二维码", Toast.LENGTH_SHORT).show();
                    break;
                }
                app.qrcode.QrCodeEncoder qrCodeEncoder = new app.qrcode.QrCodeEncoder(this, 240, realUrl);
                try {
                    Bitmap bitmap = qrCodeEncoder.encode();
                    View layout = getLayoutInflater().inflate(R.layout.show_code_dialog, null);
                    ImageView imageView = (ImageView) layout.findViewById(R.id.iv_qrcode);
                    codeDialog = new CancelableTask(this, layout, R.style.MyDialogOne);
                    codeDialog.setCancelable(true);
                    codeDialog.show();
                    imageView.setImageBitmap(bitmap);
                } catch (WriterException we) {
                    we.printStackTrace();
                }
                break;
            }
            // Starts a timeout task and probes hosts 1 to 255 of the device's subnet; replies come
            // back as message 15, and the first one binds the IP.
            case R.id.bt_auto_get: {
                isCaching = false;
                deviceFound = false;
                int i = 1;
                String ip;
                WifiInfo info = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
                ip = wifiAdmin.intToIp(info.getIpAddress());
                // Skips the search when the converted address has no dot.
                if (ip != null && ip.indexOf(".") != -1) {
                    if (searchTimer != null) {
                        searchTimer.cancel();
                    }
                    searchTimer = new Timer();
                    PrintServerTimeoutTask task = new PrintServerTimeoutTask(this);
                    // First run after searchDelay (10000 ms), then every 1 ms until the timer is
                    // cancelled by message 15, message 12 or onDestroy.
                    searchTimer.schedule(task, searchDelay, 1);
                    baseIp = ip.substring(0, ip.lastIndexOf(".") + 1);
                    progressDialog = NetUtil.createLoadingDialog(CustomPicPrintServerActivity.this, getString(R.string.tip_match_devices), true);
                    progressDialog.show();
                    // probe every host of the local /24 subnet
                    while (i < 256 && !deviceFound) {
                        targetIp = baseIp;
                        targetIp += String.valueOf(i);
                        try {
                            // Each probe targets port 8081 path "/ip" and carries both the URL and
                            // the bare IP in the JSON body.
                            String url = "http://" + targetIp + ":8081/ip";
                            JSONObject object = new JSONObject();
                            object.put("url", url);
                            object.put("ip", targetIp);
                            wifiHelper.sendRequest(resultHandler, AppSettings.getInstance().serverLine, 15, object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                }
                break;
            }
            default: break;
        }
    }


    // Sends the probe requests and posts each reply to resultHandler under the code it is given.
    public ServerRequests wifiHelper = new ServerRequests();
    // Gates ResultHandler; true from onResume, false after onStop and onDestroy.
    public boolean isActive = true;
    // Reset at the start of each search and set by message 15 when a host answers.
    public boolean deviceFound = false;
    public long searchDelay = 10000l;
    public String baseIp;
    public String targetIp;
    public WifiAdmin wifiAdmin;
    public Timer searchTimer;

    // The first ACTION_DOWN seeds the start matrix from the pane's matrix; later touches continue
    // from startCurrentMatrix.
    public boolean firstTouch = true;
    public TextView ipText;
    // Timed lock that keeps a new send from starting while one is recent.
    public TimedFlag sendLock = new TimedFlag();
    public Thread sendThread;
    // Shared by the send and the search flows; whichever opened last is what messages 12 and 15
    // and onDestroy close.
    public Dialog progressDialog;
    public String emptyText = "";
    public ResultHandler resultHandler;
    public CancelableTask codeDialog;

    // Static entry point that forwards to the instance's getCachePath.
    public static String getCachePathOf(CustomPicPrintServerActivity activity, Context context) {
        return activity.getCachePath(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        // Without a loaded AppConfig, or with mode -1, every registered activity is finished and
        // the splash screen started; finish() only schedules the close, so setup below still runs.
        if (AppConfig.instance == null || AppConfig.instance.mode == -1) {
            ActivityRegistry.getInstance().finishAll();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_custom_pic);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        wifiAdmin = new WifiAdmin(this);

        toaster = new UiHelper(this);
        resultHandler = new ResultHandler(this);
        addLayout = (LinearLayout) findViewById(R.id.layout_add);
        uploadButton = (Button) findViewById(R.id.bt_upload);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        photoButton = (Button) findViewById(R.id.bt_photo);
        previewButton = (Button) findViewById(R.id.bt_preview);
        photoButton = (Button) findViewById(R.id.bt_photo);
        sendFileButton = (Button) findViewById(R.id.bt_send_file);
        rotatePicButton = (Button) findViewById(R.id.bt_rotate_pic);
        galleryButton = (Button) findViewById(R.id.bt_photo_gallery);
        autoGetButton = (Button) findViewById(R.id.bt_auto_get);
        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        leftImage = (ImageView) findViewById(R.id.s5);
        rightImage = (ImageView) findViewById(R.id.s4);
        dividerImage = (ImageView) findViewById(R.id.s2);
        ipText = (TextView) findViewById(R.id.tv_target_ip);

        // Sizes the panes in dp: a 194x290 container holding two 162x290 image panes and a
        // 32-dp-wide divider, and 162 + 32 = 194.
        layoutParams = mainLayout.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 194);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        mainLayout.setLayoutParams(layoutParams);

        layoutParams = leftImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        leftImage.setLayoutParams(layoutParams);

        layoutParams = rightImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        rightImage.setLayoutParams(layoutParams);

        layoutParams = dividerImage.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 32);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        dividerImage.setLayoutParams(layoutParams);

        addLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        autoGetButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        sendFileButton.setOnClickListener(this);
        rotatePicButton.setOnClickListener(this);
        // A missing or wrongly typed extra is swallowed, leaving cutInfo null.
        if (getIntent().getExtras() != null) {
            try {
                cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");
            } catch (Exception e) {

            }
        }
        cacheHelper = new LocalHttpServer(CustomPicPrintServerActivity.this, resultHandler);
        try {
            // A start failure is only logged; the activity keeps running.
            cacheHelper.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!AppSettings.getInstance().defaultText.equals("0")) {
            ipText.setText("IP:" + AppSettings.getInstance().defaultText + "   180mm*120mm");
        } else {
            ipText.setText("IP:" + "   180mm*120mm");
        }
        // MATRIX scale type is needed so the matrices set in onTouch and onPreDraw take effect
        // instead of being replaced by the default fit.
        leftImage.setDrawingCacheEnabled(true);
        leftImage.setScaleType(ImageView.ScaleType.MATRIX);
        leftImage.setOnTouchListener(CustomPicPrintServerActivity.this);
        leftImage.setBackgroundColor(Color.WHITE);
        rightImage.setScaleType(ImageView.ScaleType.MATRIX);
        rightImage.setDrawingCacheEnabled(true);
        // ScaleLayoutListener gets this activity and runs once the right pane has been laid out
        // and has a real size.
        rightImage.getViewTreeObserver().addOnGlobalLayoutListener(new ScaleLayoutListener(this));
    }

    // For the AndroidAutoSize CustomAdapt contract: with isBaseOnWidth false, screens are adapted
    // on height against a 750 dp design size.
    @Override
    public float getSizeInDp() {
        return CONTENT_SIZE;
    }

    @Override
    public boolean isBaseOnWidth() {
         return SCALABLE;
    }

    private static final int CONTENT_SIZE = 750;
    private static final boolean SCALABLE = false;
    // Ignores the requested value and always locks the activity to portrait.
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Accepts a path, File or Uri; loadFile picks RESOURCE disk caching instead of DATA, and the
    // memory cache is always skipped so a reused path reloads from disk.
    public final void loadImage(Object source, boolean loadFile) {
        RequestOptions diskCacheStrategy =
                new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestOptions skipMemoryCache =
                new RequestOptions().skipMemoryCache(true);
        RequestOptions options = diskCacheStrategy;
        if (loadFile) {
            options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // Glide delivers onResourceReady on the main thread, so the view can be updated directly
        // here.
        Glide.with(getApplicationContext()).asBitmap().load(source).apply(options).apply(skipMemoryCache).into(new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                Log.d("mBitmapHeight4==", "" + bitmap.getHeight());
                sourceBitmap = bitmap;
                rotation = 0;
                // Ratio that makes the height 2126 px; a 4252 px tall source gives 0.5, so
                // scaledBitmap is half size.
                float h0 = 2126f / bitmap.getHeight();
                scaledBitmap = scaleBitmap(bitmap, h0);
                // The pane shows a separate copy scaled to previewHeight, while sourceBitmap keeps
                // the full-size image for rotation.
                Bitmap showBitmap = scaleBitmap(bitmap, previewHeight / (float)bitmap.getHeight());
                Log.d("showBitmapHeight4==", "" + showBitmap.getHeight());
                leftImage.setImageBitmap(showBitmap);
            }
        });
    }

    // btn1 launches the camera into a new file; btn2 opens the gallery picker.
    public View.OnClickListener cameraClickListener = new View.OnClickListener()  {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn1:
                    // "mounted" is the MEDIA_MOUNTED state; without it only a toast is shown.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        photoPath = PICTURES_DIR + "/" + System.currentTimeMillis() + ".jpg";
                        File cameraFile = new File(photoPath);
                        if (!cameraFile.exists()) {
                            try {
                                // The empty file is created before capture, so the later existence
                                // check in onActivityResult only tells whether a file is at
                                // photoPath.
                                cameraFile.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File outputFile = new File(photoPath);
                        // Registers the path with MediaStore; the returned content Uri is what the
                        // camera writes into.
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.DATA, outputFile.getAbsolutePath());
                        // Without camera permission nothing happens after the file is created.
                        if (ContextCompat.checkSelfPermission(CustomPicPrintServerActivity.this, cameraPermissions[0])
                                == PackageManager.PERMISSION_GRANTED) {
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                            startActivityForResult(captureIntent, 111);
                        }
                        break;
                    }
                    Toast.makeText(CustomPicPrintServerActivity.this, "No SD Card!", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.btn2:
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 110);
                    break;
                default:
                    break;
            }
        }
    };

    // Removes itself first so the fit runs once per registration, then scales the base size by the
    // smaller of the two view-to-image ratios times displayScale and centers it.
    @Override
    public boolean onPreDraw() {
        if (rightImage != null) {
            rightImage.getViewTreeObserver().removeOnPreDrawListener(this);
            imageMatrix = new Matrix();
            // 图片高宽
            float dwidth = baseWidth;
            float dheight = baseHeight;
            // 控件高宽
            float vwidth = rightImage.getWidth();
            float vheight = rightImage.getHeight();

            // Example: view 400x800, base 1000x1000, displayScale 1 gives min(0.4, 0.8) = 0.4, a
            // 400x400 image translated by (0, 200).
            float mScale = Math.min(vwidth / dwidth * displayScale, vheight / dheight * displayScale);

            scaledWidth = (int) (dwidth * mScale);
            scaledHeight = (int) (dheight * mScale);
            imageMatrix.postScale(mScale, mScale);
            imageMatrix.postTranslate(Math.abs(findViewById(R.id.s4).getWidth() - scaledWidth) / 2,
                    Math.abs(findViewById(R.id.s4).getHeight() - scaledHeight) / 2);
            rightImage.setImageMatrix(imageMatrix);
        }
        // Returning false cancels the current draw pass so the next one uses the new matrix.
        return false;
    }

    public Matrix imageMatrix;

    // Size in pixels of the fitted image from the last onPreDraw.
    public float scaledWidth;
    public float scaledHeight;
    public float fitScale;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the server and clearing isActive first means late replies are ignored by
        // ResultHandler.
        cacheHelper.stop();
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        // Removes every queued message and callback so none reach a destroyed activity.
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        // A receiver is registered on resume when none is held and unregistered in onStop, which
        // keeps the pair balanced.
        if (sensorHelper == null) {
            sensorHelper = new BluetoothDisconnectWatcher(this, resultHandler);
            sensorHelper.register();
        }
        // A non-empty labelPrefix is reloaded on every resume; message 10 and the back layout
        // clear it.
        if (!AppSettings.getInstance().labelPrefix.equals("")) {
            loadImage(AppSettings.getInstance().labelPrefix, true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Messages that arrive while stopped are dropped by ResultHandler.
        isActive = false;
        if (sensorHelper != null) {
            sensorHelper.unregister();
            sensorHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back layout, this closes the screen without clearing labelPrefix.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Drags and pinches the left pane by rebuilding currentMatrix from savedMatrix on each move;
    // the start matrix pair follows the same gesture in scaled units.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            // Stops parent views from taking over the gesture.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // ANDing the raw action with the masked action equals the masked action, so pointer
            // index bits do not hide POINTER_DOWN or POINTER_UP.
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The pane's current matrix becomes the base for this drag, so translations
                    // are measured from where the finger went down.
                    savedMatrix.set(leftImage.getImageMatrix());
                    if (firstTouch) {
                        startSavedMatrix.set(savedMatrix);
                        firstTouch = false;
                    } else {
                        startSavedMatrix.set(startCurrentMatrix);
                    }
                    startPoint.set(event.getX(), event.getY());
                    midPoint.set(event.getX() * scaleX, event.getY() * scaleY);
                    touchMode = MODE_DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The second finger switches to zoom, based on currentMatrix and the spacing
                    // at this moment.
                    savedMatrix.set(currentMatrix);
                    startDistance = spacing(event);
                    startSavedMatrix.set(startCurrentMatrix);
                    touchMode = MODE_ZOOM;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == MODE_DRAG) {
                        currentMatrix.set(savedMatrix);
                        // Translation is the offset from the down point, not from the previous
                        // move, so savedMatrix must not change mid-gesture.
                        currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        startCurrentMatrix.set(startSavedMatrix);
                        startCurrentMatrix.postTranslate((event.getX() - startPoint.x) * scaleX, (event.getY() - startPoint.y) * scaleY);
                    } else if (touchMode == MODE_ZOOM) {
                        zoomScale = spacing(event)/ startDistance;
                        currentMatrix.set(savedMatrix);
                        // Scales about the first finger's down point, not the midpoint between
                        // fingers.
                        currentMatrix.postScale(zoomScale, zoomScale, startPoint.x, startPoint.y);
                        startCurrentMatrix.set(startSavedMatrix);
                        startCurrentMatrix.postScale(zoomScale, zoomScale, midPoint.x, midPoint.y);
                    }
                    break;
                default: break;
            }
            leftImage.setImageMatrix(currentMatrix);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Always consumes the event so further move and up events keep arriving.
        return true;
    }

    // Uses the external cache when storage is mounted or is not removable, otherwise the internal
    // cache directory.
    public final String getCachePath(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }
}
