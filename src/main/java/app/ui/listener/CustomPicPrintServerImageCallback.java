/*
 * Glide target that, once the bitmap arrives, keeps it as the activity's source, makes a
 * fixed-size scaled copy for scaledBitmap and shows a preview-sized copy in leftImage.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicPrintServerActivity;

/**
 * Callback when image is loaded for print server
 */
public class CustomPicPrintServerImageCallback extends com.bumptech.glide.request.target.SimpleTarget {
    public final CustomPicPrintServerActivity activity;
    public final int rotation;

    public CustomPicPrintServerImageCallback(CustomPicPrintServerActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onResourceReady(Object loaded, Transition animation) {
        Bitmap resource = (Bitmap) loaded;
        activity.sourceBitmap = resource;
        
        Bitmap processed;
        // Rotations other than 90 and 270 scale by height; for example, a 1063-pixel-high image
        // gives 2126/1063 = 2.0. Rotations of 90 and 270 scale by width against 1181 instead.
        if(rotation != 90 && rotation != 270) {
            float scale = 2126.0F / resource.getHeight();
            activity.scaledBitmap = CustomPicPrintServerActivity.scaleBitmap(resource, scale);
            // The preview factor is taken from the original bitmap, not from scaledBitmap.
            scale = (float) activity.previewHeight / resource.getHeight();
            processed = CustomPicPrintServerActivity.scaleBitmap(resource, scale);
        } else {
            float scale = 1181.0F / resource.getWidth();
            activity.scaledBitmap = CustomPicPrintServerActivity.scaleBitmap(resource, scale);
            scale = (float) activity.previewWidth / resource.getWidth();
            processed = CustomPicPrintServerActivity.scaleBitmap(resource, scale);
        }
        
        activity.leftImage.setImageBitmap(processed);
    }
}
