// Stand-in for MPAndroidChart v3.1.0's LineChart (the library is not served here): a View that draws its
// LineData as lines with circles, grid lines, a bottom/top x axis labelled by the x axis formatter, left and
// right y axes, an optional description and legend. No touch, zoom or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static float dp(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In this stub the no-data text is also drawn when data is set but holds no entries, while
        // MPAndroidChart's Chart.onDraw draws it only when the data is null.
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        mXAxis.computeAxisValues();
        mAxisLeft.computeAxisValues();
        mAxisRight.computeAxisValues();
        calculateOffsets();

        drawGridAndAxes(canvas);
        canvas.save();
        canvas.clipRect(mContent);
        for (LineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        canvas.restore();
        drawXLabels(canvas);
        drawYLabels(canvas, mAxisLeft, true);
        drawYLabels(canvas, mAxisRight, false);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    /** Room for the axis labels and legend around the data area, at least 15dp per side. */
    private void calculateOffsets() {
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left = maxLabelWidth(mAxisLeft) + dp(5f) * 2;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right = maxLabelWidth(mAxisRight) + dp(5f) * 2;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(mXAxis.getTextSize());
            float h = mTextPaint.getFontSpacing() + dp(5f);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (mLegend.isEnabled() && hasLegendEntries()) {
            mTextPaint.setTextSize(mLegend.getTextSize());
            bottom += Math.max(mLegend.getFormSize(), mTextPaint.getFontSpacing()) + dp(5f);
        }
        float min = dp(15f);
        mContent.set(getPaddingLeft() + Math.max(min, left), getPaddingTop() + Math.max(min, top),
                getWidth() - getPaddingRight() - Math.max(min, right),
                getHeight() - getPaddingBottom() - Math.max(min, bottom));
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        float max = 0;
        for (float v : axis.mEntries) {
            max = Math.max(max, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private boolean hasLegendEntries() {
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float px(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        return mContent.left + (x - mXAxis.mAxisMinimum) / range * mContent.width();
    }

    private float py(float y, YAxis axis) {
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        return mContent.bottom - (y - axis.mAxisMinimum) / range * mContent.height();
    }

    private void drawGridAndAxes(Canvas canvas) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(1f) / 2f);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : mXAxis.mEntries) {
                float x = px(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
            }
        }
        // Only one horizontal grid is drawn here: the left axis's, or the right one's when the
        // left is disabled. MPAndroidChart draws grid lines for each enabled y axis.
        YAxis grid = mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight;
        if (grid.isEnabled() && grid.isDrawGridLinesEnabled()) {
            for (float v : grid.mEntries) {
                float y = py(v, grid);
                canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
            }
        }
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mLinePaint);
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mLinePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mLinePaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        // Every data set is scaled by the left axis's range unless the left axis is disabled and
        // the right one enabled. MPAndroidChart scales each set by its own axis dependency, left
        // by default, whether or not that axis is shown.
        YAxis axis = mAxisLeft.isEnabled() || !mAxisRight.isEnabled() ? mAxisLeft : mAxisRight;
        mPath.reset();
        boolean first = true;
        for (Entry e : set.getValues()) {
            float x = px(e.getX());
            float y = py(e.getY(), axis);
            if (first) {
                mPath.moveTo(x, y);
                first = false;
            } else {
                mPath.lineTo(x, y);
            }
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(set.getLineWidth());
        canvas.drawPath(mPath, mLinePaint);

        mFillPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setColor(set.getValueTextColor());
        for (Entry e : set.getValues()) {
            float x = px(e.getX());
            float y = py(e.getY(), axis);
            if (set.isDrawCirclesEnabled()) {
                mFillPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), mFillPaint);
                if (set.getCircleHoleRadius() < set.getCircleRadius()) {
                    mFillPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius(), mFillPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                float v = e.getY();
                String text = v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.getDefault(), "%.1f", v);
                // Without circles this stub lifts value labels by 5dp. MPAndroidChart uses half of
                // 1.75 times the circle radius.
                float lift = set.isDrawCirclesEnabled() ? set.getCircleRadius() * 1.75f : dp(5f);
                canvas.drawText(text, x, y - lift, mTextPaint);
            }
        }
    }

    private void drawXLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(mXAxis.getTextSize());
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        for (float v : mXAxis.mEntries) {
            String label = mXAxis.getFormattedLabel(v);
            float x = px(v);
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, mContent.bottom + dp(5f) - fm.ascent, mTextPaint);
            }
            if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                canvas.drawText(label, x, mContent.bottom - dp(5f) - fm.descent, mTextPaint);
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawText(label, x, mContent.top - dp(5f) - fm.descent, mTextPaint);
            }
            if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                canvas.drawText(label, x, mContent.top + dp(5f) - fm.ascent, mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = left ? mContent.left - dp(5f) : mContent.right + dp(5f);
        for (float v : axis.mEntries) {
            float y = py(v, axis) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(axis.getFormattedLabel(v), x, y, mTextPaint);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(mDescription.getTextSize());
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(10f),
                getHeight() - getPaddingBottom() - dp(10f), mTextPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || !hasLegendEntries()) {
            return;
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float form = mLegend.getFormSize();
        float baseY = getHeight() - getPaddingBottom() - dp(5f);
        float x = getPaddingLeft() + dp(5f);
        for (LineDataSet set : mData.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            mFillPaint.setColor(set.getColor());
            float centerY = baseY + (fm.ascent + fm.descent) / 2f;
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mFillPaint);
            x += form + dp(3f);
            canvas.drawText(set.getLabel(), x, baseY, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(6f);
        }
    }
}
