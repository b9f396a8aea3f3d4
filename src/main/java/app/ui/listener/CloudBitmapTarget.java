/*
 * Glide target that takes a loaded bitmap, scales it to the activity's display height, then either
 * shows it as is or, when the cut info has a usable model Y and zoom level and display height are
 * non-zero, tints it red, scales it by a zoom base derived from model Y, records its base width
 * and height, and registers the activity as a pre-draw listener. It writes maxScale, zoomBase,
 * minScale, originalBitmap, baseWidth and baseHeight on the activity.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicCloudBoxActivity;

import java.text.NumberFormat;

/** 云裁切位图目标 */
public class CloudBitmapTarget extends SimpleTarget {

    /** 所属窗体引用 */
    public final CustomPicCloudBoxActivity activity;

    public CloudBitmapTarget(CustomPicCloudBoxActivity act) {
        activity = act;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {

        Bitmap srcBitmap = (Bitmap) resource;
        // A display height of 1920 and a 960-pixel-tall bitmap give maxScale 2.0; when
        // displayHeight is 0 the previous maxScale is kept.
        if (activity.displayHeight != 0)
            activity.maxScale = (float) activity.displayHeight / srcBitmap.getHeight();

        srcBitmap = CustomPicCloudBoxActivity.scaleBitmap(srcBitmap, activity.maxScale);
        // zoomBase is reset to 0 on every load so the plain-display branch leaves no zoom from an
        // earlier image.
        activity.zoomBase = 0;
        // A missing, empty or literal "null" model Y, or a zero zoom level or display height,
        // selects the unzoomed display.
        if (activity.cutInfo.getModelY() == null || activity.cutInfo.getModelY().equals("") || activity.cutInfo.getModelY().equals("null")
                || activity.zoomLevel == 0 || activity.displayHeight == 0) {
            activity.originalBitmap = srcBitmap;
            activity.previewView.setImageBitmap(srcBitmap);
        } else {
            try {
                NumberFormat nFormat = NumberFormat.getInstance();
                nFormat.setMaximumFractionDigits(4);
                // Model Y is capped at 172: above it zoomBase is 1.0, otherwise model Y 86 gives
                // 0.5. minScale is model X over 100, so model X 150 gives 1.5.
                if (Float.parseFloat(activity.cutInfo.getModelY()) > 172) {
                    activity.zoomBase = Float.parseFloat(String.valueOf(Float.parseFloat("172") / 172));
                    activity.minScale = Float.parseFloat(String.valueOf(Float.parseFloat(activity.cutInfo.getModelX()) / 100));
                } else {
                    activity.zoomBase = Float.parseFloat(String.valueOf(Float.parseFloat(activity.cutInfo.getModelY()) / 172));
                    activity.minScale = Float.parseFloat(String.valueOf(Float.parseFloat(activity.cutInfo.getModelX()) / 100));
                }
                srcBitmap = CustomPicCloudBoxActivity.recolorBitmap(srcBitmap, Color.RED);
                activity.originalBitmap = CustomPicCloudBoxActivity.scaleBitmap(srcBitmap, activity.zoomBase);
                activity.baseWidth = activity.originalBitmap.getWidth();
                activity.baseHeight = activity.originalBitmap.getHeight();
                activity.previewView.setImageBitmap(activity.originalBitmap);
                activity.previewView.getViewTreeObserver().addOnPreDrawListener(activity);
            } catch (NumberFormatException e) {
                activity.originalBitmap = srcBitmap;
                activity.previewView.setImageBitmap(srcBitmap);
            } catch (Exception e) {
                if (Float.parseFloat(activity.cutInfo.getModelY()) > 172) {
                    activity.zoomBase = Float.parseFloat(String.valueOf(Float.parseFloat("172") / 172));
                    activity.minScale = Float.parseFloat(TextHelper.formatQuotient(activity.cutInfo, 100));
                } else {
                    activity.zoomBase = Float.parseFloat(String.valueOf(Float.parseFloat(activity.cutInfo.getModelY()) / 172));
                    activity.minScale = Float.parseFloat(TextHelper.formatQuotient(activity.cutInfo, 100));
                }

                srcBitmap = CustomPicCloudBoxActivity.recolorBitmap(srcBitmap, Color.RED);
                activity.originalBitmap = CustomPicCloudBoxActivity.scaleBitmap(srcBitmap, activity.zoomBase);
                activity.baseWidth = activity.originalBitmap.getWidth();
                activity.baseHeight = activity.originalBitmap.getHeight();
                activity.previewView.setImageBitmap(activity.originalBitmap);
                activity.previewView.getViewTreeObserver().addOnPreDrawListener(activity);
            }
        }
    }
}
