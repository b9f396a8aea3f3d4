// Stand-in for Glide 4's com.bumptech.glide.request.target.SimpleTarget: a Target with a fixed size
// (the picture's own size unless given) that only needs onResourceReady.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class SimpleTarget<Z> implements Target<Z> {
    private final int width;
    private final int height;

    public SimpleTarget() {
        this(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        // Glide throws IllegalArgumentException unless both sides are positive or SIZE_ORIGINAL;
        // this stub passes on any size.
        cb.onSizeReady(width, height);
    }

    /** Nothing to show by default. */
    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    /** Nothing to show by default. */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    /** Nothing to release by default. */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
