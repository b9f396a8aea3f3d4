/*
 * Glide target that receives a loaded image for the cloud-box picture editor. It stores three
 * versions on the activity: the source bitmap, a full-size copy scaled to a fixed output
 * dimension, and a display copy shown in the edit view.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicCloudBoxActivity;

public class BitmapLoadListener extends SimpleTarget {

    public final CustomPicCloudBoxActivity activity;
    public final int rotation;

    public BitmapLoadListener(CustomPicCloudBoxActivity activity,int rt){
        this.activity = activity;
        this.rotation = rt;
    }

    @Override
    public void onResourceReady(Object resource, Transition glideAnimation) {
        activity.sourceBitmap = (Bitmap) resource;
        Bitmap bitmap = null;
        float scale;
        // Unrotated images fix the height: a 4252-pixel-high source gets scale 0.5, giving a
        // 2126-high full-size copy. Images rotated 90 or 270 degrees fix the width at 1181
        // instead, and their display copy matches the preview width held in zoomLevel.
        if(rotation != 90 && rotation != 270) {
            scale = 2126.0f / activity.sourceBitmap.getHeight();
            activity.fullSizeBitmap = CustomPicCloudBoxActivity.scaleBitmap(activity.sourceBitmap, scale);
            scale = activity.displayHeight / (float) activity.sourceBitmap.getHeight();
            bitmap = CustomPicCloudBoxActivity.scaleBitmap(activity.sourceBitmap, scale);
            activity.editView.setImageBitmap(bitmap);
        }else{
            scale = 1181.0f / activity.sourceBitmap.getWidth();
            activity.fullSizeBitmap = CustomPicCloudBoxActivity.scaleBitmap(activity.sourceBitmap, scale);
            scale = activity.zoomLevel / (float) activity.sourceBitmap.getWidth();
            bitmap = CustomPicCloudBoxActivity.scaleBitmap(activity.sourceBitmap,scale);
            activity.editView.setImageBitmap(bitmap);
        }

    }
}
