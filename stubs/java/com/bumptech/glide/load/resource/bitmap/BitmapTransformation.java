// Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.BitmapTransformation: a Transformation of
// Bitmaps; a target size of Target.SIZE_ORIGINAL means the picture's own size.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.target.Target;

public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @Override
    public final Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        int width = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int height = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        return transform(toTransform, width, height);
    }

    protected abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
