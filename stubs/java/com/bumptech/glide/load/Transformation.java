// Stand-in for Glide 4's com.bumptech.glide.load.Transformation. Simplified: it works on the decoded
// resource itself (no Resource wrapper or bitmap pool); outWidth/outHeight are the target size.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T resource, int outWidth, int outHeight);

    /** Identifies the transformation in cache keys. */
    default String getId() {
        // Glide 4 has no getId; it keys transformations by equals, hashCode and
        // updateDiskCacheKey.
        return getClass().getName();
    }
}
