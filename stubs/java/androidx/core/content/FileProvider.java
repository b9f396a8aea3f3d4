package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for androidx.core's FileProvider (the AAR can't be linked here).
 * Turns a file under one of the app's directories into content://authority/root-name/relative-path
 * and serves such URIs back (openFile, query, getType, delete) through android.content.ContentProvider.
 * The roots come, as in the library, from the provider's meta-data "android.support.FILE_PROVIDER_PATHS"
 * (files-path, cache-path, external-path, external-files-path, external-cache-path, root-path);
 * a provider without that meta-data uses the app's own directories: "files", "cache",
 * "external_files", "external_cache" and "external".
 */
public class FileProvider extends ContentProvider {
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
    private static final Map<String, Map<String, File>> ROOTS_CACHE = new HashMap<>();

    private Map<String, File> roots;

    /** A content URI for the file, which must lie under one of the provider's roots. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        Map<String, File> roots = getRoots(context, authority);
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : roots.entrySet()) {
            String rootPath = root.getValue().getPath();
            if (belongsTo(path, rootPath)
                    && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        String relative = rootPath.endsWith("/") ? path.substring(rootPath.length())
                : path.substring(Math.min(path.length(), rootPath.length() + 1));
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    private static boolean belongsTo(String path, String rootPath) {
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + "/");
    }

    private static Map<String, File> getRoots(Context context, String authority) {
        synchronized (ROOTS_CACHE) {
            Map<String, File> roots = ROOTS_CACHE.get(authority);
            if (roots == null) {
                roots = readRoots(context, authority);
                ROOTS_CACHE.put(authority, roots);
            }
            return roots;
        }
    }

    private static Map<String, File> readRoots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<>();
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser xml = info == null ? null : info.loadXmlMetaData(pm, META_DATA_FILE_PROVIDER_PATHS);
        // When no provider is found for the authority or it lacks the meta-data, this stub uses
        // the default roots, unlike the library, which throws IllegalArgumentException.
        if (xml == null) {
            putRoot(roots, "files", context.getFilesDir());
            putRoot(roots, "cache", context.getCacheDir());
            putRoot(roots, "external_files", context.getExternalFilesDir(null));
            putRoot(roots, "external_cache", context.getExternalCacheDir());
            putRoot(roots, "external", Environment.getExternalStorageDirectory());
            return roots;
        }
        try {
            int type;
            while ((type = xml.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                String name = xml.getAttributeValue(null, "name");
                String path = xml.getAttributeValue(null, "path");
                File base = null;
                if ("root-path".equals(tag)) {
                    base = new File("/");
                } else if ("files-path".equals(tag)) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(tag)) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(tag)) {
                    base = Environment.getExternalStorageDirectory();
                } else if ("external-files-path".equals(tag)) {
                    base = context.getExternalFilesDir(null);
                } else if ("external-cache-path".equals(tag)) {
                    base = context.getExternalCacheDir();
                }
                if (base != null && name != null) {
                    putRoot(roots, name, path == null ? base : new File(base, path));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        } finally {
            xml.close();
        }
        return roots;
    }

    private static void putRoot(Map<String, File> roots, String name, File dir) {
        if (dir == null) {
            return;
        }
        try {
            roots.put(name, dir.getCanonicalFile());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + dir, e);
        }
    }

    /**
     * There is no attachInfo check here, unlike the library, which throws SecurityException when
     * the provider is exported or does not grant URI permissions.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    private File getFileForUri(Uri uri) {
        if (roots == null) {
            roots = getRoots(getContext(), uri.getAuthority());
        }
        String path = uri.getEncodedPath();
        int split = path.indexOf('/', 1);
        String name = Uri.decode(path.substring(1, split < 0 ? path.length() : split));
        File root = roots.get(name);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = split < 0 ? root : new File(root, Uri.decode(path.substring(split + 1)));
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (!belongsTo(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFileForUri(uri);
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        // Columns in the projection other than the display name and the size stay in the cursor
        // with null values in this stub; the library drops them.
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = getFileForUri(uri).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getFileForUri(uri).delete() ? 1 : 0;
    }
}
