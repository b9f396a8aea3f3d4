/*
 * Takes a bitmap loaded by Glide and builds the right-hand preview for
 * CustomPicPrintServerActivity, writing results into the activity's public fields. The bitmap is
 * first fitted to the preview height. With a usable model height in cutInfo and known preview
 * width and height, it is rescaled by that height over 172, passed through tintBitmap with red and
 * shown, and the activity is registered for a pre-draw callback. In every other case the
 * height-fitted bitmap is shown unchanged.
 */
package app.ui.listener;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.TextHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.ixderex.pt4cut.CustomPicPrintServerActivity;

import java.text.NumberFormat;

public class PrintServerPicTarget extends SimpleTarget {
    public final CustomPicPrintServerActivity activity;

    public PrintServerPicTarget(CustomPicPrintServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        float ratio;
        // Fit the loaded bitmap to the preview height
        if (this.activity.previewHeight != 0) {
            // E.g. a preview height of 800 and a bitmap height of 1600 give 0.5. While
            // previewHeight is still 0, the lastScale from an earlier load is kept.
            ratio = (float) this.activity.previewHeight / (float) bitmap.getHeight();
            this.activity.lastScale = ratio;
        }
        Bitmap scaled = CustomPicPrintServerActivity.scaleBitmap(bitmap, this.activity.lastScale);
        // Reset on each load, so displayScale stays 0 unless the model-size branch runs.
        this.activity.displayScale = 0;
        // A null getModelY() passes this test and is handled by the null check on the next
        // line.
        if (!"".equals(this.activity.cutInfo.getModelY()) && !"null".equals(this.activity.cutInfo.getModelY())) {
            if (this.activity.previewWidth != 0 && this.activity.previewHeight != 0 && this.activity.cutInfo.getModelY() != null) {
                try {
                    NumberFormat nf = NumberFormat.getInstance();
                    nf.setMaximumFractionDigits(4);
                    // Model heights above 172 are shown at full scale
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 172.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(172.0f / 172.0f));
                        this.activity.fitScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    } else {
                        // E.g. a model height of "86" gives 86 / 172 = 0.5, and a model width of
                        // "25" gives a fitScale of 25 / 100 = 0.25. fitScale is derived the same
                        // way in both branches.
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 172.0f));
                        this.activity.fitScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelX()) / 100.0f));
                    }
                    // Tinting acts on the height-fitted bitmap; the result is then scaled by
                    // displayScale, and baseWidth and baseHeight keep its final size.
                    scaled = CustomPicPrintServerActivity.tintBitmap(scaled, Color.RED);
                    this.activity.previewBitmap = CustomPicPrintServerActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.baseWidth = this.activity.previewBitmap.getWidth();
                    this.activity.baseHeight = this.activity.previewBitmap.getHeight();
                    this.activity.rightImage.setImageBitmap(this.activity.previewBitmap);
                    // The activity gets a pre-draw callback when the view is about to draw the new
                    // bitmap.
                    this.activity.rightImage.getViewTreeObserver().addOnPreDrawListener(this.activity);
                } catch (NumberFormatException e) {
                    // A model height or width that fails to parse leaves the untinted,
                    // height-fitted bitmap showing. If only the width failed, displayScale was
                    // already set from the height.
                    this.activity.previewBitmap = scaled;
                    this.activity.rightImage.setImageBitmap(scaled);
                } catch (Exception ex) {
                    // Any other failure redoes the sizing, with fitScale taken from
                    // TextHelper.scaledModelX with 100 rather than from parsing the model width
                    // here.
                    if (Float.parseFloat(this.activity.cutInfo.getModelY()) > 172.0) {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(172.0f / 172.0f));
                        this.activity.fitScale = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    } else {
                        this.activity.displayScale = Float.parseFloat(String.valueOf(Float.parseFloat(this.activity.cutInfo.getModelY()) / 172.0f));
                        this.activity.fitScale = Float.parseFloat(TextHelper.scaledModelX(this.activity.cutInfo, 100.0f));
                    }
                    scaled = CustomPicPrintServerActivity.tintBitmap(scaled, Color.RED);
                    this.activity.previewBitmap = CustomPicPrintServerActivity.scaleBitmap(scaled, this.activity.displayScale);
                    this.activity.baseWidth = this.activity.previewBitmap.getWidth();
                    this.activity.baseHeight = this.activity.previewBitmap.getHeight();
                    this.activity.rightImage.setImageBitmap(this.activity.previewBitmap);
                    this.activity.rightImage.getViewTreeObserver().addOnPreDrawListener(this.activity);
                }
            } else {
                // An unknown preview width or height, or a null model height, skips model scaling
                // and tinting.
                this.activity.previewBitmap = scaled;
                this.activity.rightImage.setImageBitmap(scaled);
            }
        } else {
            // An empty or literal "null" model height likewise shows the height-fitted bitmap as
            // is.
            this.activity.previewBitmap = scaled;
            this.activity.rightImage.setImageBitmap(scaled);
        }
    }
}
