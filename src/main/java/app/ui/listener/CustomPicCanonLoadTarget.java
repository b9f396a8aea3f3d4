package app.ui.listener;

import android.graphics.Bitmap;

import b.b.a.q.g.b_2;

import com.ixderex.pt4cut.CustomPicCanonActivity;

/**
 * Receives the loaded image, keeps the source, and builds a print-size bitmap and a preview-size
 * bitmap.
 */
public class CustomPicCanonLoadTarget extends b.b.a.q.f.g_2 {
    public final int rotation;
    public final CustomPicCanonActivity activity;
    public CustomPicCanonLoadTarget(CustomPicCanonActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void a(Object resource, b_2 glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        activity.sourceBitmap = bitmap;

        float scaleRatio;
        Bitmap bitmap2;
        // Only 90 and 270 count as sideways; any other rotation fits by height.
        if (rotation != 90 && rotation!= 270)
        {
            // Upright images are scaled to 2126 pixels tall; sideways ones to 1181 wide, so a
            // 1063-tall source gets ratio 2.0.
            scaleRatio = 2126.0f / bitmap.getHeight();
            activity.printBitmap = CustomPicCanonActivity.scaleBitmap(bitmap,scaleRatio);
            bitmap2 = CustomPicCanonActivity.scaleBitmap(bitmap,(float) activity.previewHeight / bitmap.getHeight());
        }
        else
        {
            scaleRatio = 1181.0f / bitmap.getWidth();
            activity.printBitmap = CustomPicCanonActivity.scaleBitmap(bitmap,scaleRatio);
            bitmap2 = CustomPicCanonActivity.scaleBitmap(bitmap,(float) activity.frameWidth / bitmap.getWidth());
        }

        activity.mainImageView.setImageBitmap(bitmap2);
    }
}
