/*
 * Takes a bitmap loaded by Glide and builds the preview for CustomPicUvActivity, storing results
 * in the activity's public fields. The bitmap is first fitted to targetHeight. When cutInfo has a
 * usable model height and pendingWidth and targetHeight are known, it is rescaled by that height
 * over 172, passed through applyColorMask with red, and the activity is registered for a pre-draw
 * callback. Otherwise the height-fitted bitmap is shown unchanged.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicUvActivity;

import java.text.NumberFormat;

public class UvPicTarget extends SimpleTarget {
    public final CustomPicUvActivity activity;

    public UvPicTarget(CustomPicUvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        float ratio;
        // Fit the loaded bitmap to the target height
        if (this.activity.targetHeight != 0) {
            // E.g. a target height of 500 and a bitmap height of 1000 give a cropScale of 0.5.
            // While targetHeight is still 0, the cropScale from an earlier load is reused.
            ratio = (float) this.activity.targetHeight / (float) bitmap.getHeight();
            this.activity.cropScale = ratio;
        }
        Bitmap scaled = CustomPicUvActivity.scaleBitmap(bitmap, this.activity.cropScale);
        // Reset on each load, so displayScale stays 0 whenever the model-size branch is skipped.
        this.activity.displayScale = 0;
        // A null getModelY() passes this test and is handled by the null check on the next
        // line.
        if (!"".equals(this.activity.cutInfo.getModelY()) && !"null".equals(this.activity.cutInfo.getModelY())) {
            if (this.activity.pendingWidth != 0 && this.activity.targetHeight != 0 && this.activity.cutInfo.getModelY() != null) {
                try {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(4);
                    // Model heights above 172 are shown at full scale
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 172.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(172.0f / 172.0f));
                        this.activity.pixelScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    } else {
                        // E.g. a model height of "43" gives 43 / 172 = 0.25, and a model width of
                        // "80" gives a pixelScale of 80 / 100 = 0.8. pixelScale is derived the
                        // same way in both branches.
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 172.0f));
                        this.activity.pixelScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    }
                    // The mask is applied to the height-fitted bitmap before it is scaled by
                    // displayScale; templateWidth and templateHeight then keep the final size.
                    scaled = CustomPicUvActivity.applyColorMask(scaled, Color.RED);
                    this.activity.originalBitmap = CustomPicUvActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.templateWidth = this.activity.originalBitmap.getWidth();
                    this.activity.templateHeight = this.activity.originalBitmap.getHeight();
                    this.activity.previewImage.setImageBitmap(this.activity.originalBitmap);
                    // The activity gets a pre-draw callback when previewImage is about to draw the
                    // new bitmap.
                    this.activity.previewImage.getViewTreeObserver().addOnPreDrawListener(this.activity);
                } catch (NumberFormatException e) {
                    // A model height or width that fails to parse leaves the unmasked,
                    // height-fitted bitmap on screen. If only the width failed, displayScale
                    // already holds the height-based value.
                    this.activity.originalBitmap = scaled;
                    this.activity.previewImage.setImageBitmap(scaled);
                } catch (Exception ex) {
                    // Any other failure repeats the sizing, taking pixelScale from
                    // TextHelper.scaledModelX with 100 instead of parsing the model width here.
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 172.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(172.0f / 172.0f));
                        this.activity.pixelScale = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    } else {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 172.0f));
                        this.activity.pixelScale = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    }
                    scaled = CustomPicUvActivity.applyColorMask(scaled, Color.RED);
                    this.activity.originalBitmap = CustomPicUvActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.templateWidth = this.activity.originalBitmap.getWidth();
                    this.activity.templateHeight = this.activity.originalBitmap.getHeight();
                    this.activity.previewImage.setImageBitmap(this.activity.originalBitmap);
                    this.activity.previewImage.getViewTreeObserver().addOnPreDrawListener(this.activity);
                }
            } else {
                // With pendingWidth or targetHeight at 0, or a null model height, no model scaling
                // or mask is applied.
                this.activity.originalBitmap = scaled;
                this.activity.previewImage.setImageBitmap(scaled);
            }
        } else {
            // An empty or literal "null" model height also leaves the height-fitted bitmap
            // unchanged.
            this.activity.originalBitmap = scaled;
            this.activity.previewImage.setImageBitmap(scaled);
        }
    }
}
