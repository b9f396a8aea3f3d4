/*
 * Composes the print image and hands off to upload. On a 1417 by 2126 white bitmap it places a
 * 236-pixel strip made from left_box180, with the user's picture to its right, optionally redrawn
 * through startCurrentMatrix. It turns the result 180 degrees and writes it as JPEG to
 * svae_img.jpg in the activity's cache path. It then closes the progress dialog, interrupts and
 * clears sendThread, and starts UploadPictureWebActivity.
 */
package app.ui.listener;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import app.util.TextHelper;

import com.ixderex.pt4cut.CustomPicPrintServerActivity;
import com.ixderex.pt4cut.R;
import com.ixderex.pt4cut.UploadPictureWebActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class SaveCanvasTask implements Runnable {
    public final CustomPicPrintServerActivity activity;

    public SaveCanvasTask(CustomPicPrintServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap size;
        // With a matrix, scaledBitmap is drawn through it onto a 1181 by 2126 bitmap, passing
        // white as the background colour. Without one, the bitmap is used as it is. 1181 plus the
        // 236 strip gives the 1417 width.
        if (this.activity.startCurrentMatrix != null) {
            if (this.activity.scaledBitmap == null) {
                size = null;
            } else {
                Paint paint = TextHelper.createPaint(true);
                size = Bitmap.createBitmap(1181, 2126, Bitmap.Config.ARGB_8888);
                TextHelper.drawWithMatrix(size, Color.WHITE, this.activity.scaledBitmap, this.activity.startCurrentMatrix, paint);
            }
        } else {
            size = this.activity.scaledBitmap;
        }
        Paint p = TextHelper.createPaint(true);
        new Canvas();
        Bitmap result = Bitmap.createBitmap(1417, 2126, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        Resources r = this.activity.getResources();
        TypedValue value = TextHelper.getTypedValue(r, R.mipmap.left_box180);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The target density comes from the resource's TypedValue. When it equals the density
        // decodeResource reads for the resource, the bitmap is not rescaled for the screen.
        opts.inTargetDensity = value.density;

        activity.emptyBitmap = BitmapFactory.decodeResource(r, R.mipmap.left_box180, opts);
        int leftWidth = activity.emptyBitmap.getWidth();
        int leftHeight = 2126;
        // This scale fits the strip to 2126 pixels high; a 1063-pixel-high resource gives 2.0,
        // applied to both axes from the top-left corner.
        float leftScale = leftHeight / (float) activity.emptyBitmap.getHeight();
        Matrix m2 = new Matrix();
        m2.postScale(leftScale, leftScale, 0, 0);

        // The strip's target bitmap is 236 pixels wide, so anything wider after scaling is cut
        // off.
        Bitmap result2 = Bitmap.createBitmap(236, 2126, Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(result2);
        TextHelper.drawScaled(true, canvas2, activity.emptyBitmap, m2);

        canvas.drawBitmap(result2, 0, 0, p);

        if (size != null) {
            // The picture is scaled to the full 2126 height and drawn at x 236; a 1063-high
            // picture gets scale 2.0. Anything reaching past x 1417 is cut off by the canvas.
            float scale = 2126 / (float) size.getHeight();
            Bitmap scaled = CustomPicPrintServerActivity.scaleBitmap(size, scale);
            canvas.drawBitmap(scaled, 236, 0, p);
        }

        String aa = this.activity.getCachePath(this.activity.getApplicationContext()) + "/svae_img.jpg";
        File fe = new File(aa);

        // Any earlier file is removed first, so the JPEG goes to a fresh file.
        if (fe.exists()) {
            fe.delete();
        }

        // Turn the composed image upside down before saving
        Bitmap bitmap;
        if (result == null) {
            bitmap = null;
        } else {
            Matrix rotate = new Matrix();
            rotate.setRotate(180.0F);
            bitmap = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), rotate, false);
            // createBitmap can return its source unchanged, so the source is recycled only when a
            // new bitmap came back.
            if (!bitmap.equals(result)) {
                result.recycle();
            }
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Encodes as JPEG at quality 100, buffers the bytes in memory and writes them in one
            // go. Errors are only logged, and the steps after this block still run.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bb = baos.toByteArray();
            baos.close();
            FileOutputStream out = new FileOutputStream(fe);
            out.write(bb);
            out.close();
            Log.e("aaa", "saved");
        } catch (Exception e) {
            Log.e("aaa", "Wrong in Class 'BitmapToPng'");
            Log.e("aaa", e.getMessage());
        }

        // These steps run whether or not the save succeeded.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        if (this.activity.sendThread != null) {
            this.activity.sendThread.interrupt();
            this.activity.sendThread = null;
        }

        result.recycle();
        Intent intent = new Intent(this.activity, UploadPictureWebActivity.class);
        this.activity.startActivity(intent);
    }
}
