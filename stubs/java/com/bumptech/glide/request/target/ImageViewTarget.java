// Stand-in for Glide 4's com.bumptech.glide.request.target.ImageViewTarget (with its Bitmap and Drawable
// subclasses folded in): shows placeholder, result or error drawable in an ImageView and loads at the
// view's size, waiting for layout when the size is not known yet.
package com.bumptech.glide.request.target;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget<Z> implements Target<Z>, Transition.ViewAdapter {
    protected final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    public ImageView getView() {
        return view;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        setDrawable(errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        if (transition == null || !transition.transition(resource, this)) {
            if (resource instanceof Bitmap) {
                view.setImageBitmap((Bitmap) resource);
            } else {
                view.setImageDrawable((Drawable) resource);
            }
        }
    }

    @Override
    public void getSize(final SizeReadyCallback cb) {
        int width = targetDimen(view.getWidth(), view.getPaddingLeft() + view.getPaddingRight(),
                view.getLayoutParams() == null ? 0 : view.getLayoutParams().width);
        int height = targetDimen(view.getHeight(), view.getPaddingTop() + view.getPaddingBottom(),
                view.getLayoutParams() == null ? 0 : view.getLayoutParams().height);
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
            return;
        }
        // Not laid out yet: measure again just before the view is first drawn.
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean done;

            @Override
            public boolean onPreDraw() {
                int w = targetDimen(view.getWidth(), view.getPaddingLeft() + view.getPaddingRight(),
                        view.getLayoutParams() == null ? 0 : view.getLayoutParams().width);
                int h = targetDimen(view.getHeight(), view.getPaddingTop() + view.getPaddingBottom(),
                        view.getLayoutParams() == null ? 0 : view.getLayoutParams().height);
                if (!done && w > 0 && h > 0) {
                    done = true;
                    ViewTreeObserver current = view.getViewTreeObserver();
                    if (current.isAlive()) {
                        current.removeOnPreDrawListener(this);
                    }
                    cb.onSizeReady(w, h);
                }
                return true;
            }
        });
    }

    /** Glide's ViewTarget.SizeDeterminer rule: laid-out size, else a fixed layout size, else the screen. */
    private int targetDimen(int viewSize, int padding, int paramSize) {
        // Glide's SizeDeterminer checks the layout param first, and a positive param minus padding
        // wins. Next it waits while a layout is requested, then it uses the laid-out size, and it
        // uses the screen's longer side for WRAP_CONTENT only once layout is done. Here the
        // laid-out size comes first. With a 200 px param, no padding and a 300 px laid-out view,
        // Glide gives 200 and this stub gives 300.
        if (view.isLayoutRequested() == false && viewSize - padding > 0) {
            return viewSize - padding;
        }
        if (paramSize > 0) {
            return paramSize - padding;
        }
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            WindowManager wm = (WindowManager) view.getContext().getApplicationContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            return Math.max(size.x, size.y);
        }
        return viewSize - padding > 0 ? viewSize - padding : 0;
    }
}
