/*
 * Receives a bitmap loaded by Glide and prepares the preview shown in the activity's image view.
 * The bitmap is first scaled to fit the activity's showHeight. When the membrane data has a usable
 * Y size and the view has been measured, the code also derives zoomBase and widthRatio from the
 * model sizes. It then recolors and rescales the bitmap, records its page size and registers the
 * activity as a pre-draw listener. Otherwise the bitmap fitted to the height is shown as it is.
 */
package app.ui.listener;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicEsponActivity;

import java.text.NumberFormat;

public class ImageLoadTarget extends SimpleTarget {
    public final CustomPicEsponActivity activity;

    public ImageLoadTarget(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        // With showHeight 600 and a 1,200-pixel-tall bitmap, scale becomes 0.5; when showHeight is
        // 0, the activity's earlier scale is kept.
        if (activity.showHeight != 0) {
            activity.scale = (float) activity.showHeight / (float) bitmap.getHeight();
        }
        bitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.scale);
        // zoomBase is reset here, so it stays 0 on the paths that only show the plain bitmap.
        activity.zoomBase = 0.0f;
        String str;
        // The null check on modelY comes before the equals calls on it, so a null modelY skips
        // them.
        if (activity.membraneCutData.getModelY() != null && !activity.membraneCutData.getModelY().equals("") && !activity.membraneCutData.getModelY().equals("null") && activity.viewWidth != 0 && activity.showHeight != 0) {
            try {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(4);
                // A Y size above 173 caps zoomBase at 1.0; otherwise zoomBase is Y/173, so 86.5
                // gives 0.5. widthRatio is X/100, so 150 gives 1.5.
                if (Float.parseFloat(activity.membraneCutData.getModelY()) > 173.0f) {
                    str = String.valueOf(Float.parseFloat("173.0") / 173.0f);
                    activity.zoomBase = Float.parseFloat(str);
                    str = String.valueOf(Float.parseFloat(activity.membraneCutData.getModelX()) / 100.0f);
                    activity.widthRatio = Float.parseFloat(str);
                } else {
                    str = String.valueOf(Float.parseFloat(activity.membraneCutData.getModelY()) / 173.0f);
                    activity.zoomBase = Float.parseFloat(str);
                    str = String.valueOf(Float.parseFloat(activity.membraneCutData.getModelX()) / 100.0f);
                    activity.widthRatio = Float.parseFloat(str);

                }
                bitmap = CustomPicEsponActivity.recolorBitmap(bitmap, -65536);
                activity.previewBitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.zoomBase);
                activity.pageWidth = activity.previewBitmap.getWidth();
                activity.pageHeight = activity.previewBitmap.getHeight();
                activity.imageView.setImageBitmap(activity.previewBitmap);
                activity.imageView.getViewTreeObserver().addOnPreDrawListener(activity);
            } catch (NumberFormatException nfe) {
                activity.previewBitmap = bitmap;
                activity.imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                // Any other exception repeats the same steps, but takes the width ratio from
                // TextHelper.scaledModelX with divisor 100 instead of parsing the X size here.
                if (Float.parseFloat(activity.membraneCutData.getModelY()) > 173.0f) {
                    str = String.valueOf(Float.parseFloat("173.0") / 173.0f);
                    activity.zoomBase = Float.parseFloat(str);
                    str = TextHelper.scaledModelX(activity.membraneCutData, 100.0f);
                    activity.widthRatio = Float.parseFloat(str);

                } else {
                    str = String.valueOf(Float.parseFloat(activity.membraneCutData.getModelY()) / 173.0f);
                    activity.zoomBase = Float.parseFloat(str);
                    str = TextHelper.scaledModelX(activity.membraneCutData, 100.0f);
                    activity.widthRatio = Float.parseFloat(str);
                }
                bitmap = CustomPicEsponActivity.recolorBitmap(bitmap, -65536);
                activity.previewBitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.zoomBase);
                activity.pageWidth = activity.previewBitmap.getWidth();
                activity.pageHeight = activity.previewBitmap.getHeight();
                activity.imageView.setImageBitmap(activity.previewBitmap);
                activity.imageView.getViewTreeObserver().addOnPreDrawListener(activity);
            }
        } else {
            activity.previewBitmap = bitmap;
            activity.imageView.setImageBitmap(bitmap);
        }
    }
}
