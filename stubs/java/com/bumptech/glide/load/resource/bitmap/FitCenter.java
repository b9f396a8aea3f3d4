// Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.FitCenter: scales the picture, keeping its
// aspect ratio, so it fits inside the target.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class FitCenter extends BitmapTransformation {
    @Override
    protected Bitmap transform(Bitmap in, int width, int height) {
        return scale(in, Math.min((float) width / in.getWidth(), (float) height / in.getHeight()));
    }

    static Bitmap scale(Bitmap in, float factor) {
        int w = Math.max(1, Math.round(in.getWidth() * factor));
        int h = Math.max(1, Math.round(in.getHeight() * factor));
        if (w == in.getWidth() && h == in.getHeight()) {
            return in;
        }
        return Bitmap.createScaledBitmap(in, w, h, true);
    }
}
