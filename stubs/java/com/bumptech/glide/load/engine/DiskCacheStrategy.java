// Stand-in for Glide 4's com.bumptech.glide.load.engine.DiskCacheStrategy: which forms of a load go to the
// disk cache. DATA keeps the fetched source bytes, RESOURCE the decoded and transformed picture.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.DataSource;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy("ALL", true, true, false);
    public static final DiskCacheStrategy NONE = new DiskCacheStrategy("NONE", false, false, false);
    public static final DiskCacheStrategy DATA = new DiskCacheStrategy("DATA", true, false, false);
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy("RESOURCE", false, true, false);
    /** Source bytes of remote loads, decoded pictures of transformed local loads. */
    public static final DiskCacheStrategy AUTOMATIC = new DiskCacheStrategy("AUTOMATIC", true, true, true);

    private final String name;
    private final boolean data;
    private final boolean resource;
    private final boolean automatic;

    private DiskCacheStrategy(String name, boolean data, boolean resource, boolean automatic) {
        this.name = name;
        this.data = data;
        this.resource = resource;
        this.automatic = automatic;
    }

    public boolean isDataCacheable(DataSource dataSource) {
        // ALL and DATA accept any source here; in Glide, ALL caches data only from REMOTE, and
        // DATA caches data not read from the disk or memory caches.
        return data && (!automatic || dataSource == DataSource.REMOTE);
    }

    public boolean isResourceCacheable(boolean isFromAlternateCacheKey, DataSource dataSource, boolean transformed) {
        if (!resource) {
            return false;
        }
        // isFromAlternateCacheKey is ignored here; Glide's AUTOMATIC also caches a transformed
        // resource read from DATA_DISK_CACHE under an alternate key.
        return !automatic || (dataSource == DataSource.LOCAL && transformed);
    }

    public boolean decodeCachedData() {
        return data;
    }

    public boolean decodeCachedResource() {
        return resource;
    }

    @Override
    public String toString() {
        return name;
    }
}
