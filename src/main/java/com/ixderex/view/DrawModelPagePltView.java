/*
 * Draws a point set as pen-down strokes fitted into the view with a 10% margin and centred, in red
 * or in black when highlighted. setData and onMeasure each call updateScale once the other side's
 * sizes are non-zero, so either can come first. setSpClassPoints swaps the points but keeps the
 * scale from the last data size.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;

import java.util.List;

public class DrawModelPagePltView extends View {

    public Paint linePaint;
    public List<SpClassPoint> points;

    public int viewWidth = 0, viewHeight = 0, dataWidth = 0, dataHeight = 0;
    public float scale;
    public boolean highlighted = false;

    public DrawModelPagePltView(Context context) {
        this(context, null);
    }

    public DrawModelPagePltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawModelPagePltView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置画笔的style，FILL：实心 ，
        // STROKE：空心,FILL_AND_STROKE ：实心和空心
        linePaint.setAntiAlias(true);// 锯齿不显示
        linePaint.setStrokeJoin(Paint.Join.MITER);
        linePaint.setColor(Color.RED);// 画笔颜色
        linePaint.setStrokeWidth(2);// 设置画笔宽度
    }


    /**
     * The raw List is assigned unchecked; its elements must be SpClassPoint or the loop in onDraw
     * throws ClassCastException.
     */
    public void setData(List points, int w, int h, boolean highlight) {
        dataWidth = w;
        dataHeight = h;
        this.points = points;
        highlighted = highlight;
        if (viewWidth != 0 && viewHeight != 0) {
            updateScale();
            invalidate();
        }
    }

    public List<SpClassPoint> getSpClassPoints(){ return  points;}

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colour is set on every draw because highlighted can change between draws.
        if (!highlighted)
            linePaint.setColor(Color.RED);
        else
            linePaint.setColor(Color.BLACK);

        if (points != null && !points.isEmpty()) {
            // Offsets centre the scaled data, which is smaller than the view because of the margin
            // in updateScale.
            float offx = (viewWidth - dataWidth * scale) / 2;
            float offy = (viewHeight - dataHeight * scale) / 2;
            for (SpClassPoint sp : points) {
                List<PltDataPoint> rd = sp.getPointList();
                // n is size - 1 so each adjacent pair is visited once; an empty list gives n = -1
                // and no iterations.
                for (int i = 0, n = rd.size() - 1; i < n; i++) {
                    PltDataPoint prev = rd.get(i);
                    PltDataPoint curr = rd.get(i + 1);
                    if (prev.getPD() == 'D' && curr.getPD() == 'D') {
                        float xt1 = offx + prev.getX() * scale;
                        float yt1 = offy + prev.getY() * scale;
                        float xt2 = offx + curr.getX() * scale;
                        float yt2 = offy + curr.getY() * scale;
                        canvas.drawLine(xt1, yt1, xt2, yt2, linePaint);
                    }
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (dataWidth != 0 && dataHeight != 0) {
            updateScale();
            invalidate();
        }
    }

    public void setSpClassPoints(List<SpClassPoint> points) {
        this.points = points;
        invalidate();
    }

    /**
     * Fits 1.1 times the data size and takes the smaller axis scale: view 500x400 with data
     * 1000x500 gives 500/1100 = 0.45 and 400/550 = 0.73, so 0.45, and the data fills 455x227.
     */
    public final void updateScale() {
        float scaleX = viewWidth / (dataWidth * 1.1f);
        float scaleY = viewHeight / (dataHeight * 1.1f);
        if (scaleX < scaleY)
            scale = scaleX;
        else
            scale = scaleY;
    }
}
