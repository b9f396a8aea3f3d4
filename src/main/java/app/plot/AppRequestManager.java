package app.plot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppRequestManager extends b.b.a.h_2 {
  public AppRequestManager(
      @NonNull b.b.a.c_2 glide,
      @NonNull b.b.a.n.h_2 lifecycle,
      @NonNull b.b.a.n.m treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @NonNull
  @CheckResult
  public b.b.a.g_2 a(@NonNull Class resourceClass) {
    return new AppRequestBuilder<>(b_4, this, resourceClass, c);
  }

  @Override
  @NonNull
  @CheckResult
  public AppRequestBuilder<Bitmap> c() {
    return (AppRequestBuilder<Bitmap>) super.c();
  }

  @Override
  @NonNull
  @CheckResult
  public b.b.a.g_2 d() {
    return (AppRequestBuilder<Drawable>) super.d();
  }

  @NonNull
  @CheckResult
  public AppRequestBuilder<Drawable> loadFromString(@Nullable String string) {
    return (AppRequestBuilder<Drawable>) d().a(string);
  }

  @Override
  @NonNull
  @CheckResult
  public b.b.a.g_2 a(@Nullable Object model) {
    return (AppRequestBuilder<Drawable>) d().a(model);
  }

  /** Passes AppRequestOptions on as they are and wraps any other options in AppRequestOptions first. */
  @Override
  public void a(@NonNull b.b.a.q.d_2 overrideOptions) {
    if (overrideOptions instanceof AppRequestOptions) {
      super.a(overrideOptions);
    } else {
      super.a(new AppRequestOptions().a(overrideOptions));
    }
  }
}
