/*
 * Glide target that receives the loaded picture for the custom-cut screen and builds two scaled
 * copies from it: a print bitmap at a fixed size and a preview sized to the view.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicEsponActivity;

/**
 * 自定义裁剪加载图片回调
 */
public class CustomPicLoadCallback extends SimpleTarget {

    public final CustomPicEsponActivity activity;
    public final int rotation;

    public CustomPicLoadCallback(CustomPicEsponActivity activity, int rotation) {
        this.activity = activity;
        this.rotation = rotation;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        activity.sourceBitmap = (Bitmap) resource;

        // 缩放比例
        float wfratio;
        Bitmap wfratioBitmap;

        // Pictures that are not turned a quarter are fitted by height (2126 for print, showHeight
        // for preview), and quarter turns are fitted by width (1181 and viewWidth). Example: a
        // source 4252 high gives a print ratio of 2126 / 4252 = 0.5.
        if (rotation != 90 && rotation != 270) {
            wfratio = 2126f / activity.sourceBitmap.getHeight();
            activity.printBitmap = CustomPicEsponActivity.scaleBitmap(activity.sourceBitmap, wfratio);

            float wsratio = (float) activity.showHeight / activity.sourceBitmap.getHeight();
            wfratioBitmap = CustomPicEsponActivity.scaleBitmap(activity.sourceBitmap, wsratio);
        } else {
            wfratio = 1181f / activity.sourceBitmap.getWidth();
            activity.printBitmap = CustomPicEsponActivity.scaleBitmap(activity.sourceBitmap, wfratio);

            float wsratio = (float) activity.viewWidth / activity.sourceBitmap.getWidth();
            wfratioBitmap = CustomPicEsponActivity.scaleBitmap(activity.sourceBitmap, wsratio);
        }
        // Only the preview copy is shown; the print copy stays on the activity.
        activity.previewImage.setImageBitmap(wfratioBitmap);
    }
}
