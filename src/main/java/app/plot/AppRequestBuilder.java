package app.plot;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class AppRequestBuilder<TranscodeType> extends b.b.a.g_2<TranscodeType>
    implements Cloneable {

  public AppRequestBuilder(
      @NonNull b.b.a.c_2 glide,
      @NonNull b.b.a.h_2 requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.g_2 a(
      @Nullable b.b.a.q.c_2 requestListener) {
    super.a(requestListener);
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.g_2 a_5(
      @NonNull b.b.a.q.a_2 requestOptions) {
    return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull b.b.a.q.a_2 requestOptions) {
    return (AppRequestBuilder<TranscodeType>) super.a_5(requestOptions);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull b.b.a.m.o.i cacheStrategy) {
    return (AppRequestBuilder<TranscodeType>) super.a(cacheStrategy);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b(boolean flag) {
    return (AppRequestBuilder<TranscodeType>) super.b(flag);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 d() {
    return (AppRequestBuilder<TranscodeType>) super.d();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 e() {
    return (AppRequestBuilder<TranscodeType>) super.e();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 f() {
    return (AppRequestBuilder<TranscodeType>) super.f();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull Priority priority) {
    return (AppRequestBuilder<TranscodeType>) super.a(priority);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b(@DrawableRes int id) {
    return (AppRequestBuilder<TranscodeType>) super.b(id);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(boolean flag) {
    return (AppRequestBuilder<TranscodeType>) super.a(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.g_2 b(@Nullable b.b.a.q.c_2 requestListeners) {
    H = null;
    a(requestListeners);
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(int arg1, int arg2) {
    return (AppRequestBuilder<TranscodeType>) super.a(arg1, arg2);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @Override
  public AppRequestBuilder<TranscodeType> clone() {
    return (AppRequestBuilder<TranscodeType>) super.clone();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull b.b.a.m.h_2 transformation) {
    return (AppRequestBuilder<TranscodeType>) super.a(transformation);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b() {
    return (AppRequestBuilder<TranscodeType>) super.b();
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull b.b.a.m.i option, @NonNull Object value) {
    return (AppRequestBuilder<TranscodeType>) super.a(option, value);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull Class<?> clazz) {
    return (AppRequestBuilder<TranscodeType>) super.a(clazz);
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull DownsampleStrategy strategy) {
    return (AppRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.g_2 a(@Nullable Object model) {
    G = model;
    J = true;
    return this;
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.g_2 a(@Nullable String string) {
    G = string;
    J = true;
    return this;
  }

  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> loadFromString(@Nullable String string) {
    G = string;
    J = true;
    return this;
  }

  @SuppressWarnings("unchecked")
  @CheckResult
  @NonNull
  public AppRequestBuilder<TranscodeType> applyRequestOptions(
      @NonNull b.b.a.q.a_2<?> requestOptions) {
    return (AppRequestBuilder<TranscodeType>)
        super.a_5(requestOptions);
  }

  @CheckResult
  @Override
  @NonNull
  public b.b.a.g_2 a(@DrawableRes @Nullable @RawRes Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>) super.a(resourceId);
  }

  @CheckResult
  @Override
  @NonNull
  public b.b.a.g_2 a(@Nullable byte[] model) {
    return (AppRequestBuilder<TranscodeType>) super.a(model);
  }
}
