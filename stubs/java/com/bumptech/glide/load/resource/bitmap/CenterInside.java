// Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.CenterInside: like FitCenter, but a picture
// that already fits is left as it is.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class CenterInside extends BitmapTransformation {
    @Override
    protected Bitmap transform(Bitmap in, int width, int height) {
        if (in.getWidth() <= width && in.getHeight() <= height) {
            return in;
        }
        return FitCenter.scale(in, Math.min((float) width / in.getWidth(), (float) height / in.getHeight()));
    }
}
