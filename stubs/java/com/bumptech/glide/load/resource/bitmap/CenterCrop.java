// Stand-in for Glide 4's com.bumptech.glide.load.resource.bitmap.CenterCrop: scales the picture to cover
// the target and cuts off what overhangs.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {
    @Override
    protected Bitmap transform(Bitmap in, int width, int height) {
        if (in.getWidth() == width && in.getHeight() == height) {
            return in;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        if (in.getWidth() * height > width * in.getHeight()) {
            scale = (float) height / in.getHeight();
            dx = (width - in.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) width / in.getWidth();
            dy = (height - in.getHeight() * scale) * 0.5f;
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        Bitmap out = Bitmap.createBitmap(width, height, in.getConfig() != null ? in.getConfig() : Bitmap.Config.ARGB_8888);
        out.setHasAlpha(in.hasAlpha());
        new Canvas(out).drawBitmap(in, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        return out;
    }
}
