/*
 * Walks a folder tree recursively, either to add up file sizes or to delete what it holds, and
 * turns a byte count into short text with at most two decimals. The size and delete methods share
 * no state. formatSize and round are static helpers that any caller can use without an instance.
 */
package app.plot;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and empties cache folders (Glide's image_manager_disk_cache) for the "clear cache"
 * entry of the Me tab.
 */
public class CacheManager {

    /** Total size in bytes of the files under dir (0 when it does not exist). */
    public long getDirectorySize(File dir) {
        long size = 0;
        // listFiles() returns null for a plain file, a missing path or an unreadable folder, so
        // the size falls back to the path's own length, or 0.
        File[] files = dir.listFiles();
        if (files == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are summed by recursion, so a deep tree costs one stack frame per
                // level.
                size += getDirectorySize(file);
            } else {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything under path; with deleteSelf the folder itself goes too (a plain file at
     * path is deleted either way).
     */
    public void clearDirectory(String path, boolean deleteSelf) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    // Children are always removed with deleteSelf true so that whole subfolders
                    // go; only the top folder is kept when deleteSelf is false.
                    clearDirectory(child.getAbsolutePath(), true);
                }
            }
            if (deleteSelf) {
                file.delete();
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /** Byte count as shown to the user: "0K", "512Byte", "1.5KB", "2.25MB", "1GB", "1TB". */
    public static String formatSize(double size) {
        // Each unit is divided down until it drops below 1. Example: 1536 bytes gives kiloByte
        // 1.5, then megaByte about 0.0015, which is below 1, so the result is "1.5KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Zero and negative sizes both show as "0K". A fractional byte count is cut off by the
            // long cast, so 512.7 shows as "512Byte".
            return size <= 0 ? "0K" : (long) size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return round(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return round(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return round(gigaByte) + "GB";
        }
        return round(teraBytes) + "TB";
    }

    public static String round(double value) {
        // Going through Double.toString keeps the double's binary expansion out of the decimal.
        // Rounding is half-up to two places, so 2.255 gives 2.26, and 1.50 strips to 1.5.
        // toPlainString makes 10.00 show as "10" and not "1E+1".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
