// Stand-in for Glide 4's com.bumptech.glide.RequestManager (Glide ships only as an androidx AAR): starts
// RequestBuilders with its default options applied.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class RequestManager implements LifecycleListener {
    protected final Glide glide;
    protected final Context context;
    final Lifecycle lifecycle;
    private final RequestManagerTreeNode treeNode;
    private RequestOptions requestOptions;
    private volatile boolean paused;

    public RequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        this.glide = glide;
        this.lifecycle = lifecycle;
        this.treeNode = treeNode;
        this.context = context;
        setRequestOptions(new RequestOptions());
        lifecycle.addListener(this);
    }

    /** Options every request of this manager starts from; a copy is kept. */
    protected void setRequestOptions(RequestOptions toSet) {
        requestOptions = toSet.clone().autoClone();
    }

    RequestOptions getDefaultRequestOptions() {
        return requestOptions;
    }

    public <ResourceType> RequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new RequestBuilder<>(glide, this, resourceClass, context);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return as(Bitmap.class).decode(Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return as(Drawable.class);
    }

    public RequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    /** Cancels the load running into the view. */
    public void clear(View view) {
        glide.getEngine().clear(view);
    }

    boolean isPaused() {
        return paused;
    }

    @Override
    public void onStart() {
        paused = false;
    }

    @Override
    public void onStop() {
        // Only a flag is set here, whereas Glide's onStop pauses the running requests.
        paused = true;
    }

    @Override
    public void onDestroy() {
        // Only the flag and listener are changed here, whereas Glide's onDestroy also clears every
        // tracked target and request.
        paused = true;
        lifecycle.removeListener(this);
    }
}
