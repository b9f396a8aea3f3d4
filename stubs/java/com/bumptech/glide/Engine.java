// Part of the Glide 4 stand-in (see Glide.java): runs loads. Memory cache hit on the main thread, else a
// worker fetches the bytes (disk cache, http, file, content, resource), decodes with BitmapFactory at the
// target size, transforms, fills the caches and posts the result to the main thread.
package com.bumptech.glide;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

final class Engine {
    private static final String TAG = "Glide";
    private static final long MAX_DISK_CACHE_BYTES = 250L * 1024 * 1024;
    private static final int HTTP_TIMEOUT_MS = 2500;

    private final Glide glide;
    private final Context context;
    private final File diskCacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The running job of each target (or ImageView); touched on the main thread only. */
    private final Map<Object, Job> active = new WeakHashMap<>();
    private final AtomicLong sequence = new AtomicLong();

    Engine(Glide glide, Context context, File diskCacheDir) {
        this.glide = glide;
        this.context = context;
        this.diskCacheDir = diskCacheDir;
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getAllocationByteCount();
            }
        };
        int threads = Math.max(1, Math.min(4, Runtime.getRuntime().availableProcessors()));
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private int count;

                    @Override
                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "glide-source-thread-" + count++);
                        t.setDaemon(true);
                        t.setPriority(Thread.MIN_PRIORITY + 1);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    void clearMemory() {
        memoryCache.evictAll();
    }

    synchronized void clearDiskCache() {
        File[] files = diskCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Main thread: cancels the view's running load. */
    void clear(Object targetKey) {
        Job previous = active.remove(targetKey);
        if (previous != null) {
            previous.cancelled = true;
        }
    }

    /** Main thread: replaces the target's earlier load, shows the placeholder and starts once sized. */
    <R> void load(RequestBuilder<R> request, Target<R> target, Object targetKey, RequestManager manager) {
        final Job<R> job = new Job<>(request, target, targetKey, manager);
        clear(targetKey);
        active.put(targetKey, job);
        if (request.getModel() == null) {
            fail(job, new GlideException("Received null model"));
            return;
        }
        target.onLoadStarted(drawable(request.getPlaceholderId()));
        if (request.getOverrideWidth() != -1 || request.getOverrideHeight() != -1) {
            begin(job, request.getOverrideWidth(), request.getOverrideHeight());
        } else {
            target.getSize(new Target.SizeReadyCallback() {
                @Override
                public void onSizeReady(int width, int height) {
                    begin(job, width, height);
                }
            });
        }
    }

    private <R> void begin(Job<R> job, int width, int height) {
        if (job.cancelled) {
            return;
        }
        job.width = width;
        job.height = height;
        job.sourceKey = sourceKey(job.request.getModel());
        job.resourceKey = job.sourceKey == null ? null : job.sourceKey + "|" + width + "x" + height + "|"
                + transformationId(job.request) + "|" + job.request.getOption(DownsampleStrategy.OPTION).getClass().getName()
                + "|" + job.request.getResourceClass().getName();
        if (job.resourceKey != null && !job.request.isSkipMemoryCacheSet()) {
            Bitmap cached = memoryCache.get(job.resourceKey);
            if (cached != null) {
                deliver(job, transcode(job, cached, null), DataSource.MEMORY_CACHE);
                return;
            }
        }
        executor.execute(job);
    }

    private final class Job<R> implements Runnable, Comparable<Job<?>> {
        final RequestBuilder<R> request;
        final Target<R> target;
        final Object targetKey;
        final RequestManager manager;
        final long order = sequence.getAndIncrement();
        volatile boolean cancelled;
        int width;
        int height;
        String sourceKey;
        String resourceKey;

        Job(RequestBuilder<R> request, Target<R> target, Object targetKey, RequestManager manager) {
            this.request = request;
            this.target = target;
            this.targetKey = targetKey;
            this.manager = manager;
        }

        @Override
        public int compareTo(Job<?> other) {
            int byPriority = request.getPriority().ordinal() - other.request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                final DataSource[] source = new DataSource[1];
                final R resource = decodeJob(this, source);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(Job.this, resource, source[0]);
                    }
                });
            } catch (final Throwable t) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fail(Job.this, t instanceof GlideException ? (GlideException) t
                                : new GlideException("Failed to load resource", t));
                    }
                });
            }
        }
    }

    private <R> void deliver(Job<R> job, R resource, DataSource dataSource) {
        if (job.cancelled || job.manager.isPaused()) {
            return;
        }
        if (active.get(job.targetKey) == job) {
            active.remove(job.targetKey);
        }
        boolean handled = false;
        if (job.request.requestListeners != null) {
            for (RequestListener<R> listener : job.request.requestListeners) {
                handled |= listener.onResourceReady(resource, job.request.getModel(), job.target, dataSource, true);
            }
        }
        if (!handled) {
            @SuppressWarnings("unchecked")
            Transition<? super R> none = (Transition<? super R>) (Transition<?>) Transition.NO_ANIMATION;
            // Glide hands the target the transition from the request's transition options, so a
            // cross-fade can run; here every result reaches the target with no animation.
            job.target.onResourceReady(resource, none);
        }
    }

    /** Glide's order: listeners first; then the error drawable, or the placeholder when none is set. */
    private <R> void fail(Job<R> job, GlideException e) {
        if (job.cancelled || job.manager.isPaused()) {
            return;
        }
        if (active.get(job.targetKey) == job) {
            active.remove(job.targetKey);
        }
        Log.w(TAG, "Load failed for [" + job.request.getModel() + "] with dimensions [" + job.width + "x"
                + job.height + "]", e);
        boolean handled = false;
        if (job.request.requestListeners != null) {
            for (RequestListener<R> listener : job.request.requestListeners) {
                handled |= listener.onLoadFailed(e, job.request.getModel(), job.target, true);
            }
        }
        if (!handled) {
            int id = job.request.getErrorId() != 0 ? job.request.getErrorId() : job.request.getPlaceholderId();
            job.target.onLoadFailed(drawable(id));
        }
    }

    /** Worker thread: resource cache, then data (disk cache or fetch), then decode and transform. */
    private <R> R decodeJob(Job<R> job, DataSource[] source) throws Exception {
        Object model = job.request.getModel();
        DiskCacheStrategy strategy = job.sourceKey == null ? DiskCacheStrategy.NONE : job.request.getDiskCacheStrategy();
        if (model instanceof Bitmap) {
            source[0] = DataSource.MEMORY_CACHE;
            return transcode(job, transform(job, (Bitmap) model), null);
        }
        if (model instanceof Drawable) {
            source[0] = DataSource.MEMORY_CACHE;
            return transcode(job, null, (Drawable) model);
        }
        if (strategy.decodeCachedResource()) {
            byte[] cached = readDiskCache(job.resourceKey);
            if (cached != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(cached, 0, cached.length);
                if (bitmap != null) {
                    source[0] = DataSource.RESOURCE_DISK_CACHE;
                    putMemory(job, bitmap);
                    return transcode(job, bitmap, null);
                }
            }
        }
        boolean remote = isRemote(model);
        // Only remote models read the data cache here, while Glide reads cached source data for
        // any model whenever the strategy decodes cached data.
        byte[] data = strategy.decodeCachedData() && remote ? readDiskCache(job.sourceKey) : null;
        if (data != null) {
            source[0] = DataSource.DATA_DISK_CACHE;
        } else if (job.request.getOnlyRetrieveFromCache()) {
            throw new GlideException("Failed to load resource from cache, onlyRetrieveFromCache is set");
        } else {
            source[0] = remote ? DataSource.REMOTE : DataSource.LOCAL;
            Drawable resourceDrawable = nonBitmapResource(model);
            if (resourceDrawable != null) {
                return transcode(job, null, resourceDrawable);
            }
            data = fetch(model, job.width, job.height);
            if (strategy.isDataCacheable(source[0])) {
                writeDiskCache(job.sourceKey, data);
            }
        }
        Bitmap bitmap = transform(job, decode(data, job));
        if (strategy.isResourceCacheable(false, source[0], job.request.isTransformationSet())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            writeDiskCache(job.resourceKey, out.toByteArray());
        }
        putMemory(job, bitmap);
        return transcode(job, bitmap, null);
    }

    private void putMemory(Job<?> job, Bitmap bitmap) {
        if (job.resourceKey != null && !job.request.isSkipMemoryCacheSet()) {
            memoryCache.put(job.resourceKey, bitmap);
        }
    }

    private Bitmap transform(Job<?> job, Bitmap bitmap) {
        Transformation<Bitmap> t = job.request.getTransformation();
        return t == null ? bitmap : t.transform(context, bitmap, job.width, job.height);
    }

    /** Bitmap for Bitmap requests (drawables are drawn into one), a Drawable for the others. */
    @SuppressWarnings("unchecked")
    private <R> R transcode(Job<R> job, Bitmap bitmap, Drawable drawable) {
        Class<R> wanted = job.request.transcodeClass;
        if (bitmap == null && wanted.isAssignableFrom(Drawable.class)) {
            return (R) drawable;
        }
        if (bitmap == null) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, job.width);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, job.height);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            bitmap = transform(job, bitmap);
        }
        if (wanted.isAssignableFrom(Bitmap.class)) {
            return (R) bitmap;
        }
        if (wanted.isAssignableFrom(BitmapDrawable.class)) {
            return (R) new BitmapDrawable(context.getResources(), bitmap);
        }
        throw new IllegalArgumentException("Cannot transcode a Bitmap to " + wanted.getName());
    }

    /** Decodes at the target size: power-of-two sampling, then exact scaling by the DownsampleStrategy. */
    private Bitmap decode(byte[] data, Job<?> job) throws GlideException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new GlideException("Failed to decode image data (" + data.length + " bytes)");
        }
        int orientation = exifOrientation(data);
        boolean swap = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        int srcW = swap ? bounds.outHeight : bounds.outWidth;
        int srcH = swap ? bounds.outWidth : bounds.outHeight;
        float scale = 1f;
        if (job.width != Target.SIZE_ORIGINAL && job.height != Target.SIZE_ORIGINAL && job.width > 0 && job.height > 0) {
            scale = Math.min(1f, job.request.getOption(DownsampleStrategy.OPTION).getScaleFactor(srcW, srcH, job.width, job.height));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale < 1f ? Integer.highestOneBit(Math.max(1, (int) (1f / scale))) : 1;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new GlideException("Failed to decode image data (" + data.length + " bytes)");
        }
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: m.setScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_180: m.setRotate(180); break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: m.setRotate(180); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_TRANSPOSE: m.setRotate(90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_90: m.setRotate(90); break;
            case ExifInterface.ORIENTATION_TRANSVERSE: m.setRotate(-90); m.postScale(-1, 1); break;
            case ExifInterface.ORIENTATION_ROTATE_270: m.setRotate(-90); break;
            default: break;
        }
        if (!m.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        if (scale < 1f) {
            int w = Math.max(1, Math.round(srcW * scale));
            int h = Math.max(1, Math.round(srcH * scale));
            if (w != bitmap.getWidth() || h != bitmap.getHeight()) {
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        }
        return bitmap;
    }

    private static int exifOrientation(byte[] data) {
        try {
            return new ExifInterface(new ByteArrayInputStream(data))
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | RuntimeException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    // ---- models ----

    /** Glide's StringLoader rule: "/path" and scheme-less strings are files, the rest parse as Uris. */
    private static Uri toUri(Object model) {
        if (model instanceof Uri) {
            return (Uri) model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model);
        }
        if (model instanceof URL || model instanceof GlideUrl) {
            return Uri.parse(model.toString());
        }
        if (model instanceof String) {
            String s = (String) model;
            if (s.isEmpty()) {
                return null;
            }
            if (s.startsWith("/")) {
                return Uri.fromFile(new File(s));
            }
            Uri uri = Uri.parse(s);
            return uri.getScheme() == null ? Uri.fromFile(new File(s)) : uri;
        }
        return null;
    }

    private static boolean isRemote(Object model) {
        Uri uri = toUri(model);
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /** Cache key of the source, or null for models that are not cached (byte arrays, bitmaps). */
    private String sourceKey(Object model) {
        if (model instanceof Integer) {
            return "android.resource://" + context.getPackageName() + "/" + model;
        }
        Uri uri = toUri(model);
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            // Glide keys a file model by the file alone unless a signature is set, so an edited
            // file can still hit old cache entries there; here the key also holds the modified
            // time and length, so a rewritten file misses both caches.
            return uri + "#" + f.lastModified() + ":" + f.length();
        }
        return uri.toString();
    }

    private static String transformationId(RequestBuilder<?> request) {
        Transformation<Bitmap> t = request.getTransformation();
        return t == null ? "none" : t.getId();
    }

    /** A resource id whose file is not a bitmap (a vector or other XML drawable), inflated as a Drawable. */
    private Drawable nonBitmapResource(Object model) {
        if (!(model instanceof Integer)) {
            return null;
        }
        TypedValue value = new TypedValue();
        context.getResources().getValue((Integer) model, value, true);
        if (value.string != null && value.string.toString().endsWith(".xml")) {
            return context.getResources().getDrawable((Integer) model, context.getTheme());
        }
        return null;
    }

    private byte[] fetch(Object model, int width, int height) throws Exception {
        if (model instanceof byte[]) {
            return (byte[]) model;
        }
        if (model instanceof Integer) {
            try (InputStream in = context.getResources().openRawResource((Integer) model)) {
                return readAll(in);
            } catch (Resources.NotFoundException e) {
                throw new GlideException("Failed to find resource " + model, e);
            }
        }
        Uri uri = toUri(model);
        if (uri == null) {
            throw new GlideException("Unsupported or empty model: " + model);
        }
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            ModelLoader<GlideUrl, InputStream> loader = glide.getRegistry().getModelLoader(GlideUrl.class, InputStream.class);
            if (loader != null) {
                try (InputStream in = loader.load(new GlideUrl(uri.toString()), width, height)) {
                    return readAll(in);
                }
            }
            return httpGet(new URL(uri.toString()), 0);
        }
        if ("file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith("/android_asset/")) {
                try (InputStream in = context.getAssets().open(path.substring("/android_asset/".length()))) {
                    return readAll(in);
                }
            }
            try (InputStream in = new FileInputStream(path)) {
                return readAll(in);
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new GlideException("ContentResolver returned null stream for " + uri);
                }
                return readAll(in);
            }
        }
        throw new GlideException("Unsupported scheme for " + uri);
    }

    /** Glide's HttpUrlFetcher: follows up to 5 redirects, also across http/https. */
    private static byte[] httpGet(URL url, int redirects) throws IOException, GlideException {
        if (redirects >= 5) {
            throw new GlideException("Too many (> 5) redirects!");
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(HTTP_TIMEOUT_MS);
        conn.setReadTimeout(HTTP_TIMEOUT_MS);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setInstanceFollowRedirects(false);
        try {
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                try (InputStream in = conn.getInputStream()) {
                    return readAll(in);
                }
            }
            if (code / 100 == 3) {
                String location = conn.getHeaderField("Location");
                if (location == null || location.isEmpty()) {
                    throw new GlideException("Received empty or null redirect url");
                }
                return httpGet(new URL(url, location), redirects + 1);
            }
            throw new GlideException("Http request failed, status code: " + code);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private Drawable drawable(int id) {
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    // ---- disk cache: one file per key, named like Glide's (<sha256>.0), oldest files trimmed ----

    private File cacheFile(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(diskCacheDir, sb + ".0");
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized byte[] readDiskCache(String key) {
        File f = cacheFile(key);
        if (!f.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] data = readAll(in);
            f.setLastModified(System.currentTimeMillis());
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    private synchronized void writeDiskCache(String key, byte[] data) {
        if (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs()) {
            return;
        }
        File f = cacheFile(key);
        File tmp = new File(f.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            Log.w(TAG, "Unable to write to disk cache", e);
            return;
        }
        if (!tmp.renameTo(f)) {
            tmp.delete();
            return;
        }
        File[] files = diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        if (total <= MAX_DISK_CACHE_BYTES) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (total <= MAX_DISK_CACHE_BYTES) {
                break;
            }
            total -= file.length();
            file.delete();
        }
    }
}
