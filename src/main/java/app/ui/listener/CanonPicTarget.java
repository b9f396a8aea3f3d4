/*
 * Takes a bitmap loaded by Glide and builds the preview for CustomPicCanonActivity, writing its
 * results back into the activity's public fields. The bitmap is first scaled to the preview
 * height. When cutInfo holds a usable model height and the frame width and preview height are
 * known, it is then rescaled by that height over 169, passed through tintBitmap with red, and the
 * activity is registered for a pre-draw callback. Otherwise the height-fitted bitmap is shown as
 * it is.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicCanonActivity;

import java.text.NumberFormat;

public class CanonPicTarget extends SimpleTarget {
    public final CustomPicCanonActivity activity;

    public CanonPicTarget(CustomPicCanonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        float ratio;
        // Fit the loaded bitmap to the preview height
        if (this.activity.previewHeight != 0) {
            // The ratio is preview height over bitmap height, e.g. 600 / 1200 = 0.5. While
            // previewHeight is still 0, the lastScale from an earlier load is reused.
            ratio = (float) this.activity.previewHeight / (float) bitmap.getHeight();
            this.activity.lastScale = ratio;
        }
        Bitmap scaled = CustomPicCanonActivity.scaleBitmap(bitmap, this.activity.lastScale);
        // displayScale is reset on each load, so it stays 0 whenever the model-size branch below
        // is not taken.
        this.activity.displayScale = 0;
        // A null getModelY() passes this test and is handled by the null check on the next
        // line.
        if (!"".equals(this.activity.cutInfo.getModelY()) && !"null".equals(this.activity.cutInfo.getModelY())) {
            if (this.activity.frameWidth != 0 && this.activity.previewHeight != 0 && this.activity.cutInfo.getModelY() != null) {
                try {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(4);
                    // Model heights above 169 are shown at full scale
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 169.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(169.0f / 169.0f));
                        this.activity.cropRatio = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    } else {
                        // E.g. a model height of "84.5" gives 84.5 / 169 = 0.5, and a model width
                        // of "50" gives a cropRatio of 50 / 100 = 0.5. Both branches derive
                        // cropRatio the same way.
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 169.0f));
                        this.activity.cropRatio = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    }
                    // Tinting runs on the height-fitted bitmap, and the final size is that bitmap
                    // times displayScale. baseWidth and baseHeight record this size for the
                    // activity.
                    scaled = CustomPicCanonActivity.tintBitmap(scaled, Color.RED);
                    this.activity.originalBitmap = CustomPicCanonActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.baseWidth = this.activity.originalBitmap.getWidth();
                    this.activity.baseHeight = this.activity.originalBitmap.getHeight();
                    this.activity.previewImageView.setImageBitmap(this.activity.originalBitmap);
                    // Registering the activity as a pre-draw listener lets it act once the view is
                    // about to draw the new bitmap.
                    this.activity.previewImageView.getViewTreeObserver().addOnPreDrawListener(this.activity);
                } catch (NumberFormatException e) {
                    // An unparsable model height or width leaves the untinted, height-fitted
                    // bitmap on screen. If the height parsed and only the width failed,
                    // displayScale has already been set.
                    this.activity.originalBitmap = scaled;
                    this.activity.previewImageView.setImageBitmap(scaled);
                } catch (Exception ex) {
                    // Any other failure repeats the sizing, taking the crop ratio from
                    // TextHelper.scaledModelX with 100 instead of parsing the model width here.
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 169.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(169.0f / 169.0f));
                        this.activity.cropRatio = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    } else {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 169.0f));
                        this.activity.cropRatio = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    }
                    scaled = CustomPicCanonActivity.tintBitmap(scaled, Color.RED);
                    this.activity.originalBitmap = CustomPicCanonActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.baseWidth = this.activity.originalBitmap.getWidth();
                    this.activity.baseHeight = this.activity.originalBitmap.getHeight();
                    this.activity.previewImageView.setImageBitmap(this.activity.originalBitmap);
                    this.activity.previewImageView.getViewTreeObserver().addOnPreDrawListener(this.activity);
                }
            } else {
                // Without a known frame width and preview height, or with a null model height, no
                // model scaling or tint is applied.
                this.activity.originalBitmap = scaled;
                this.activity.previewImageView.setImageBitmap(scaled);
            }
        } else {
            // An empty or literal "null" model height also shows the height-fitted bitmap
            // unchanged.
            this.activity.originalBitmap = scaled;
            this.activity.previewImageView.setImageBitmap(scaled);
        }
    }
}
