/*
 * Runs a portrait Android screen where the user takes or picks a photo, drags and pinches it in an
 * edit view, turns it in 90-degree steps, toggles a preview overlay, and starts a save-and-print
 * task. Images come in through loadImage, which keeps a full-size copy and a screen-height copy. A
 * scanned QR token supplies deviceId and deviceKey, which go to a server; each reply comes back as
 * a Message to CloudMessageHandler, keyed by request code. The handler works only while isActive
 * is true, which onResume sets and onStop and onDestroy clear. onCreate starts a LocalHttpServer
 * and onDestroy stops it.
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
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.util.TextHelper;
import app.ui.dialog.BottomPopup;
import app.ui.dialog.CancelableTask;
import app.ui.listener.CameraUploadRunnable;
import app.ui.listener.CloudBitmapTarget;
import app.ui.listener.LayoutSizeListener;
import app.ui.listener.BitmapLoadListener;
import app.ui.listener.CustomPicSaveTask;
import app.plot.ActivityRegistry;
import app.plot.AppConfig;
import com.bumptech.glide.RequestBuilder;
import app.plot.LocalHttpServer;
import app.plot.CrashHandler;
import app.plot.AppSettings;
import app.plot.RequestSender;
import app.plot.ServerRequests;
import app.plot.BluetoothDisconnectWatcher;
import app.plot.TimedFlag;
import app.plot.UiHelper;
import com.bumptech.glide.Glide;
import app.base.common.util.NetUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;

import com.google.zxing.WriterException;
import com.google.zxing.activity.CaptureActivity;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.util.WifiAdmin;

import me.jessyan.autosize.internal.CustomAdapt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns all editing state as public fields, so helper classes given this activity (the save task,
 * the Glide targets, the layout listener) can read and write it directly.
 */
