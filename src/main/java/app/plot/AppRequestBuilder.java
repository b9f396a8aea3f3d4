/*
 * Subclasses Glide's request builder so that every chained call returns AppRequestBuilder instead
 * of the base type. Most overrides call the superclass and cast its result. Each cast holds as
 * long as the superclass returns this builder or a copy made by clone(). The load overloads for
 * Object and String, and loadFromString, do not delegate: they set the protected model fields
 * directly. listener replaces the listener list rather than appending to it. AppRequestManager.as
 * creates these builders, so every request started through that manager passes through this class.
 */
package app.plot;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class AppRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType>
    implements Cloneable {

  /**
   * All four arguments are passed to the superclass unchanged. AppRequestManager supplies its own
   * glide and context together with itself as the manager.
   */
  public AppRequestBuilder(
      @NonNull com.bumptech.glide.Glide glide,
      @NonNull com.bumptech.glide.RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> addListener(
      @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
    // The superclass's return value is ignored; the method always returns this builder itself.
    super.addListener(requestListener);
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> apply(
      @NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
    return (AppRequestBuilder<TranscodeType>) super.apply(requestOptions);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> diskCacheStrategy(
      @NonNull com.bumptech.glide.load.engine.DiskCacheStrategy cacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(cacheStrategy);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    // With flag true, the request is limited to what is already cached.
    return (AppRequestBuilder<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> fitCenter() {
    return (AppRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> centerInside() {
    return (AppRequestBuilder<TranscodeType>) super.centerInside();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> circleCrop() {
    return (AppRequestBuilder<TranscodeType>) super.circleCrop();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
    return (AppRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> placeholder(@DrawableRes int id) {
    return (AppRequestBuilder<TranscodeType>) super.placeholder(id);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean flag) {
    return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> listener(@Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListeners) {
    // Clearing the list first means the given listener replaces earlier ones instead of joining
    // them.
    this.requestListeners = null;
    addListener(requestListeners);
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> override(int arg1, int arg2) {
    // arg1 and arg2 are passed on as Glide's target width and height.
    return (AppRequestBuilder<TranscodeType>) super.override(arg1, arg2);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @Override
  public AppRequestBuilder<TranscodeType> clone() {
    // The cast holds because Object.clone keeps the runtime class, so the copy is also an
    // AppRequestBuilder.
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> transform(
      @NonNull com.bumptech.glide.load.Transformation<android.graphics.Bitmap> transformation) {
    return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> centerCrop() {
    return (AppRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> set(
      @NonNull com.bumptech.glide.load.Option option, @NonNull Object value) {
    return (AppRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> decode(
      @NonNull Class<?> clazz) {
    return (AppRequestBuilder<TranscodeType>) super.decode(clazz);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
    return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> load(@Nullable Object model) {
    // Only model and isModelSet change here; none of the superclass's load logic runs for this
    // overload.
    this.model = model;
    isModelSet = true;
    return this;
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestBuilder<TranscodeType> load(@Nullable String string) {
    model = string;
    isModelSet = true;
    return this;
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> loadFromString(@Nullable String string) {
    // Same body as load(String), under a name that is not an override.
    // AppRequestManager.loadFromString does not call it; it goes through load(String).
    model = string;
    isModelSet = true;
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> applyRequestOptions(
      @NonNull com.bumptech.glide.request.BaseRequestOptions<?> requestOptions) {
    // Same call as apply, exposed under a separate name.
    return (AppRequestBuilder<TranscodeType>)
        super.apply(requestOptions);
  }

  @CheckResult
  @Override
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
    // Unlike the Object and String overloads, resource ids and byte arrays go through the
    // superclass's own load.
    return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public AppRequestBuilder<TranscodeType> load(@Nullable byte[] model) {
    return (AppRequestBuilder<TranscodeType>) super.load(model);
  }
}
