package app.plot;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends b.b.a.q.d_2 implements Cloneable {

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b(boolean flag) {
    return (AppRequestOptions) super.b(flag);
  }

  @NonNull
  @Override
  public b.b.a.q.a_2 c() {
    u = true;
    return this;
  }

  @CheckResult
  @Override
  public b.b.a.q.a_2 clone() {
    return (AppRequestOptions) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 d() {
    return (AppRequestOptions) super.d();
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 e() {
    return (AppRequestOptions) super.e();
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 f() {
    return (AppRequestOptions) super.f();
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull b.b.a.m.o.i cacheStrategy) {
    return (AppRequestOptions) super.a(cacheStrategy);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b(@DrawableRes int resourceId) {
    return (AppRequestOptions) super.b(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull Priority priority) {
    return (AppRequestOptions) super.a(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 b() {
    return (AppRequestOptions) super.b();
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(boolean value) {
    return (AppRequestOptions) super.a(value);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(int width, int height) {
    return (AppRequestOptions) super.a(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull b.b.a.m.h_2 transformation) {
    return (AppRequestOptions) super.a(transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull b.b.a.m.i option,
                                                 @NonNull Object value) {
    return (AppRequestOptions) super.a(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(
      @NonNull Class<?> clazz) {
    return (AppRequestOptions) super.a(clazz);
  }

  @CheckResult
  @NonNull
  @Override
  public b.b.a.q.a_2 a(@NonNull DownsampleStrategy strategy) {
    return (AppRequestOptions) super.a(strategy);
  }

  @CheckResult
  @NonNull
  @Override
  public AppRequestOptions a(@NonNull b.b.a.q.a_2<?> other) {
    return (AppRequestOptions) super.a(other);
  }

  @NonNull
  @Override
  public b.b.a.q.a_2 a() {
    return (AppRequestOptions) super.a();
  }
}
