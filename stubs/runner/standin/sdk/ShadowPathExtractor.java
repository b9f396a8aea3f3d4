package standin.sdk;

import android.graphics.Path;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.ixderex.util.PathExtractor;

/**
 * Stand-in for the app's native font library ("fontdecode") behind com.ixderex.util.PathExtractor, as
 * a Robolectric shadow: the glyph outlines of a TrueType file, read with the JDK's own font support
 * (java.awt.Font), as an android.graphics.Path. A face is the font at the given point size in 1/64
 * point, the fixed-point unit of font engines: the callers sample an outline every 100 units and drop
 * points closer than 10, which needs that fine a unit. Y grows downwards from the baseline, as in
 * Android's own text paths. The text is drawn as given (from API 26 the callers put a "t" first: its
 * one contour is the one their contour loop passes over).
 */
@Implements(PathExtractor.class)
public class ShadowPathExtractor {
    private static final Map<Long, Font> FACES = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong();

    /** A handle of the font file at that size, 0 when the file is not a readable TrueType font. */
    @Implementation
    protected static long loadFace(String ttfPath, int pointSize) {
        try {
            Font font = Font.createFont(Font.TRUETYPE_FONT, new File(ttfPath)).deriveFont(pointSize * 64f);
            long handle = HANDLES.incrementAndGet();
            FACES.put(handle, font);
            return handle;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The outlines of the text's glyphs, laid out from the origin; empty for an unknown handle. */
    @Implementation
    protected static Path getOutlinePathForCharacter(long faceHandle, String text) {
        Path path = new Path();
        Font font = FACES.get(faceHandle);
        if (font == null) {
            return path;
        }
        PathIterator it = font.createGlyphVector(new FontRenderContext(null, true, true), text)
                .getOutline().getPathIterator(null);
        float[] c = new float[6];
        for (; !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    path.moveTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    path.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                default:
                    path.close();
                    break;
            }
        }
        return path;
    }

    @Implementation
    protected static void releaseFace(long faceHandle) {
        FACES.remove(faceHandle);
    }
}