@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class CustomPicCloudBoxActivity extends AppCompatActivity implements CustomAdapt, OnClickListener, ViewTreeObserver.OnPreDrawListener, OnTouchListener {
    // Worked out once when the class loads; camera captures are written here under a
    // millisecond-timestamp file name.
    public static final String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    // Steps through 0, 90, 180 and 270 only, and goes back to 0 whenever loadImage delivers a new
    // image.
    public int rotation = 0;

    public Button uploadButton;
    public Button photoButton;
    public Button previewButton;
    public Button sendFileButton;
    public Button rotateButton;
    public Button galleryButton;
    // The most recent bitmap Glide delivered; the rotate button reads it, and does nothing while
    // it is null.
    public Bitmap sourceBitmap;
    public ImageView editView;
    public ImageView previewView;
    // Gets messageHandler so its events reach this screen; started at the end of onCreate and
    // stopped in onDestroy.
    public LocalHttpServer cloudLoader;

    /**
     * Last two finger spacing
     */
    public float oldSpacing;
    /**
     * 当前的缩放比例
     */

    public float currentScale;

    // Multiplies the fit scale in onPreDraw, so it must be set before that runs; left at its
    // default of 0 the fitted scale would also be 0.
    public float zoomBase;

    // Size of the image that is fitted into the preview view
    public float baseWidth;
    // baseWidth and baseHeight are divisors in onPreDraw and must be nonzero when it runs.
    public float baseHeight;

    // Factors that map touch movement on the edit view onto the drawing matrix
    public float rateVertical;
    // Converts an edit-view drag into the draw matrix's space; with rateHorizontal 2, a 10 px drag
    // moves currentDrawMatrix by 20 px.
    public float rateHorizontal;

    // 0 means no gesture, 1 a one-finger drag, 2 a two-finger pinch; ACTION_MOVE acts only on 1 or
    // 2.
    public int touchMode;

    // Snapshot taken when a gesture starts; each MOVE rebuilds currentMatrix from it, so offsets
    // are measured from the start and never add up twice.
    public Matrix savedMatrix = new Matrix();
    public Matrix currentMatrix = new Matrix();
    // Built fresh by each onPreDraw to centre the scaled image in previewView.
    public Matrix fitMatrix;
    // Where the first finger went down; it is the drag origin and also the pivot for pinch
    // scaling.
    public PointF startPoint = new PointF();

    public float minScale;
    public float maxScale;
    // 缩放后的长和宽
    public float scaledHeight;
    public float scaledWidth;
    // Scratch reference reused in onCreate to resize four views one after another.
    public ViewGroup.LayoutParams layoutParams;
    public RelativeLayout contentLayout;
    // True while preview mode shows the placeholder image in place of originalBitmap.
    public boolean previewOn = false;
    // Kept across activity recreation by onSaveInstanceState, so the camera result can still find
    // the capture file.
    public String photoPath;
    public String pendingPath;
    // Shown again when preview mode is turned off; left out when null.
    public Bitmap originalBitmap;
    public int zoomLevel = 0;
    public WifiAdmin wifiAdmin;
    // Created in onCreate and passed to the HTTP server, the Bluetooth watcher and every server
    // request, so their replies arrive on the main thread.
    public CloudMessageHandler messageHandler;
    public BluetoothDisconnectWatcher statusMonitor;
    // Shows the local-address QR code; a what=10 message dismisses it.
    public CancelableTask qrDialog;
    public Bitmap qrBitmap;
    public LinearLayout addLayout;
    public LinearLayout backLayout;
    // The camera intent starts only if this permission is already granted; this class never asks
    // for it.
    public String[] permissions = {Manifest.permission.CAMERA};
    // Read from the MEMBRANE_CUT_DATA extra; it stays null if the extra is missing or cannot be
    // cast. Message 11 reads its model URL.
    public MembraneDataCutInfo cutInfo;

    public Thread loadThread;

    // Set from the data.task_id field of a successful 1017 reply.
    public String taskId = "";

    // printApi sends the device id and POST requests; printerApi sends the bind-code lookup.
    public RequestSender printApi = new RequestSender();
    public ServerRequests printerApi = new ServerRequests();

    // One loading dialog shared by the bind and send flows; reply handlers close it when they
    // arrive.
    public Dialog progressDialog;

    // The handler ignores every message while this is false.
    public boolean isActive = true;

    // The first ACTION_DOWN seeds the draw matrix from the view's matrix; later gestures carry on
    // from currentDrawMatrix.
    public boolean firstTouch = true;

    // Armed for 5000 ms after each send, so a second tap inside that window only shows a wait
    // message.
    public TimedFlag waiter = new TimedFlag();

    public Bitmap cachedBitmap;
    // savedDrawMatrix, currentDrawMatrix and startDrawPoint follow the same gesture as the view
    // matrices, scaled by rateHorizontal and rateVertical.
    public Matrix savedDrawMatrix = new Matrix();
    public Matrix currentDrawMatrix = new Matrix();
    public PointF startDrawPoint = new PointF();
    // Copy scaled to 2126 px tall, kept off screen next to the smaller displayed copy.
    public Bitmap fullSizeBitmap;
    public ImageView frameView;
    // Target height in pixels for the on-screen copy made in loadImage; it must be set before an
    // image loads.
    public int displayHeight = 0;
    public BottomPopup photoPopup;
    public UiHelper messageHelper;

    // Loads a Uri, File, String path or byte array as a bitmap. Full loads cache the source data
    // on disk, small ones cache the decoded resource, and both skip Glide's memory cache, so
    // loading the same path again always decodes again.
    public final void loadImage(Object image, boolean small) {
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        RequestOptions requestOptions1 = new RequestOptions()
                .skipMemoryCache(true);
        // Full loads keep the DATA disk strategy; small loads swap in RESOURCE.
        RequestOptions requestOptions2 = requestOptions;
        if (small) {
            requestOptions2 = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        }
        // Uses the application context, so the request is tied to the application's lifetime
        // rather than this activity's.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(image)
                .apply(requestOptions2)
                .apply(requestOptions1)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap model, Transition transition) {
                        TextHelper.logBitmap(model, TextHelper.newBuilder(""), "mBitmapHeight4==");
                        // A fresh image starts unrotated, so the rotation counter goes back to 0
                        // along with it.
                        sourceBitmap = model;
                        rotation = 0;
                        // Same factor on both axes keeps the aspect ratio; an image 1063 px tall
                        // gets factor 2.0 and a 2126 px tall copy.
                        float resolutionRate = 2126.0f / model.getHeight();

                        fullSizeBitmap = scaleBitmap(model, resolutionRate);

                        // With displayHeight 290 and an image 1450 px tall, the factor is 0.2 and
                        // the shown copy is 290 px tall.
                        Bitmap smallBitmap = scaleBitmap(model, (float) displayHeight / model.getHeight());
                        TextHelper.logBitmap(smallBitmap, TextHelper.newBuilder(""), "showBitmapHeight4==");
                        // Only the small copy is shown; fullSizeBitmap is kept apart from the
                        // view.
                        editView.setImageBitmap(smallBitmap);
                    }
                });
    }

    // Always asks for portrait, whatever value the caller passes.
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Given to BottomPopup: btn1 opens the camera (request 111), btn2 opens the image picker
    // (request 110).
    public OnClickListener pickerClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn1:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // A new millisecond-timestamp name per capture; it is stored in photoPath
                        // so request 111 can open the same file.
                        photoPath = picturesPath + "/" + System.currentTimeMillis() + ".jpg";
                        File filepath = new File(photoPath);
                        if (!filepath.exists()) {
                            try {
                                // The file is created empty first; a failure is only logged, and
                                // the camera intent is still built.
                                filepath.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File photoFile = new File(photoPath);
                        // Registers the path with MediaStore, and the returned content Uri becomes
                        // EXTRA_OUTPUT, so the camera writes its full image there.
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                        // Without camera permission, nothing is launched and no message is shown.
                        if (ContextCompat.checkSelfPermission(CustomPicCloudBoxActivity.this, permissions[0])
                                == PackageManager.PERMISSION_GRANTED) {
                            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
                            startActivityForResult(intent_camera, 111);
                        }
                    } else {
                        Toast.makeText(CustomPicCloudBoxActivity.this, "No SD Card!", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case R.id.btn2:
                    // Picks from external image content; the chosen Uri arrives in data.getData()
                    // under request 110.
                    Intent intent_album = new Intent(Intent.ACTION_PICK, null);
                    intent_album.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent_album, 110);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:// 獲取到二维码
                if (data != null) {
                    String result = data.getStringExtra("result");
                    String decStr = "";
                    // Everything after the first "token=" is treated as Base64; for "x?token=abc",
                    // erStr is "abc".
                    if (result != null && result.indexOf("token=") != -1) {
                        int num = result.indexOf("token=");
                        String erStr = result.substring(num + 6, result.length());
                        try {
                            // Flag 2 is Base64.NO_WRAP. Bad Base64 is caught and leaves decStr
                            // empty, so the colon check below ends the case.
                            decStr = new String(Base64.decode(erStr.getBytes("GBK"), 2));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // Without a colon no credentials are saved and no request is sent.
                        if (decStr.indexOf(":") == -1) {
                            break;
                        }
                        // Splits at the first colon only: "A1:K9:Z" gives deviceId "A1" and
                        // deviceKey "K9:Z".
                        AppSettings.getInstance().deviceId = decStr.substring(0, decStr.indexOf(":"));
                        AppSettings.getInstance().deviceKey = decStr.substring(decStr.indexOf(":") + 1, decStr.length());
                        // Saved through UiHelper so later sessions can reuse the binding.
                        messageHelper.saveString(this, "deviceID", AppSettings.getInstance().deviceId);
                        messageHelper.saveString(this, "deviceKey", AppSettings.getInstance().deviceKey);
                        String bindCode = AppSettings.getInstance().deviceId;
                        progressDialog = NetUtil.createLoadingDialog(CustomPicCloudBoxActivity.this, getString(R.string.show_state35) + "...", true);
                        progressDialog.show();
                        try {
                            JSONObject request = new JSONObject();
                            request.put("url", "http://www.device-cloud.example:9012/api/selcode");
                            request.put("code", bindCode);
                            // Request code 1021 matches the bind-reply branch of
                            // CloudMessageHandler, which checks the reply's flag field.
                            printerApi.sendRequest(messageHandler, AppSettings.getInstance().serverLine, 1021, request.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 110: // 相冊
                // A cancelled pick shows a message and returns before data is read.
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplication(), getString(R.string.show_result_tip6), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // A null Intent or any load error is caught here and only logged.
                    loadImage(data.getData(), false);
                } catch (Exception pe) {
                    pe.printStackTrace();
                }
                break;
            case 111: // 相機
                try {
                    // Uses photoPath, which onRestoreInstanceState puts back if the activity was
                    // recreated while the camera was open.
                    File filePath = new File(photoPath);
                    if (filePath.exists()) {
                        loadImage(filePath, false);
                    } else {
                        Toast.makeText(CustomPicCloudBoxActivity.this, getString(R.string.show_result_tip5), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception pe) {
                    pe.printStackTrace();
                }
                break;
            default:
                break;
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

    @Override
    public void onClick(View view) {
        Bitmap bitmap;
        switch (view.getId()) {
            case R.id.bt_upload:
                WifiManager wim = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo winfo = wim.getConnectionInfo();
                int ip = winfo.getIpAddress();
                StringBuilder localIpStr = TextHelper.newBuilder("http://");
                localIpStr.append(wifiAdmin.intToIp(ip)).append(":8080");
                String qrContent = localIpStr.toString();

                if ("".equals(qrContent)) {
                    Toast.makeText(this, "没有输入任何内容，无法生成二维码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A WriterException from encoding is only logged, and then no dialog opens.
                app.qrcode.QrCodeEncoder createCode = new app.qrcode.QrCodeEncoder(this, 240, qrContent);
                try {
                    qrBitmap = createCode.encode();

                    View view_bt_show_code = getLayoutInflater().inflate(R.layout.show_code_dialog, null);
                    ImageView iv_qrCode = (ImageView) view_bt_show_code.findViewById(R.id.iv_qrcode);


                    qrDialog = new CancelableTask(this, view_bt_show_code,
                            R.style.MyDialogOne);
                    qrDialog.setCancelable(true);
                    qrDialog.show();

                    iv_qrCode.setImageBitmap(qrBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bt_photo:
                photoPopup = new BottomPopup(CustomPicCloudBoxActivity.this, pickerClickListener);
                photoPopup.show();
                break;
            case R.id.bt_photo_gallery:
                startActivity(new Intent(this, PhotoGalleryActivity.class));
                break;
            case R.id.bt_send_file:
                // Sending needs non-empty deviceId, deviceKey and printerName; printerName comes
                // from a 1016 reply after binding.
                if (AppSettings.getInstance().deviceId != null && AppSettings.getInstance().deviceId.length() > 0
                        && AppSettings.getInstance().deviceKey != null && AppSettings.getInstance().deviceKey.length() > 0
                        && AppSettings.getInstance().printerName != null && AppSettings.getInstance().printerName.length() > 0) {
                    if (!waiter.active) {
                        previewView.setBackgroundColor(Color.TRANSPARENT);
                        previewView.invalidate();
                        // Sets the same view state as turning preview on: placeholder image,
                        // transparent overlay and white edit background. The placeholder also
                        // replaces qrBitmap.
                        bitmap = qrBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);
                        previewView.setImageBitmap(bitmap);
                        editView.setBackgroundColor(Color.WHITE);
                        previewView.invalidate();
                        editView.invalidate();
                        progressDialog = NetUtil.createLoadingDialog(this, getString(R.string.tip_resource_loading) + "...", true);
                        progressDialog.show();
                        // CustomPicSaveTask runs on its own thread; the loading dialog stays up
                        // until a 1016 or 1017 reply closes it.
                        loadThread = new Thread(new CustomPicSaveTask(this));
                        loadThread.start();
                        // Armed only after the task starts, so the 5-second block counts from this
                        // send.
                        waiter.activateFor(5000L);
                    } else {
                        messageHelper.showToast(getString(R.string.show_state80));
                    }
                } else {
                    messageHelper.showToast(getString(R.string.show_result_tip7));
                }
                break;
            case R.id.bt_preview:
                // Toggles between the placeholder overlay and originalBitmap shown over a tinted
                // background.
                if (!previewOn) {
                    previewView.setBackgroundColor(Color.TRANSPARENT);
                    previewView.invalidate();
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.empty1);
                    previewView.setImageBitmap(bitmap);
                    editView.setBackgroundColor(Color.WHITE);
                    previewView.invalidate();
                    editView.invalidate();
                    previewOn = true;
                } else {
                    editView.setBackgroundColor(Color.WHITE);
                    // Alpha byte 0x40 is 64/255, about 25% opacity, so the edit view shows through
                    // the tint.
                    previewView.setBackgroundColor(Color.parseColor("#401C87C0"));
                    editView.invalidate();
                    previewView.invalidate();
                    bitmap = originalBitmap;
                    if (bitmap != null) {
                        previewView.setImageBitmap(bitmap);
                    }
                    previewOn = false;
                }
                break;
            case R.id.bt_rotate_pic:
                if (sourceBitmap == null) {
                    return;
                }
                // Steps 0→90→180→270→0. The bitmap below is always turned a further 90 degrees
                // from sourceBitmap, and finalRotation carries the new count.
                if (rotation != 270) {
                    rotation += 90;
                } else {
                    rotation = 0;
                }

                // 旋转之后，图片的宽高会互换
                float mBitmapHeight4 = sourceBitmap.getHeight();
                float mBitmapWidth4 = sourceBitmap.getWidth();
                final int finalRotation = rotation;
                // Turns 90 degrees about the centre, then shifts so the result fills a
                // height-by-width canvas. For 400x300, the rotation gives x'=-y+350 and y'=x-50;
                // postTranslate(-50, 50) turns this into x'=-y+300 and y'=x, which maps (0,0) to
                // (300,0) and (400,300) to (0,400).
                Matrix m = new Matrix();
                float h2 = mBitmapHeight4;
                m.setRotate(90, mBitmapWidth4 / 2, mBitmapHeight4 / 2);//90就是我们需要选择的90度
                float[] values = new float[9];
                m.getValues(values);
                float x1 = values[Matrix.MTRANS_X];
                float y1 = values[Matrix.MTRANS_Y];
                m.postTranslate(h2 - x1, 0 - y1);
                // Width and height swap places, because the image is rotated by a quarter turn.
                Bitmap newBM = Bitmap.createBitmap((int) (mBitmapHeight4), (int) (mBitmapWidth4), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBM);
                Paint paint = new Paint();

                canvas.drawBitmap(sourceBitmap, m, paint);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 100 and loaded again through Glide, so
                // BitmapLoadListener gets the rotated bitmap along with its rotation count.
                newBM.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Glide.with(getApplicationContext()).asBitmap().load(baos.toByteArray()).into(new BitmapLoadListener(this, finalRotation));

                break;

            case R.id.layout_add:
                // Request code 0 sends the scanner's "result" extra to the token parsing in
                // onActivityResult.
                Intent addintent2 = new Intent(this, CaptureActivity.class);
                startActivityForResult(addintent2, 0);
                break;
            case R.id.layout_back:
                // An empty labelPrefix stops onResume and message 11 from reloading that image.
                AppSettings.getInstance().labelPrefix = "";
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityRegistry.getInstance().register(this);
        AppConfig config = AppConfig.instance;
        if (config != null) {
            if (config.mode == -1) {
                ActivityRegistry.getInstance().finishAll();
                startActivity(new Intent(this, SplashActivity.class));
                this.finish();
            }
        } else {
            ActivityRegistry.getInstance().finishAll();
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        }
        setContentView(R.layout.activity_custom_box);
        CrashHandler.getInstance().init(getApplicationContext(), this);
        NetUtil.setFitsSystemWindows(this, true);
        NetUtil.setTransparentBars(this);
        wifiAdmin = new WifiAdmin(this);
        messageHelper = new UiHelper(this);
        messageHandler = new CloudMessageHandler(this);
        addLayout = (LinearLayout) findViewById(R.id.layout_add);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        uploadButton = (Button) findViewById(R.id.bt_upload);
        photoButton = (Button) findViewById(R.id.bt_photo);
        previewButton = (Button) findViewById(R.id.bt_preview);
        photoButton = (Button) findViewById(R.id.bt_photo);
        sendFileButton = (Button) findViewById(R.id.bt_send_file);
        rotateButton = (Button) findViewById(R.id.bt_rotate_pic);
        galleryButton = (Button) findViewById(R.id.bt_photo_gallery);
        contentLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

        editView = (ImageView) findViewById(R.id.s5);
        previewView = (ImageView) findViewById(R.id.s4);
        frameView = (ImageView) findViewById(R.id.s2);

        // Fixed dp sizes turned into pixels; 194 dp at density 2.0 gives 388.5, which truncates to
        // 388.
        layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 194);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        contentLayout.setLayoutParams(layoutParams);

        layoutParams = editView.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        editView.setLayoutParams(layoutParams);

        layoutParams = previewView.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 162);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        previewView.setLayoutParams(layoutParams);

        layoutParams = frameView.getLayoutParams();
        layoutParams.width = dpToPx(getApplicationContext(), 32);
        layoutParams.height = dpToPx(getApplicationContext(), 290);
        frameView.setLayoutParams(layoutParams);

        galleryButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        sendFileButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        // A missing or mismatched extra is swallowed, and cutInfo stays null.
        if (getIntent().getExtras() != null) {
            try {
                cutInfo = (MembraneDataCutInfo) getIntent().getExtras().getSerializable("MEMBRANE_CUT_DATA");
            } catch (Exception ne) {
            }
        }
        // MATRIX scale type lets setImageMatrix in onTouch move the image; without it, the view
        // would lay the image out by its own rule.
        editView.setDrawingCacheEnabled(true);
        editView.setScaleType(ScaleType.MATRIX);
        editView.setOnTouchListener(this);
        editView.setBackgroundColor(Color.WHITE);

        previewView.setScaleType(ScaleType.MATRIX);
        previewView.setDrawingCacheEnabled(true);
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));

        // Starts after messageHandler exists, because the server posts to it; a start failure is
        // only logged.
        cloudLoader = new LocalHttpServer(this, messageHandler);
        try {
            cloudLoader.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Static entry that forwards to resolveCacheDir on the given instance.
    public static String resolveCacheDirFor(CustomPicCloudBoxActivity customPicCloudBoxActivity, Context context) {
        return customPicCloudBoxActivity.resolveCacheDir(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cloudLoader.stop();
        isActive = false;
        ActivityRegistry.getInstance().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPreDraw() {
        if (previewView != null) {
            previewView.getViewTreeObserver().removeOnPreDrawListener(this);
            fitMatrix = new Matrix();
            float viewWidth = previewView.getWidth();
            float viewHeight = previewView.getHeight();

            // 缩放比等于宽度的和高度的，取小的那一个，可以避免宽度或高度小于屏幕的大小
            float scale = Math.min(
                    viewWidth / baseWidth * zoomBase,
                    viewHeight / baseHeight * zoomBase);

            // 缩放后的长和宽
            scaledWidth = (int) (baseWidth * scale);
            scaledHeight = (int) (baseHeight * scale);

            fitMatrix.postScale(scale, scale);
            float remainderX = Math.abs(findViewById(R.id.s4).getWidth() - scaledWidth) / 2.0f;
            float remainderY = Math.abs(findViewById(R.id.s4).getHeight() - scaledHeight) / 2.0f;
            fitMatrix.postTranslate(remainderX, remainderY);

            previewView.setImageMatrix(fitMatrix);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        if (statusMonitor == null) {
            statusMonitor = new BluetoothDisconnectWatcher(this, messageHandler);
            statusMonitor.register();
        }

        if (!AppSettings.getInstance().labelPrefix.equals(""))
            loadImage(AppSettings.getInstance().labelPrefix, true);
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
        if (statusMonitor != null) {
            statusMonitor.unregister();
            statusMonitor = null;
        }
    }

    @Override
    public float getSizeInDp() {
        return 750.0f;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    // Straight-line distance between pointers 0 and 1, so at least two pointers must be down;
    // (0,0) and (30,40) give 50.
    public static float getFingerSpacing(MotionEvent motionEvent) {
        float dx = motionEvent.getX(0) - motionEvent.getX(1);
        float dy = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: { // 主手指按下
                    savedMatrix.set(editView.getImageMatrix());
                    if (firstTouch) {
                        savedDrawMatrix.set(savedMatrix);
                        firstTouch = false;
                    } else {
                        // After the first gesture, the draw matrix carries on from its own last
                        // state rather than from the view's matrix.
                        savedDrawMatrix.set(currentDrawMatrix);
                    }

                    startPoint.set(event.getX(), event.getY());
                    startDrawPoint.set(event.getX() * rateHorizontal, event.getY() * rateVertical);
                    touchMode = 1;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: { // 副手指按下
                    oldSpacing = getFingerSpacing(event);
                    // Pinch scaling starts from the matrix where the drag left off, so a drag
                    // followed by a second finger stays continuous.
                    savedMatrix.set(currentMatrix);
                    savedDrawMatrix.set(currentDrawMatrix);
                    touchMode = 2;
                    break;
                }
                case MotionEvent.ACTION_MOVE: { // 手指姿态移动中
                    if (touchMode == 1) {
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        currentDrawMatrix.set(savedDrawMatrix);
                        currentDrawMatrix.postTranslate((event.getX() - startPoint.x) * rateHorizontal, (event.getY() - startPoint.y) * rateVertical);
                    } else if (touchMode == 2) {
                        // The ratio to the starting spacing: fingers moving from 100 px to 150 px
                        // apart give a scale of 1.5, pivoting on the first finger's down point.
                        currentScale = getFingerSpacing(event) / oldSpacing;
                        currentMatrix.set(savedMatrix);
                        currentMatrix.postScale(currentScale, currentScale, startPoint.x, startPoint.y);
                        currentDrawMatrix.set(savedDrawMatrix);
                        currentDrawMatrix.postScale(currentScale, currentScale, startDrawPoint.x, startDrawPoint.y);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: { // 主手指抬起
                    touchMode = 0;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: { // 副手指抬起
                    touchMode = 0;
                    break;
                }
            }
            // Runs for every event type, so the edit view always shows currentMatrix once an event
            // is handled.
            editView.setImageMatrix(currentMatrix);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }
        // Returning true keeps the MOVE and UP events of this gesture coming to this listener.
        return true;
    }

    // Adding 0.5 before the cast rounds to nearest: 162 dp at density 2.75 is 445.5, which becomes
    // 446.
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Returns null for null input; otherwise a filtered copy scaled by the same rate on both axes.
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleRate) {
        if (bitmap == null) return null;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(scaleRate, scaleRate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    // Uses the external cache dir when storage is mounted or cannot be removed, and the internal
    // cache dir otherwise.
    public final String resolveCacheDir(Context context) {
        return "mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    // Works on a mutable ARGB copy, so the input is left unchanged. Fully transparent pixels stay
    // as they are; pure black and any pixel with all three channels above 100 become transparent;
    // the rest become newColor. A pixel (255,50,50,50) takes newColor, while (255,200,200,200)
    // turns transparent.
    public static Bitmap recolorBitmap(Bitmap bitmap, int newColor) {
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                int pixel = bitmap.getPixel(k, i);
                int redValue = Color.red(pixel);
                int greenValue = Color.green(pixel);
                int blueValue = Color.blue(pixel);
                if (pixel != 0) {
                    if (redValue != 0 || greenValue != 0 || blueValue != 0) {
                        if (redValue > 100 && greenValue > 100 && blueValue > 100) {
                            bitmap.setPixel(k, i, 0);
                        } else {
                            bitmap.setPixel(k, i, newColor);
                        }
                    } else {
                        bitmap.setPixel(k, i, 0);
                    }
                }
            }
        }
        return bitmap;
    }

    public final String decodeUnicodeEscapes(String sourceStr) {
        if (sourceStr == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        char ct;
        int len = sourceStr.length();
        for (int i = 0; i < len; i++) {
            ct = sourceStr.charAt(i);
            if (ct == '\\' && i < len - 5) {
                char nc = sourceStr.charAt(i + 1);
                if (nc == 'u' || nc == 'U') {
                    int nci;
                    try {
                        nci = Integer.parseInt(sourceStr.substring(i + 2, i + 6), 16);
                        sb.append((char) nci);
                        i += 5;
                    } catch (NumberFormatException ne) {
                        sb.append(sourceStr.charAt(i));
                    }
                } else {
                    sb.append(sourceStr.charAt(i));
                }
            } else {
                sb.append(ct);
            }
        }
        return sb.toString();
    }

    // Holds the activity only weakly, so queued replies do not keep a finished screen in memory;
    // messages are dropped once it is gone or inactive.
    @SuppressLint("HandlerLeak")
    public static class CloudMessageHandler extends Handler {

        public WeakReference<CustomPicCloudBoxActivity> activityRef;

        public CloudMessageHandler(CustomPicCloudBoxActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Latest msg.obj string, overwritten by each case that reads one.
         */
        public String lastMessage;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityRef.get() == null) {
                return;
            }

            CustomPicCloudBoxActivity activity = activityRef.get();

            if (activity == null || !activity.isActive) {
                return;
            }
            JSONObject result;
            int code;
            switch (msg.what) {
                // Codes 0 and 1 set the shared Bluetooth flag off and on and show a message.
                case 0:
                    AppSettings.getInstance().isBluetoothConnected = false;
                    activity.messageHelper.showToast(activity.getString(R.string.tip_ble_close));
                    break;
                case 1:
                    AppSettings.getInstance().isBluetoothConnected = true;
                    activity.messageHelper.showToast(activity.getString(R.string.tip_ble_connected));
                    break;
                // A "BREAK;" payload marks Wi-Fi as lost; any other payload is only stored.
                case 6:
                    lastMessage = (String) msg.obj;
                    if (lastMessage.equals("BREAK;")) {
                        AppSettings.getInstance().isWifiConnected = false;
                        activity.messageHelper.showToast(activity.getString(R.string.tip_wifi_close));
                    }
                    break;
                // Closes the QR dialog if it is showing, then posts CameraUploadRunnable to the UI
                // thread.
                case 10:
                    Dialog twoDialog = activity.qrDialog;
                    if (twoDialog != null && twoDialog.isShowing()) {
                        activity.qrDialog.dismiss();
                    }
                    activity.runOnUiThread(new CameraUploadRunnable(activity));
                    break;
                // Reloads the labelPrefix image as a small load if one is set, then loads
                // cutInfo's model URL into CloudBitmapTarget.
                case 11:
                    if (!AppSettings.getInstance().labelPrefix.equals("")) {
                        if (AppSettings.getInstance().labelPrefix.length() > 0) {
                            activity.loadImage(AppSettings.getInstance().labelPrefix, true);
                        }
                    }
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(activity.getApplicationContext())
                            .asBitmap();

                    requestBuilder.load(activity.cutInfo.getModelUrl());
                    requestBuilder.into(new CloudBitmapTarget(activity));
                    break;
                // A flag of "1" means the bind worked, and the device id is then sent through
                // printApi; any other flag shows the bind-fail message.
                case 1021:
                    lastMessage = (String) msg.obj;

                    if (lastMessage != null) {
                        try {
                            result = new JSONObject(lastMessage);
                            if (result.getString("flag").equals("1")) {
                                activity.messageHelper.showToast(activity.getString(R.string.bind_succ));
                                activity.printApi.sendDeviceId(activity.messageHandler, AppSettings.getInstance().deviceId);
                            } else {
                                activity.messageHelper.showToast(activity.getString(R.string.bind_fail));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException ne) {
                            ne.printStackTrace();
                        }
                    }
                    break;
                // Printer lookup. data is a JSON string whose "row" is itself a JSON array string,
                // and the first entry's "drivce_name" becomes printerName and is saved. An empty
                // row array throws JSONException, which is caught.
                case 1016:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        String queryResult = lastMessage;
                        Log.e("GET_PRINTER_LIST", queryResult);
                        try {
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.dismiss();
                            }
                            result = new JSONObject(queryResult);
                            code = result.getInt("code");
                            if (code == 200) {
                                String resultObject = result.getString("data");
                                resultObject = new JSONObject(resultObject).getString("row");
                                JSONArray ja = new JSONArray(resultObject);
                                result = (JSONObject) ja.get(0);

                                AppSettings.getInstance().printerName = result.getString("drivce_name");
                                activity.messageHelper.saveString(activity, "printName", AppSettings.getInstance().printerName);
                                activity.messageHelper.showToast(activity.getString(R.string.show_result_tip8) + AppSettings.getInstance().printerName);
                            } else if (code == 403) {
                                String errorMessage = activity.decodeUnicodeEscapes(result.getString("msg"));
                                if (!AppSettings.getInstance().isEnglish) {
                                    if (errorMessage.equals("设备云功能联网异常")) {
                                        Toast.makeText(activity.messageHelper.activity, "The cloud function of the device is abnormally connected to the Internet", Toast.LENGTH_SHORT).show();
                                    } else if (errorMessage.equals("该设备不支持API对接")) {
                                        Toast.makeText(activity.messageHelper.activity, "The device does not support API docking", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity.messageHelper.activity, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    activity.messageHelper.showToast(errorMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // A successful print reply keeps data.task_id in taskId; a 403 shows the unescaped
                // msg, with English replacements chosen when isEnglish is true.
                case 1017:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        String printingResult = lastMessage;
                        try {
                            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.cancel();
                            }

                            result = new JSONObject(printingResult);
                            code = result.getInt("code");
                            if (code == 200) {
                                String resultObject = result.getString("data");
                                activity.taskId = new JSONObject(resultObject).getString("task_id");
                                Log.e("taskId-->", activity.taskId);
                                activity.messageHelper.showToast(activity.getString(R.string.show_result_tip1));
                            } else if (code == 403) {
                                String errorMessage = activity.decodeUnicodeEscapes(result.getString("msg"));
                                if (!AppSettings.getInstance().isEnglish) {
                                    activity.messageHelper.showToast(errorMessage);
                                } else {
                                    if (errorMessage.equals("设备云功能联网异常")) {
                                        Toast.makeText(activity.messageHelper.activity, "The cloud function of the device is abnormally connected to the Internet", Toast.LENGTH_SHORT).show();
                                    } else if (errorMessage.equals("该设备不支持API对接")) {
                                        Toast.makeText(activity.messageHelper.activity, "The device does not support API docking", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity.messageHelper.activity, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // On code 200, posts deviceId and deviceKey with request code 1016, so the printer
                // lookup follows on its own. A 403 closes the loading dialog and shows the error.
                case 1018:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        String bindResult = lastMessage;
                        try {
                            result = new JSONObject(bindResult);
                            code = result.getInt("code");
                            if (code == 200) {
                                try {
                                    JSONObject request = new JSONObject();
                                    request.put("deviceId", AppSettings.getInstance().deviceId);
                                    request.put("deviceKey", AppSettings.getInstance().deviceKey);
                                    activity.printApi.postRequest(activity.messageHandler,
                                            1016,
                                            request.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (code == 403) {
                                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                    activity.progressDialog.dismiss();
                                }
                                String errorMessage = activity.decodeUnicodeEscapes(result.getString("msg"));
                                if (!AppSettings.getInstance().isEnglish) {
                                    if (errorMessage.equals("设备云功能联网异常")) {
                                        Toast.makeText(activity.messageHelper.activity, "The cloud function of the device is abnormally connected to the Internet", Toast.LENGTH_SHORT).show();
                                    } else if (errorMessage.equals("该设备不支持API对接")) {
                                        Toast.makeText(activity.messageHelper.activity, "The device does not support API docking", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity.messageHelper.activity, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    activity.messageHelper.showToast(errorMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Job-cancel reply: with code 200, msg "success" shows one message and anything
                // else shows another; a 403 closes the dialog and shows the error.
                case 1019:
                    lastMessage = (String) msg.obj;
                    if (lastMessage != null) {
                        String cancellationResult = lastMessage;
                        Log.e("CANCLE_PRINTER_JOB", cancellationResult);
                        try {
                            result = new JSONObject(cancellationResult);
                            code = result.getInt("code");
                            if (code == 200) {
                                if (result.getString("msg").equals("success")) {
                                    activity.messageHelper.showToast(activity.getString(R.string.show_result_tip3));
                                } else {
                                    activity.messageHelper.showToast(activity.getString(R.string.show_result_tip4));
                                }
                            } else if (code == 403) {
                                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                    activity.progressDialog.cancel();
                                }
                                String errorMessage = activity.decodeUnicodeEscapes(result.getString("msg"));
                                if (!AppSettings.getInstance().isEnglish) {
                                    activity.messageHelper.showToast(errorMessage);
                                } else {
                                    if (errorMessage.equals("设备云功能联网异常")) {
                                        Toast.makeText(activity.messageHelper.activity, "The cloud function of the device is abnormally connected to the Internet", Toast.LENGTH_SHORT).show();
                                    } else if (errorMessage.equals("该设备不支持API对接")) {
                                        Toast.makeText(activity.messageHelper.activity, "The device does not support API docking", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity.messageHelper.activity, errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
