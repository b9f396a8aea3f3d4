/*
 * A Glide request manager whose as() always builds an AppRequestBuilder. asBitmap, asDrawable and
 * both load methods cast their results to that type, and those casts rely on the superclass
 * creating builders through as(). setRequestOptions keeps the stored options typed as
 * AppRequestOptions.
 */
package app.plot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AppRequestManager extends com.bumptech.glide.RequestManager {
  public AppRequestManager(
      @NonNull com.bumptech.glide.Glide glide,
      @NonNull com.bumptech.glide.manager.Lifecycle lifecycle,
      @NonNull com.bumptech.glide.manager.RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @NonNull
  @CheckResult
  public com.bumptech.glide.RequestBuilder as(@NonNull Class resourceClass) {
    // The raw Class type lets one method serve every resource type. The builder gets this
    // manager's glide and context.
    return new AppRequestBuilder<>(glide, this, resourceClass, context);
  }

  @Override
  @NonNull
  @CheckResult
  public AppRequestBuilder<Bitmap> asBitmap() {
    return (AppRequestBuilder<Bitmap>) super.asBitmap();
  }

  @Override
  @NonNull
  @CheckResult
  public AppRequestBuilder<Drawable> asDrawable() {
    return (AppRequestBuilder<Drawable>) super.asDrawable();
  }

  @NonNull
  @CheckResult
  public AppRequestBuilder<Drawable> loadFromString(@Nullable String string) {
    // asDrawable returns an AppRequestBuilder, so this goes to its load(String), which sets the
    // model directly.
    return (AppRequestBuilder<Drawable>) asDrawable().load(string);
  }

  @Override
  @NonNull
  @CheckResult
  public AppRequestBuilder<Drawable> load(@Nullable Object model) {
    // An Object model always produces a Drawable request, whatever the model's type.
    return (AppRequestBuilder<Drawable>) asDrawable().load(model);
  }

  /** Passes AppRequestOptions on as they are and wraps any other options in AppRequestOptions first. */
  @Override
  public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions overrideOptions) {
    if (overrideOptions instanceof AppRequestOptions) {
      super.setRequestOptions(overrideOptions);
    } else {
      // apply copies the given options' settings into a new AppRequestOptions, so the stored
      // options are always of this subclass.
      super.setRequestOptions(new AppRequestOptions().apply(overrideOptions));
    }
  }
}
