/*
 * Draws a circular progress indicator: a full background ring, a clockwise arc from the top for
 * progress over max, and the whole percentage centred inside. The setters clamp their values under
 * the object's lock and call postInvalidate, which Android allows off the UI thread. onDraw copies
 * both values under the same lock before drawing.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress indicator of the send-file dialog: a grey ring, a coloured arc for the part done
 * and the percentage in the middle. setMax/setProgress may be called from the sending thread.
 */
public class RoundProgressBar extends View {
    public Paint ringPaint, arcPaint, textPaint;
    public RectF arcRect = new RectF();
    public int max = 100;
    public int progress = 0;
    public float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = 6 * density;
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        arcPaint = new Paint(ringPaint);
        arcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public synchronized int getMax() {
        return max;
    }

    /** A max below 1 is taken as 1 so the percentage stays defined. */
    public synchronized void setMax(int max) {
        this.max = Math.max(1, max);
        // Lowering max also trims progress, so the arc never sweeps past a full turn.
        if (progress > this.max) {
            progress = this.max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // With max 100, setProgress(150) stores 100 and setProgress(-5) stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // A stroke is centred on its path, so half its width comes off the radius. A 200 x 120 px
        // view at density 2 has ringWidth 12 and radius 60 - 6 = 54. A view too small for the
        // stroke draws nothing.
        float radius = Math.min(cx, cy) - ringWidth / 2;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, ringPaint);
        int done, total;
        // Both values are read in one locked block, so a max and a progress set from another
        // thread are never mixed. total is at least 1, so the divisions below never divide by
        // zero.
        synchronized (this) {
            done = progress;
            total = max;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, -90, 360f * done / total, false, arcPaint);
        // The long multiply keeps 100 * done from overflowing int. The cast truncates, so 999 of
        // 1000 shows 99%.
        int percent = (int) (100L * done / total);
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(percent + "%", cx, baseline, textPaint);
    }
}
