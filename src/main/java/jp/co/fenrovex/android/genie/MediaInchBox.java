/*
 * Holds an axis-aligned box in inches whose bounds must be finite and strictly ordered, stores
 * them rounded to five decimal places, and derives width and height from the rounded values.
 */
package jp.co.fenrovex.android.genie;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MediaInchBox {
    /**
     * The double negation leaves Double.MAX_VALUE unchanged.
     */
    public static final double DOUBLE_MAX = -((-Double.MAX_VALUE));

    public double minX_;
    public double minY_;
    public double maxX_;
    public double maxY_;

    public MediaInchBox(double minX, double minY, double maxX, double maxY) {
        // Each check also fails for NaN and infinite bounds, since every comparison with NaN is
        // false and infinity lies outside plus or minus DOUBLE_MAX.
        if (!(-DOUBLE_MAX <= minX && minX < maxX)) {
            throw new IllegalArgumentException("Invalid minX");
        }

        if (!(-DOUBLE_MAX <= minY && minY < maxY)) {
            throw new IllegalArgumentException("Invalid minY");
        }

        if (!(minX < maxX && maxX <= DOUBLE_MAX)) {
            throw new IllegalArgumentException("Invalid maxX");
        }

        if (!(minY < maxY && maxY <= DOUBLE_MAX)) {
            throw new IllegalArgumentException("Invalid maxY");
        }

        minX_ = getRoundTo6thDecimalPlaces(minX);
        minY_ = getRoundTo6thDecimalPlaces(minY);
        maxX_ = getRoundTo6thDecimalPlaces(maxX);
        maxY_ = getRoundTo6thDecimalPlaces(maxY);
    }

    private double getRoundTo6thDecimalPlaces(double value) {
        // Rounds the decimal text of the double at scale 5 with HALF_UP, so 1.234565 becomes
        // 1.23457.
        BigDecimal bd = new BigDecimal(String.valueOf(value));
        return bd.setScale(5, RoundingMode.HALF_UP).doubleValue();
    }

    public double getHeight() {
        // Uses the rounded fields, so the result can differ slightly from the difference of the
        // raw arguments.
        return maxY_ - minY_;
    }

    public double getWidth() {
        return maxX_ - minX_;
    }
}
