// Stand-in for MPAndroidChart v3.1.0's com.github.mikephil.charting.components.ComponentBase (the library is
// not served here): what every chart part has: shown or not, text size (dp) and text colour.
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mTextSize = dp(10f);
    protected int mTextColor = Color.BLACK;

    static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** Size in dp, kept between 6 and 24 as in MPAndroidChart. */
    public void setTextSize(float size) {
        mTextSize = dp(Math.max(6f, Math.min(24f, size)));
    }

    /** Size in pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
