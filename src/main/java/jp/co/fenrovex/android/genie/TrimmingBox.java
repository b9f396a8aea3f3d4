/*
 * Holds four pixel offsets that cut the drawing area in from the top, bottom, left and right page
 * edges. PrintSize sums top with bottom and left with right to check them against the media edges.
 */
package jp.co.fenrovex.android.genie;

public class TrimmingBox {
    public static final double INT_MAX = 2147483647;

    public int offsetTop_ = 0;
    public int offsetBottom_ = 0;
    public int offsetLeft_ = 0;
    public int offsetRight_ = 0;

    /**
     * Offsets are checked in the order top, bottom, left, right, and the first negative one is
     * named in the message. Zero is allowed and means no trimming on that side.
     */
    public TrimmingBox(int offsetTop_in_pixels, int offsetBottom_in_pixels, int offsetLeft_in_pixels, int offsetRight_in_pixels) {
        // check
        if (offsetTop_in_pixels < 0 || offsetTop_in_pixels > INT_MAX) {
            throw new IllegalArgumentException("Invalid offsetTop");
        }
        if (offsetBottom_in_pixels < 0 || offsetBottom_in_pixels > INT_MAX) {
            throw new IllegalArgumentException("Invalid offsetBottom");
        }
        if (offsetLeft_in_pixels < 0 || offsetLeft_in_pixels > INT_MAX) {
            throw new IllegalArgumentException("Invalid offsetLeft");
        }
        if (offsetRight_in_pixels < 0 || offsetRight_in_pixels > INT_MAX) {
            throw new IllegalArgumentException("Invalid offsetRight");
        }

        // store
        offsetTop_ = offsetTop_in_pixels;
        offsetBottom_ = offsetBottom_in_pixels;
        offsetLeft_ = offsetLeft_in_pixels;
        offsetRight_ = offsetRight_in_pixels;
    }

    public int getOffsetTop() {
        return offsetTop_;
    }
    public int getOffsetBottom() {
        return offsetBottom_;
    }
    public int getOffsetLeft() {
        return offsetLeft_;
    }
    public int getOffsetRight() {
        return offsetRight_;
    }
}
