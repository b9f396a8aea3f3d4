/*
 * Encodes the stored text into a QR bit matrix of the requested size, then copies each module into
 * an ARGB pixel array and a new bitmap. Nothing is cached, so each call builds a fresh bitmap. The
 * context is kept but not used here.
 */
package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a text (the screens use their upload address, http://&lt;phone-ip&gt;:8080) as a square black-on-white QR
 * code bitmap with zxing's QRCodeWriter.
 */
public class QrCodeEncoder {

    public final Context context;
    /** Width and height of the bitmap, in pixels. */
    public final int size;
    public final String text;

    public QrCodeEncoder(Context context, int size, String text) {
        this.context = context;
        this.size = size;
        this.text = text;
    }

    public Bitmap encode() throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // The UTF-8 hint lets text outside ASCII be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Throws WriterException to the caller when the text cannot be encoded.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        // The matrix size is read back instead of assumed, because QRCodeWriter can return a
        // larger matrix than asked when the size is too small for the code.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: with width 200, the module at x 3, y 2 goes to 2*200+3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
