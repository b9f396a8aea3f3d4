/*
 * Finishes inside onCreate without ever showing a view, unlike the camera scanner it imitates,
 * which stays open on a live preview until it reads a code or the user backs out.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for zxing-android's camera scanner com.google.zxing.activity.CaptureActivity (not served; there is no
 * camera here). Instead of a camera frame it decodes a picture of a QR code that the runner puts in the folder
 * {@code getExternalFilesDir("scan")} (on a device: Android/data/&lt;package&gt;/files/scan/): the newest file there
 * is read with BitmapFactory and decoded with zxing core. Like the real scanner it then finishes with RESULT_OK and
 * the text in the extra "result", or with RESULT_CANCELED when there is no picture or no QR code in it.
 */
public class CaptureActivity extends Activity {

    /** Name of the folder under getExternalFilesDir that the picture is taken from. */
    public static final String SCAN_DIR = "scan";
    /** Extra of the result intent holding the decoded text. */
    public static final String EXTRA_RESULT = "result";

    private static final String TAG = "CaptureActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Decoding happens once per launch, so only a picture already in the folder when the
        // activity starts is read; the camera scanner instead keeps decoding new preview frames.
        String text = decode(newestPicture());
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT, text);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** The most recently modified file in the scan folder, or null when there is none. */
    private File newestPicture() {
        File dir = getExternalFilesDir(SCAN_DIR);
        File[] files = dir == null ? null : dir.listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    /** The text of the QR code in the picture, or null when it cannot be read or holds no QR code. */
    private static String decode(File picture) {
        if (picture == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            Log.w(TAG, "not a picture: " + picture);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binary, hints).getText();
        } catch (ReaderException e) {
            Log.w(TAG, "no QR code in " + picture, e);
            return null;
        }
    }
}
