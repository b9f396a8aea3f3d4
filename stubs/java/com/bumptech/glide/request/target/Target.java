// Stand-in for Glide 4's com.bumptech.glide.request.target.Target: receives a request's placeholder,
// result or error drawable, always on the main thread.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

/**
 * Glide's Target also extends LifecycleListener and declares setRequest, getRequest and
 * removeCallback; this stub has none of them.
 */
public interface Target<R> {
    /** Width or height meaning "the picture's own size". */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    void onLoadCleared(Drawable placeholder);

    /** Reports the size to load at, now or once it is known. */
    void getSize(SizeReadyCallback cb);

    interface SizeReadyCallback {
        void onSizeReady(int width, int height);
    }
}
