/*
 * Builds a 1417×2126 white print sheet from the activity's full-size picture, saves it as a JPEG
 * in the cache directory and posts a print request for that file. If currentDrawMatrix is set, the
 * picture is first redrawn through it. A left border image fills a 236-pixel strip, and the
 * picture, scaled to the sheet height, is drawn to its right. The sheet is turned 180 degrees
 * before encoding. Request 1017 is then sent through printApi to messageHandler with the device
 * settings and the file path. Along the way it sets qrBitmap, cachedBitmap and pendingPath on the
 * activity and stops any running loadThread.
 */
package app.ui.listener;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import app.plot.AppSettings;
import app.plot.RequestSender;

import com.ixderex.pt4cut.CustomPicCloudBoxActivity;
import com.ixderex.pt4cut.CustomPicCloudBoxActivity.CloudMessageHandler;
import com.ixderex.pt4cut.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomPicSaveTask implements Runnable{

    public final CustomPicCloudBoxActivity activity;

    public CustomPicSaveTask(CustomPicCloudBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 有绘制矩阵时按矩阵生成贴纸，否则直接使用原图
        if (activity.currentDrawMatrix != null) {
            // genQrPicture returns null when fullSizeBitmap is null, so qrBitmap can be null here
            // and the picture step below is then skipped.
            activity.qrBitmap = genQrPicture(activity.fullSizeBitmap, activity.currentDrawMatrix);

        }  else {
            activity.qrBitmap = activity.fullSizeBitmap;
        }

        Paint gPaint = new Paint();
        gPaint.setAntiAlias(true);
        Canvas canvas = new Canvas();
        int canvasWidth = 1417;
        int canvasHeight = 2126;
        Bitmap temp = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(temp);
        canvas.drawColor(0xffffffff);

        Resources res = activity.getResources();
        TypedValue value = new TypedValue();
        // Opening the raw resource fills value with the resource's own density. Using that as
        // inTargetDensity makes the decode keep the stored pixel size instead of scaling to the
        // screen density.
        res.openRawResource(R.mipmap.left_box180, value);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        activity.cachedBitmap = BitmapFactory.decodeResource(res, R.mipmap.left_box180, opts);

        // 将左侧背景图缩放到画布高度
        int width = activity.cachedBitmap.getWidth();
        int height = activity.cachedBitmap.getHeight();
        // The width uses the same factor to keep the aspect ratio; for example, a 118×1063 image
        // scales by 2 to 236×2126.
        float scaleHeight = (float) canvasHeight * 1.0f / height;
        float scaleWidth = scaleHeight;

        Matrix matrix1 = new Matrix();
        matrix1.postScale(scaleWidth, scaleHeight, 0, 0);

        // The strip is a fixed 236 pixels wide, so any part of the scaled border wider than that
        // is clipped. The picture is later drawn from x = 236 to sit right against it.
        Bitmap boxBitmap = Bitmap.createBitmap(236, canvasHeight, Bitmap.Config.ARGB_8888);
        Paint boxPaint = new Paint();
        boxPaint.setAntiAlias(true);
        Canvas boxCanvas = new Canvas(boxBitmap);
        boxCanvas.drawBitmap(activity.cachedBitmap, matrix1, boxPaint);
        canvas.drawBitmap(boxBitmap, 0, 0, gPaint);

        // 图片缩放到画布高度后绘制在背景图右侧
        if(activity.qrBitmap != null) {
            float camHeight = (float)canvasHeight;
            // Example: a 1181×2126 sticker from genQrPicture gives ratio 1, and 236 + 1181 = 1417
            // fills the sheet exactly. A picture 1063 tall gives ratio 2. Width is not limited, so
            // anything past x = 1417 is cut off.
            float ratio = camHeight / (float)activity.qrBitmap.getHeight();

            activity.qrBitmap = CustomPicCloudBoxActivity.scaleBitmap(activity.qrBitmap, ratio);

            canvas.drawBitmap(activity.qrBitmap, 236.0f, 0, gPaint);
        }

        // 保存图片
        activity.pendingPath = activity.resolveCacheDir(activity) + "/svae_img.jpg";
        File file = new File(activity.pendingPath);
        if (file.exists()) {
            file.delete();
        }

        Bitmap fjcssBitmap = null;

        // rotate180 recycles temp once it has a distinct rotated copy, so temp must not be drawn
        // or read after this line.
        fjcssBitmap = rotate180(temp);

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The JPEG is encoded at quality 100 into memory and then written in one call. On any
            // exception only a log line is written, and the print request below is still sent.
            fjcssBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();

            Log.e("aaa", "saved");
        } catch (Exception e) {
            Log.e("aaa", "Wrong in Class 'BitmapToPng'");
            Log.e("aaa", e.getMessage());
        }


        // 上传到服务器打印
        if(activity.loadThread != null) {
            // Any earlier loading thread is interrupted and cleared before the new request goes
            // out.
            activity.loadThread.interrupt();
            activity.loadThread = null;
        }

        RequestSender sr = activity.printApi;
        CloudMessageHandler msgHandler = activity.messageHandler;
        String name = AppSettings.getInstance().printerName;
        String cutId = AppSettings.getInstance().deviceId;
        String cutCode =  AppSettings.getInstance().deviceKey;

        String filePath = activity.pendingPath;

        try {
            JSONObject json = new JSONObject();
            json.put("deviceName", name);
            json.put("deviceId", cutId);
            json.put("deviceKey", cutCode);
            json.put("filePath", filePath);
            json.put("headerStr","HEADER_STR_PLACEHOLDER");
            json.put("isLocaSendPc",1);

            // The request carries the cache file path, not the image bytes, together with 1017 and
            // the handler that receives the outcome.
            sr.postRequest(msgHandler, 1017, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按矩阵将图片绘制到1181*2126的白底画布上
     * @return result Bitmap, null if pic is null
     */
    private Bitmap genQrPicture(Bitmap pic, Matrix matrix) {
        if (pic == null) {
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap sticker = Bitmap.createBitmap(1181, 2126, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(sticker);

        canvas.drawColor(0xffffffff);

        // Parts of pic that the matrix maps outside the 1181×2126 area are clipped, and uncovered
        // areas stay white.
        canvas.drawBitmap(pic, matrix, paint);
        return sticker;
    }

    /**
     * 旋转180度，原图不再使用时回收
     */
    private static Bitmap rotate180(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(180.0f);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        // The comparison keeps the source alive in case createBitmap hands back the very same
        // object.
        if (!rotated.equals(bitmap)) {
            bitmap.recycle();
        }
        return rotated;
    }

}
