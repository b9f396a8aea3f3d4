/*
 * Glide request options typed as AppRequestOptions, so chained option calls keep this class. Every
 * override calls the superclass and casts the result back. lock() is the only override that does
 * not delegate: it sets isLocked itself. The class is final, so clone() and the copies made after
 * autoClone() are always this exact type. AppRequestManager wraps other option objects in this
 * class before storing them.
 */
package app.plot;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions onlyRetrieveFromCache(boolean flag) {
    return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
  }

  @NonNull
  @Override
  public AppRequestOptions lock() {
    // Only the flag is set. The superclass's lock body is not run, and the method returns this
    // same object.
    isLocked = true;
    return this;
  }

  @CheckResult
  @Override
  public AppRequestOptions clone() {
    // Object.clone keeps the runtime class, and since this class is final the cast cannot fail.
    return (AppRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions fitCenter() {
    return (AppRequestOptions) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions centerInside() {
    return (AppRequestOptions) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions circleCrop() {
    return (AppRequestOptions) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy) {
    return (AppRequestOptions) super.diskCacheStrategy(cacheStrategy);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions placeholder(@DrawableRes int resourceId) {
    // resourceId must be a drawable resource id. It is shown while the real image loads.
    return (AppRequestOptions) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions priority(@NonNull Priority priority) {
    return (AppRequestOptions) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions centerCrop() {
    return (AppRequestOptions) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions skipMemoryCache(boolean value) {
    // With value true, the request does not use the memory cache.
    return (AppRequestOptions) super.skipMemoryCache(value);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions override(int width, int height) {
    // width and height are the target size Glide resizes to.
    return (AppRequestOptions) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions transform(@NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
    return (AppRequestOptions) super.transform(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions set(@NonNull com.bumptech.glide.load.Option option,
                                                 @NonNull Object value) {
    return (AppRequestOptions) super.set(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions decode(
      @NonNull Class<?> clazz) {
    return (AppRequestOptions) super.decode(clazz);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (AppRequestOptions) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
    // Settings present in other are copied over this object's own. AppRequestManager uses this
    // call to convert plain options.
    return (AppRequestOptions) super.apply(other);
  }

  @NonNull
  @Override
  public AppRequestOptions autoClone() {
    // Later changes are meant to act on copies rather than on this object. The cast holds because
    // those copies come from the final class's clone.
    return (AppRequestOptions) super.autoClone();
  }
}
