/*
 * Builds a print page from the activity's picture and sends it to the printer. The picture is
 * first drawn through the activity's base matrix onto a 1181×2126 bitmap, or taken as is when
 * there is no matrix. It is then placed on a white 1417×2126 page beside a scaled side strip,
 * rotated 180 degrees, and saved as a JPEG in the cache directory. That file path is handed to the
 * print settings before printing starts. Along the way the task closes the activity's progress
 * dialog and stops its file-sending thread.
 */
package app.ui.listener;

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

import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.PageAttribute;
import com.ixderex.pt4cut.CustomPicEsponActivity;
import com.ixderex.pt4cut.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PrintImageTask implements Runnable {
    public final CustomPicEsponActivity activity;

    public PrintImageTask(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.baseMatrix != null){
            Bitmap sourceBitmap = activity.printBitmap;
            Bitmap transformedBitmap;
            // With a matrix but no print bitmap, rotatedBitmap ends up null and only the side
            // strip is drawn on the page.
            if(sourceBitmap == null){
                transformedBitmap = null;
            }else{
                Paint transformPaint = TextHelper.createPaint(true);
                transformedBitmap = Bitmap.createBitmap(1181, 2126, Bitmap.Config.ARGB_8888);
                TextHelper.drawTransformed(transformedBitmap, -1, sourceBitmap, activity.baseMatrix, transformPaint);
            }
            activity.rotatedBitmap = transformedBitmap;
        }else{
            activity.rotatedBitmap = activity.sourceBitmap;
        }
        Paint paint = TextHelper.createPaint(true);
        Canvas canvas = new Canvas();
        Bitmap newBitmap = Bitmap.createBitmap(1417, 2126, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(newBitmap);
        canvas.drawColor(Color.WHITE);
        Resources res = activity.getResources();
        TypedValue value = TextHelper.resolveDensity(res, R.mipmap.left_box180);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inTargetDensity = value.density;
        Bitmap smallBitmap = BitmapFactory.decodeResource(res, R.mipmap.left_box180, opt);
        int smallWidth = smallBitmap.getWidth();
        int smallHeight = smallBitmap.getHeight();
        float imgHeight = 1.0f * 2126;
        float lawHeight = (float) smallHeight;
        // The strip image is scaled so its height fills the page height. A resource 1000 pixels
        // high gives scale = 2126 / 1000 = 2.126, applied from the top-left corner.
        float scale = imgHeight / lawHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, 0.0f, 0.0f);
        // The strip bitmap is 236 wide, so any scaled width beyond that is cut off. Drawn at x=24
        // it ends at x=260, leaving a 12-pixel gap before the picture placed at x=272.
        Bitmap bitmap = Bitmap.createBitmap(236, 2126, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap);
        TextHelper.drawScaled(true,mCanvas, smallBitmap, matrix);
        canvas.drawBitmap(bitmap, 24.0f, 12.0f, paint);
        if(activity.rotatedBitmap != null) {
            int width2 = activity.rotatedBitmap.getWidth();
            int height2 = activity.rotatedBitmap.getHeight();
            Matrix matrix1 = new Matrix();
            // Stretches the picture 1% in width and shrinks it 1% in height; for example,
            // 1181×2126 becomes about 1193×2105.
            matrix1.postScale(1.01f, 0.99f);
            bitmap = Bitmap.createBitmap(activity.rotatedBitmap, 0, 0, width2, height2, matrix1, true);
            // When no base matrix was set, rotatedBitmap is the activity's source bitmap, so that
            // bitmap is recycled here too.
            if (!activity.rotatedBitmap.isRecycled()) {
                activity.rotatedBitmap.recycle();
            }
            canvas.drawBitmap(bitmap, 272f, 12f, paint);
        }

        activity.savePath = activity.getCacheDirPath(activity.getApplicationContext()) + "/svae_img.jpg";
        File file = new File(activity.savePath);
        // Any earlier save is deleted so that the printer is given only this page.
        if(file.exists()){
            file.delete();
        }
        Bitmap destBitmap = null;
        if(newBitmap != null) {
            int width1 = newBitmap.getWidth();
            int height1 = newBitmap.getHeight();
            Matrix matrixx = new Matrix();
            matrixx.setRotate(180.0f);
            // A 180° rotation keeps the 1417×2126 size. The unrotated page is recycled when a new
            // bitmap was returned.
            destBitmap = Bitmap.createBitmap(newBitmap, 0, 0, width1, height1, matrixx, false);
            if (!destBitmap.equals(newBitmap)) {
                newBitmap.recycle();
            }

        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] byteArray = baos.toByteArray();
            baos.close();

            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.close();
            Log.e("aaa","saved");
        } catch (Exception e) {
            Log.e("aaa","Wrong in Class 'BitmapToPng'");
            Log.e("aaa",e.getMessage());
        }
        newBitmap.recycle();
        if(activity.progressDialog != null && activity.progressDialog.isShowing()){
            activity.progressDialog.cancel();
        }
        if(activity.sendFileThread!= null){
            activity.sendFileThread.interrupt();
            activity.sendFileThread = null;
        }
        // Settings are applied and printing is started only when the print manager is idle;
        // otherwise nothing is printed.
        if (!EPrintManager.instance().isPrintBusy()) {
            EPSetting e = EPSetting.instance();
            e.setSelPageAttri(new PageAttribute(28, 38, 2));
            e.setPrintDirection(0);
            e.setColorMode(0);
            e.setPaperSource(128);
            e.setBorderless(false);
            e.setDuplexPrint(false);
            e.setTotalPages(1);
            e.setTemporaryImageFilePath(activity.savePath);
            // Without a print manager the user is shown a tip instead.
            if(activity.printManager != null){
                activity.printManager.startPrint();
            }else{
                activity.messageHelper.showTip(activity.getString(R.string.show_result_tip7));
            }
        }
    }
}
