/*
 * Glide target that stores the loaded picture as sourceBitmap, then builds scaledBitmap at print
 * size and a smaller copy shown in pictureImage.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicUvActivity;

public class CustomPicUvLoadTarget extends com.bumptech.glide.request.target.SimpleTarget {
    public final int rotation;
    public final CustomPicUvActivity activity;

    public CustomPicUvLoadTarget(CustomPicUvActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onResourceReady(Object resource, Transition glideAnimation) {
        Bitmap bitmap3 = (Bitmap) resource;
        activity.sourceBitmap = bitmap3;

        float scaleRatio;
        Bitmap bitmap4;
        // Rotation 90 or 270 scales by width, to 1275 for print and to pendingWidth for the
        // preview. Any other rotation scales by height, so a picture 1122 pixels tall gets ratio
        // 2.0 to reach 2244, and its preview is sized to targetHeight.
        if (rotation != 90 && rotation!= 270)
        {
            scaleRatio = 2244.0f / bitmap3.getHeight();
            activity.scaledBitmap = CustomPicUvActivity.scaleBitmap(bitmap3,scaleRatio);
            bitmap4 = CustomPicUvActivity.scaleBitmap(bitmap3,(float) activity.targetHeight / bitmap3.getHeight());
        }
        else
        {
            scaleRatio = 1275.0f / bitmap3.getWidth();
            activity.scaledBitmap = CustomPicUvActivity.scaleBitmap(bitmap3,scaleRatio);
            bitmap4 = CustomPicUvActivity.scaleBitmap(bitmap3,(float) activity.pendingWidth / bitmap3.getWidth());
        }

        activity.pictureImage.setImageBitmap(bitmap4);
    }
}
