// Stand-in for Glide 4's com.bumptech.glide.Glide (Glide ships only as an androidx AAR built on androidx,
// which can't be linked here). It really loads: http(s) URLs (through the GlideUrl loader an
// AppGlideModule registered, else HttpURLConnection), files, content/resource Uris, resource ids and byte
// arrays, decoded with BitmapFactory on a worker pool and delivered on the main thread. Caches: a memory
// LruCache and a disk cache in getCacheDir()/image_manager_disk_cache.
package com.bumptech.glide;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.bumptech.glide.manager.ApplicationLifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.util.Collections;
import java.util.Set;

public class Glide {
    private static final String TAG = "Glide";
    /** Glide's default disk cache folder name under the cache dir. */
    public static final String DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache";
    private static volatile Glide glide;

    private final Context context;
    private final Registry registry = new Registry();
    private final Engine engine;
    private final RequestManager applicationRequestManager;

    private Glide(Context context) {
        this.context = context;
        this.engine = new Engine(this, context, new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR));
        this.applicationRequestManager = new RequestManager(this, new ApplicationLifecycle(),
                new RequestManagerTreeNode() {
                    @Override
                    public Set<RequestManager> getDescendants() {
                        return Collections.emptySet();
                    }
                }, context);
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    Glide created = new Glide(app);
                    // Only AppGlideModules named in manifest meta-data are used here, and only
                    // registerComponents is called on them; Glide finds an AppGlideModule through
                    // its generated module and calls applyOptions on each module before
                    // registerComponents.
                    for (AppGlideModule module : parseModules(app)) {
                        module.registerComponents(app, created, created.registry);
                    }
                    glide = created;
                }
            }
        }
        return glide;
    }

    /** Activity, Fragment host or application context: all share the application's request manager. */
    public static RequestManager with(Context context) {
        // Glide gives an Activity or Fragment a request manager bound to that host's lifecycle;
        // this stub always returns the application's one.
        return get(context).applicationRequestManager;
    }

    public Registry getRegistry() {
        return registry;
    }

    public Context getContext() {
        return context;
    }

    Engine getEngine() {
        return engine;
    }

    /** Empties the memory cache; main thread only, as in Glide. */
    public void clearMemory() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        engine.clearMemory();
    }

    /** Deletes the disk cache; off the main thread only, as in Glide. */
    public void clearDiskCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
        engine.clearDiskCache();
    }

    /** Glide's ManifestParser: application meta-data entries whose value is "GlideModule". */
    private static java.util.List<AppGlideModule> parseModules(Context context) {
        java.util.List<AppGlideModule> modules = new java.util.ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return modules;
            }
            for (String key : metaData.keySet()) {
                if ("GlideModule".equals(metaData.get(key))) {
                    Object module = Class.forName(key).getDeclaredConstructor().newInstance();
                    // A listed class of another type is skipped here, whereas Glide's
                    // ManifestParser throws when an entry is not a GlideModule.
                    if (module instanceof AppGlideModule) {
                        modules.add((AppGlideModule) module);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "No package info to parse Glide modules from", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate GlideModule", e);
        }
        return modules;
    }
}
