// Stand-in for Glide 4's com.bumptech.glide.request.BaseRequestOptions (Glide ships only as an androidx
// AAR): the options a load runs with. Engine reads them; apply() copies only the options set on the other.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseRequestOptions<T extends BaseRequestOptions<T>> implements Cloneable {
    private static final int DISK_CACHE_STRATEGY = 1;
    private static final int PRIORITY = 1 << 1;
    private static final int PLACEHOLDER_ID = 1 << 2;
    private static final int ERROR_ID = 1 << 3;
    private static final int SKIP_MEMORY_CACHE = 1 << 4;
    private static final int OVERRIDE = 1 << 5;
    private static final int TRANSFORMATION = 1 << 6;
    private static final int ONLY_RETRIEVE_FROM_CACHE = 1 << 7;
    private static final int RESOURCE_CLASS = 1 << 8;

    private int fields;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    private Priority priority = Priority.NORMAL;
    private int placeholderId;
    private int errorId;
    private boolean skipMemoryCache;
    private int overrideWidth = -1;
    private int overrideHeight = -1;
    private Transformation<Bitmap> transformation;
    private boolean onlyRetrieveFromCache;
    private Class<?> resourceClass = Object.class;
    private HashMap<Option<?>, Object> options = new HashMap<>();
    protected boolean isLocked;
    private boolean isAutoCloneEnabled;

    private T self() {
        return (T) this;
    }

    /** Glide's rule: an auto-cloning options object is copied before each change, a locked one refuses. */
    private T selfOrThrowIfLocked() {
        if (isLocked) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
        return self();
    }

    public T diskCacheStrategy(DiskCacheStrategy strategy) {
        if (isAutoCloneEnabled) {
            return clone().diskCacheStrategy(strategy);
        }
        // Glide rejects a null value here, and in priority and decode, with a
        // NullPointerException; this stub stores the null.
        diskCacheStrategy = strategy;
        fields |= DISK_CACHE_STRATEGY;
        return selfOrThrowIfLocked();
    }

    public T priority(Priority priority) {
        if (isAutoCloneEnabled) {
            return clone().priority(priority);
        }
        this.priority = priority;
        fields |= PRIORITY;
        return selfOrThrowIfLocked();
    }

    public T placeholder(int resourceId) {
        if (isAutoCloneEnabled) {
            return clone().placeholder(resourceId);
        }
        placeholderId = resourceId;
        fields |= PLACEHOLDER_ID;
        return selfOrThrowIfLocked();
    }

    public T error(int resourceId) {
        if (isAutoCloneEnabled) {
            return clone().error(resourceId);
        }
        errorId = resourceId;
        fields |= ERROR_ID;
        return selfOrThrowIfLocked();
    }

    public T skipMemoryCache(boolean skip) {
        if (isAutoCloneEnabled) {
            return clone().skipMemoryCache(skip);
        }
        skipMemoryCache = skip;
        fields |= SKIP_MEMORY_CACHE;
        return selfOrThrowIfLocked();
    }

    /** Loads only from the memory or disk cache; a miss fails the load. */
    public T onlyRetrieveFromCache(boolean flag) {
        if (isAutoCloneEnabled) {
            return clone().onlyRetrieveFromCache(flag);
        }
        onlyRetrieveFromCache = flag;
        fields |= ONLY_RETRIEVE_FROM_CACHE;
        return selfOrThrowIfLocked();
    }

    /** Loads at this size instead of the target's. */
    public T override(int width, int height) {
        if (isAutoCloneEnabled) {
            return clone().override(width, height);
        }
        overrideWidth = width;
        overrideHeight = height;
        fields |= OVERRIDE;
        return selfOrThrowIfLocked();
    }

    public T transform(Transformation<Bitmap> transformation) {
        if (isAutoCloneEnabled) {
            return clone().transform(transformation);
        }
        // Glide's transform(Transformation<Bitmap>) also wraps the transformation for Drawable,
        // BitmapDrawable and GifDrawable results and marks it as required. This stub keeps only
        // this one Bitmap transformation, and a later call replaces it.
        this.transformation = transformation;
        fields |= TRANSFORMATION;
        return selfOrThrowIfLocked();
    }

    public <Y> T set(Option<Y> option, Y value) {
        if (isAutoCloneEnabled) {
            return clone().set(option, value);
        }
        // Glide checks both option and value with Preconditions.checkNotNull. This stub stores
        // either one, and a stored null value makes getOption return null instead of the option's
        // default.
        options.put(option, value);
        return selfOrThrowIfLocked();
    }

    /** The class to decode to: Bitmap draws even non-bitmap resources into a Bitmap. */
    public T decode(Class<?> resourceClass) {
        if (isAutoCloneEnabled) {
            return clone().decode(resourceClass);
        }
        this.resourceClass = resourceClass;
        fields |= RESOURCE_CLASS;
        return selfOrThrowIfLocked();
    }

    public T downsample(DownsampleStrategy strategy) {
        return set(DownsampleStrategy.OPTION, strategy);
    }

    public T centerCrop() {
        return downsample(DownsampleStrategy.CENTER_OUTSIDE).transform(new CenterCrop());
    }

    public T fitCenter() {
        return downsample(DownsampleStrategy.FIT_CENTER).transform(new FitCenter());
    }

    public T centerInside() {
        return downsample(DownsampleStrategy.CENTER_INSIDE).transform(new CenterInside());
    }

    public T circleCrop() {
        return downsample(DownsampleStrategy.CENTER_INSIDE).transform(new CircleCrop());
    }

    public T apply(BaseRequestOptions<?> o) {
        if (isAutoCloneEnabled) {
            return clone().apply(o);
        }
        if ((o.fields & DISK_CACHE_STRATEGY) != 0) {
            diskCacheStrategy = o.diskCacheStrategy;
        }
        if ((o.fields & PRIORITY) != 0) {
            priority = o.priority;
        }
        if ((o.fields & PLACEHOLDER_ID) != 0) {
            placeholderId = o.placeholderId;
        }
        if ((o.fields & ERROR_ID) != 0) {
            errorId = o.errorId;
        }
        if ((o.fields & SKIP_MEMORY_CACHE) != 0) {
            skipMemoryCache = o.skipMemoryCache;
        }
        if ((o.fields & OVERRIDE) != 0) {
            overrideWidth = o.overrideWidth;
            overrideHeight = o.overrideHeight;
        }
        if ((o.fields & TRANSFORMATION) != 0) {
            transformation = o.transformation;
        }
        if ((o.fields & ONLY_RETRIEVE_FROM_CACHE) != 0) {
            onlyRetrieveFromCache = o.onlyRetrieveFromCache;
        }
        if ((o.fields & RESOURCE_CLASS) != 0) {
            resourceClass = o.resourceClass;
        }
        fields |= o.fields;
        options.putAll(o.options);
        return selfOrThrowIfLocked();
    }

    /** Makes the options read-only. */
    public T lock() {
        isLocked = true;
        return self();
    }

    /** Locks the options and makes every later change work on a copy. */
    public T autoClone() {
        if (isLocked && !isAutoCloneEnabled) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        }
        isAutoCloneEnabled = true;
        return lock();
    }

    @Override
    public T clone() {
        try {
            BaseRequestOptions<?> result = (BaseRequestOptions<?>) super.clone();
            result.options = new HashMap<>(options);
            result.isLocked = false;
            result.isAutoCloneEnabled = false;
            return (T) result;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public final Priority getPriority() {
        return priority;
    }

    public final int getPlaceholderId() {
        return placeholderId;
    }

    public final int getErrorId() {
        return errorId;
    }

    public final boolean isSkipMemoryCacheSet() {
        return skipMemoryCache;
    }

    public final boolean getOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }

    public final int getOverrideWidth() {
        return overrideWidth;
    }

    public final int getOverrideHeight() {
        return overrideHeight;
    }

    public final boolean isTransformationSet() {
        return transformation != null;
    }

    public final Transformation<Bitmap> getTransformation() {
        return transformation;
    }

    public final Class<?> getResourceClass() {
        return resourceClass;
    }

    /** The value set for the option, else its default. */
    public final <Y> Y getOption(Option<Y> option) {
        return options.containsKey(option) ? (Y) options.get(option) : option.getDefaultValue();
    }

    public final Map<Option<?>, Object> getOptions() {
        return options;
    }
}
