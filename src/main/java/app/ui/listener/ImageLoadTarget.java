package app.ui.listener;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicEsponActivity;

import java.text.NumberFormat;

/**
 * Image target that scales the loaded bitmap to the view height, then to the model size, and
 * displays it.
 */
public class ImageLoadTarget extends SimpleTarget {
    public final CustomPicEsponActivity activity;

    public ImageLoadTarget(CustomPicEsponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        // With a zero view height the previous scale is kept.
        if (activity.viewHeight != 0) {
            activity.scale = (float) activity.viewHeight / (float) bitmap.getHeight();
        }
        bitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.scale);
        activity.heightRatio = 0.0f;
        String str;
        // The null check on modelY comes after equals calls on it, so a null modelY throws before
        // reaching it.
        if (!activity.modelSize.getModelY().equals("") && !activity.modelSize.getModelY().equals("null") && activity.viewWidth != 0 && activity.viewHeight != 0 && activity.modelSize.getModelY() != null) {
            try {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setMaximumFractionDigits(4);
                // Heights above 173 are clamped to a ratio of 1; for example modelY 86.5 gives 0.5
                // and modelX 50 gives 0.5.
                if (Float.parseFloat(activity.modelSize.getModelY()) > 173.0f) {
                    str = String.valueOf(Float.parseFloat("173.0") / 173.0f);
                    activity.heightRatio = Float.parseFloat(str);
                    str = String.valueOf(Float.parseFloat(activity.modelSize.getModelX()) / 100.0f);
                    activity.widthRatio = Float.parseFloat(str);
                } else {
                    str = String.valueOf(Float.parseFloat(activity.modelSize.getModelY()) / 173.0f);
                    activity.heightRatio = Float.parseFloat(str);
                    str = String.valueOf(Float.parseFloat(activity.modelSize.getModelX()) / 100.0f);
                    activity.widthRatio = Float.parseFloat(str);

                }
                // applyColor is called with -65536, which is 0xFFFF0000 as an ARGB int.
                bitmap = CustomPicEsponActivity.applyColor(bitmap, -65536);
                activity.displayBitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.heightRatio);
                activity.bitmapWidth = activity.displayBitmap.getWidth();
                activity.bitmapHeight = activity.displayBitmap.getHeight();
                activity.imageView.setImageBitmap(activity.displayBitmap);
                // The activity gets a pre-draw callback once the resized bitmap is set.
                activity.imageView.getViewTreeObserver().addOnPreDrawListener(activity);
            } catch (NumberFormatException nfe) {
                activity.displayBitmap = bitmap;
                activity.imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                // Other failures repeat the scaling using TextHelper.scaledModelX; a parse error
                // here is not caught.
                if (Float.parseFloat(activity.modelSize.getModelY()) > 173.0f) {
                    str = String.valueOf(Float.parseFloat("173.0") / 173.0f);
                    activity.heightRatio = Float.parseFloat(str);
                    str = TextHelper.scaledModelX(activity.modelSize, 100.0f);
                    activity.widthRatio = Float.parseFloat(str);

                } else {
                    str = String.valueOf(Float.parseFloat(activity.modelSize.getModelY()) / 173.0f);
                    activity.heightRatio = Float.parseFloat(str);
                    str = TextHelper.scaledModelX(activity.modelSize, 100.0f);
                    activity.widthRatio = Float.parseFloat(str);
                }
                bitmap = CustomPicEsponActivity.applyColor(bitmap, -65536);
                activity.displayBitmap = CustomPicEsponActivity.scaleBitmap(bitmap, activity.heightRatio);
                activity.bitmapWidth = activity.displayBitmap.getWidth();
                activity.bitmapHeight = activity.displayBitmap.getHeight();
                activity.imageView.setImageBitmap(activity.displayBitmap);
                activity.imageView.getViewTreeObserver().addOnPreDrawListener(activity);
            }
        } else {
            activity.displayBitmap = bitmap;
            activity.imageView.setImageBitmap(bitmap);
        }
    }
}
