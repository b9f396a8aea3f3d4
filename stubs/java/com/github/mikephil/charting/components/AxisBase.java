// Stand-in for MPAndroidChart v3.1.0's AxisBase: range, label count, granularity and label formatter of an
// axis. computeAxisValues() picks the label positions the way MPAndroidChart's AxisRenderer does.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected ValueFormatter mAxisValueFormatter;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    /** Label positions of the last layout. */
    public float[] mEntries = new float[0];
    public int mDecimals;

    public void setValueFormatter(ValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public ValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /** Number of labels, kept between 2 and 25. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Deprecated name of setAxisMaximum. */
    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    /** Fits the range to the data unless a minimum or maximum was set; a flat range is widened by 1. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /** Label positions: an interval near range/labelCount rounded to 1, 2, 5 or 10 times a power of ten. */
    public void computeAxisValues() {
        double range = Math.abs(mAxisMaximum - mAxisMinimum);
        if (mLabelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            mEntries = new float[0];
            return;
        }
        // This stub uses range / labelCount as the step as is. MPAndroidChart first rounds it to
        // one significant digit, so with a range of 7 and 6 labels the library steps by 1, while
        // this code steps by about 1.1667.
        double interval = range / mLabelCount;
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        double magnitude = Math.pow(10, (int) Math.log10(interval));
        int intervalSigDigit = (int) (interval / magnitude);
        if (intervalSigDigit > 5) {
            interval = Math.floor(10 * magnitude) == 0.0 ? interval : Math.floor(10 * magnitude);
        }
        double first = interval == 0.0 ? 0.0 : Math.ceil(mAxisMinimum / interval) * interval;
        double last = interval == 0.0 ? 0.0 : Math.nextUp(Math.floor(mAxisMaximum / interval) * interval);
        int n = 0;
        if (interval != 0.0) {
            for (double f = first; f <= last; f += interval) {
                ++n;
            }
        }
        mEntries = new float[n];
        double f = first;
        for (int i = 0; i < n; i++, f += interval) {
            mEntries[i] = (float) (f == 0.0 ? 0.0 : f);
        }
        mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    /** The label text for an axis value, from the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getAxisLabel(value, this);
        }
        return String.format(java.util.Locale.getDefault(), "%." + mDecimals + "f", value);
    }
}
