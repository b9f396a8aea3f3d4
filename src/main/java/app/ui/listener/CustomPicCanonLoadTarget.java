/*
 * Glide target that stores the loaded picture as sourceBitmap and makes two scaled copies:
 * printBitmap at print resolution and a preview shown in mainImageView.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicCanonActivity;

public class CustomPicCanonLoadTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final int rotation;
    public final CustomPicCanonActivity activity;
    public CustomPicCanonLoadTarget(CustomPicCanonActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onResourceReady(Object resource, Transition glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        activity.sourceBitmap = bitmap;

        float scaleRatio;
        Bitmap bitmap2;
        // Rotation 0 or 180 scales by height, so a picture 4252 pixels tall gets scaleRatio 0.5 to
        // reach 2126 and its preview is sized to previewHeight. Rotation 90 or 270 scales the
        // width to 1181 and the preview to frameWidth.
        if (rotation != 90 && rotation!= 270)
        {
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
