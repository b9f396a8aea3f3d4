// Stand-in for Glide 4's com.bumptech.glide.module.AppGlideModule. The stand-in Glide finds modules the
// way Glide's ManifestParser does: an <application> <meta-data android:name="<module class>"
// android:value="GlideModule"/> entry; registerComponents runs once when Glide is first used.
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

/**
 * Glide's AppGlideModule also has applyOptions(Context, GlideBuilder), which this stub lacks.
 */
public abstract class AppGlideModule {
    /** Registers model loaders; the default registers none. */
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    public boolean isManifestParsingEnabled() {
        return true;
    }
}
