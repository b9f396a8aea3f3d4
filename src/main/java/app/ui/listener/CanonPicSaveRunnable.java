/*
 * Builds a 1417x2126 print image from a left border strip and the user's picture, turns it 180
 * degrees, saves it as JPEG in the cache directory and gives the activity a Uri to it. When
 * viewMatrix exists, the picture is first drawn at 1181x2126 through that matrix; otherwise
 * printBitmap is placed as is. After writing, it closes progressDialog, sets selectedUri and posts
 * message 0x402 to the activity's handler.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import app.util.TextHelper;

import com.ixderex.pt4cut.CustomPicCanonActivity;
import com.ixderex.pt4cut.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CanonPicSaveRunnable implements Runnable {
    public final CustomPicCanonActivity activity;

    public CanonPicSaveRunnable(CustomPicCanonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        int paperType = 0;
        if (activity.viewMatrix != null && activity.printBitmap != null) {
            // paperType holds the picture width here and is reused below for the border's height.
            paperType = 1181;

            Paint paint = TextHelper.createPaint(true);
            bitmap = Bitmap.createBitmap(paperType, 2126, Bitmap.Config.ARGB_8888);
            TextHelper.drawBitmap(bitmap, -1, activity.printBitmap, activity.viewMatrix, paint);
        }else{
            bitmap = activity.printBitmap;
        }

        Paint paint = TextHelper.createPaint(true);

        Canvas canvas2 = new Canvas();

        Bitmap bitmap3 = Bitmap.createBitmap(1417, 2126, Bitmap.Config.ARGB_8888);
        Canvas canvas3 = new Canvas(bitmap3);

        canvas3.drawColor(Color.WHITE);
        Resources res = activity.getResources();
        TypedValue value = TextHelper.resolveValue(res, R.mipmap.left_box180);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        Bitmap box = BitmapFactory.decodeResource(res, R.mipmap.left_box180, options);
        box.getWidth();
        // The border is scaled so its height fills 2126 pixels; a border 1063 pixels tall gives
        // curScale 2.0.
        paperType = box.getHeight();
        float curScale = 2126 * 1.0f / paperType;

        Matrix matrix2 = new Matrix();
        matrix2.postScale(curScale, curScale, 0, 0);
        Bitmap bitmap2 = Bitmap.createBitmap(236, 2126, Bitmap.Config.ARGB_8888);
        canvas2 = new Canvas(bitmap2);
        TextHelper.drawScaled(true, canvas2, box, matrix2);

        // Offsets -14 and -42 push the strip partly past the top-left edge. The picture starts at
        // x 222, so a 1181-pixel wide picture ends at 1403, inside the 1417 width.
        canvas3.drawBitmap(bitmap2, -14.0f, -42.0f, paint);

        if (bitmap != null) {
            canvas3.drawBitmap(bitmap, 222.0f, -42.0f, paint);
        }

        String path = activity.getCachePath(activity.getApplicationContext()) + "/svae_img.jpg";
        File file = new File(path);
        // Any earlier file at the same path is removed so the new save replaces it.
        if (file.exists()) file.delete();

        // the saved image is turned upside down
        Bitmap rotatedBitmap = null;
        if (bitmap3 != null) {
            int width = bitmap3.getWidth();
            int height = bitmap3.getHeight();
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.setRotate(180.0F);
            rotatedBitmap = Bitmap.createBitmap(bitmap3, 0, 0, width, height, rotateMatrix, false);
            // createBitmap can return the source bitmap itself, so the source is recycled only
            // when a new bitmap came back.
            if (!rotatedBitmap.equals(bitmap3)) {
                bitmap3.recycle();
            }
        }

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
            byte[] imageBytes = byteStream.toByteArray();
            byteStream.close();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(imageBytes);
            fos.close();
            Log.e("aaa", "saved");
        } catch (Exception e) {
            Log.e("aaa", "Wrong in Class 'BitmapToPng'");
            Log.e("aaa", e.getMessage());
        }
        Dialog dialog = activity.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            activity.progressDialog.cancel();
        }
        bitmap3.recycle();

        Context applicationContext = activity.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity.selectedUri = FileProvider.getUriForFile(applicationContext, applicationContext.getApplicationInfo().packageName + ".fileprovider", new File(path));
        } else {
            activity.selectedUri = Uri.fromFile(new File(path));
        }

        activity.handler.sendEmptyMessage(0x402);
    }
}
