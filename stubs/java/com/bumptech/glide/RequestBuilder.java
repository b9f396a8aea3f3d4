// Stand-in for Glide 4's com.bumptech.glide.RequestBuilder (Glide ships only as an androidx AAR): collects
// the model, options and listeners of one load and hands it to the Engine with into().
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>>
        implements Cloneable {
    protected final Glide glide;
    protected final RequestManager requestManager;
    protected final Class<TranscodeType> transcodeClass;
    protected final Context context;
    protected Object model;
    protected boolean isModelSet;
    protected List<RequestListener<TranscodeType>> requestListeners;

    protected RequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        apply(requestManager.getDefaultRequestOptions());
    }

    public RequestBuilder<TranscodeType> load(Object model) {
        this.model = model;
        isModelSet = true;
        return this;
    }

    public RequestBuilder<TranscodeType> load(String string) {
        return load((Object) string);
    }

    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        return load((Object) resourceId);
    }

    public RequestBuilder<TranscodeType> load(byte[] model) {
        // Nothing more is set here, whereas Glide's load(byte[]) also turns off the disk cache and
        // skips the memory cache unless those were set.
        return load((Object) model);
    }

    public RequestBuilder<TranscodeType> load(Bitmap bitmap) {
        // Nothing more is set here, whereas Glide's load(Bitmap) also applies
        // DiskCacheStrategy.NONE.
        return load((Object) bitmap);
    }

    /** Replaces any listeners with this one (null clears them). */
    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        requestListeners = null;
        return addListener(requestListener);
    }

    public RequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        if (requestListener != null) {
            if (requestListeners == null) {
                requestListeners = new ArrayList<>();
            }
            requestListeners.add(requestListener);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> result = super.clone();
        if (result.requestListeners != null) {
            result.requestListeners = new ArrayList<>(result.requestListeners);
        }
        return result;
    }

    /** Starts the load; the target gets the placeholder now and the result on the main thread later. */
    public <Y extends Target<TranscodeType>> Y into(Y target) {
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        glide.getEngine().load(clone(), target, target, requestManager);
        return target;
    }

    /** Loads into the view, fitted to the view's scale type unless a transformation was chosen. */
    public Target<TranscodeType> into(ImageView view) {
        // No main-thread check is made here, whereas Glide's into(ImageView) throws off the main
        // thread.
        if (!isModelSet) {
            throw new IllegalArgumentException("You must call #load() before calling #into()");
        }
        RequestBuilder<TranscodeType> request = clone();
        if (!request.isTransformationSet() && view.getScaleType() != null) {
            switch (view.getScaleType()) {
                case CENTER_CROP:
                    request.centerCrop();
                    break;
                case CENTER_INSIDE:
                    request.centerInside();
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    request.fitCenter();
                    break;
                // FIT_XY gets no transformation here, whereas Glide applies centerInside for it.
                default:
                    break;
            }
        }
        ImageViewTarget<TranscodeType> target = new ImageViewTarget<>(view);
        glide.getEngine().load(request, target, view, requestManager);
        return target;
    }

    Object getModel() {
        return model;
    }
}
