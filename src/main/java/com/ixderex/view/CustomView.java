/*
 * Draws a background point set scaled and centred in the view, and lays over it movable boxes that
 * each hold a point set rescaled to the box size. addPage wraps a point list in a PltBox, appends
 * it to rects and makes it the only selected box. onDraw paints the background strokes first, then
 * each box's outline and the selected groups of its content. onTouchEvent keeps selected,
 * lastX/lastY and the pinch fields across events: a touch on the top-left icon removes the
 * selected box, a body touch selects and drags, and a two-finger move calls zoom on the selected
 * box. viewWidth and viewHeight come from onMeasure and are read when a box is created, so
 * measuring must happen before addPage.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomView extends View {

    /**
     * Boxes in insertion order; the hit test in onTouchEvent takes the first box that matches, and
     * after a removal the last entry becomes selected.
     */
    public List<PltBox> rects;
    public Paint blackDashPaint;
    public Paint whiteDashPaint;
    public Paint linePaint;
    public Paint crossPaint;
    public Paint scalePaint;
    /**
     * Finger distance when the second pointer went down; zoom ratios are taken against it and
     * applied to the box's base size, so fingers going from 100 to 150 px apart give 1.5 and a 240
     * px base becomes 360 px wide.
     */
    public float startPinchDistance = 0;
    public float pinchDistance = 0;
    /**
     * Set only when a second finger lands while a box is selected; while true, one-finger dragging
     * is skipped until ACTION_POINTER_UP clears it.
     */
    public boolean pinching = false;
    public Bitmap crossBitmap, scaleBitmap;
    /**
     * The single box drawn with black dashes and corner icons and moved, zoomed or removed by
     * touches; null when there is none.
     */
    public PltBox selected;

    /**
     * Background strokes, drawn through scale and centred using dataWidth and dataHeight, which
     * are the data's own extent in its units.
     */
    public List<SpClassPoint> points;
    public int viewWidth, viewHeight, dataWidth, dataHeight;

    public float scale;
    /**
     * Set by addPage; until then onDraw skips the boxes entirely.
     */
    public boolean hasData = false;


    /**
     * Anchor of the previous touch for drag deltas; 0 in either value means no drag in progress,
     * since ACTION_UP zeroes both and ACTION_MOVE tests for that.
     */
    public float lastX, lastY;

    /**
     * A rectangle in view pixels with its content: sourcePoints keep the original coordinates and
     * scaledPoints are those multiplied by scaleRatio, which onDraw draws inside bounds.
     */
    public class PltBox {
        public RectF bounds;
        public boolean selected;
        public float scaleRatio; //点集相对原始数据的缩放倍数，根据box的宽高和原始数据的宽高决定
        public float baseWidth, baseHeight; //box的初始尺寸，之后的缩放都以它为基准
        public int originalHeight, originalWidth; //原始数据的高宽
        public int prevHeight, prevWidth; // 上一次缩放后点集的高宽
        public List<SpClassPoint> sourcePoints = new ArrayList<>(), scaledPoints = new ArrayList<>();
        public List<SpClassPoint> points = new ArrayList<>(); // the box content in data coordinates, filled when the design is saved

        /**
         * -1 in all four extremes tells updateBounds that no point has been seen yet.
         */
        public int boundsWidth = -1, boundsHeight = -1, maxX = -1, minX = -1, maxY = -1, minY = -1; //当前点集缩放后的最大长宽

        /**
         * Places a 240x160 box (data wider than tall) or a 160x240 box around the view centre, and
         * sets scaleRatio so the data's matching side fills it: ow 1000, oh 500 gives 240 / 1000 =
         * 0.24.
         */
        public PltBox(List<SpClassPoint> x, int ow, int oh) {
            if (ow > oh) { //根据页面的宽高占比决定box的长宽占比
                bounds = new RectF(viewWidth / 2 - 120, viewHeight / 2 - 80, viewWidth / 2 + 120, viewHeight / 2 + 80);
                scaleRatio = bounds.width() / ow;
            } else {
                bounds = new RectF(viewWidth / 2 - 80, viewHeight / 2 - 120, viewWidth / 2 + 80, viewHeight / 2 + 120);
                scaleRatio = bounds.height() / oh;
            }
            originalHeight = oh;
            originalWidth = ow;
            sourcePoints.clear();
            scaledPoints.clear();
            // sourcePoints refers to the caller's list itself, and every zoom rescales from it.
            sourcePoints = x;
            scaledPoints = scalePoints(sourcePoints, scaleRatio, false);
            updateBounds(scaledPoints);
            selected = false;
            // The initial size is kept as the base that every zoom ratio multiplies.
            baseHeight = bounds.height();
            baseWidth = bounds.width();
            // prevWidth/prevHeight hold the extent of the scaled points, which zoom compares to
            // choose its scaling axis and onDraw uses to centre the content.
            prevHeight = (int) boundsHeight;
            prevWidth = boundsWidth;
        }

        /**
         * Scans every point of every group for the extremes; with an empty or null list all stay
         * -1 and the extents come out as -1 - (-1) = 0.
         */
        public final void updateBounds(List<SpClassPoint> scalePoints) {
            maxX = -1;
            minX = -1;
            minY = -1;
            maxY = -1;
            boundsWidth = -1;
            boundsHeight = -1;

            if (scalePoints != null && scalePoints.size() > 0)
                for (int i = 0; i < scalePoints.size(); i++)
                    for (int j = 0; j < scalePoints.get(i).getPointList().size(); j++) {
                        int x = scalePoints.get(i).getPointList().get(j).getX();
                        int y = scalePoints.get(i).getPointList().get(j).getY();
                        // The first point seeds all four extremes, so later points only widen
                        // them.
                        if (maxX == -1 && minX == -1 && maxY == -1 && minY == -1) {
                            maxX = x;
                            minX = x;
                            maxY = y;
                            minY = y;
                            continue;
                        }
                        maxX = Math.max(x, maxX);
                        maxY = Math.max(y, maxY);
                        minX = Math.min(x, minX);
                        minY = Math.min(y, minY);
                    }
            boundsHeight = maxY - minY;
            boundsWidth = maxX - minX;
        }

        //缩放po点集
        public final List<SpClassPoint> scalePoints(List<SpClassPoint> po, float scaleRatio, boolean invertScale) {
            // Builds new group and point objects, leaving the input untouched; coordinates are
            // multiplied, or divided when invertScale, then truncated by the int cast, e.g. 333 *
            // 0.24 = 79.92 becomes 79. The pen flag, select flag and type are copied across.
            List<SpClassPoint> res = new ArrayList<>();
            if (po != null && po.size() > 0)
                for (int i = 0; i < po.size(); i++) {
                    List<PltDataPoint> temp = new ArrayList<>();
                    for (int j = 0; j < po.get(i).getPointList().size(); j++) {
                        int x;
                        int y;
                        if (invertScale) {
                            x = (int) (po.get(i).getPointList().get(j).getX() / scaleRatio);
                            y = (int) (po.get(i).getPointList().get(j).getY() / scaleRatio);
                        } else {
                            x = (int) (po.get(i).getPointList().get(j).getX() * scaleRatio);
                            y = (int) (po.get(i).getPointList().get(j).getY() * scaleRatio);
                        }
                        PltDataPoint pointTemp = new PltDataPoint();
                        pointTemp.setX(x);
                        pointTemp.setY(y);
                        pointTemp.setPD(po.get(i).getPointList().get(j).getPD());
                        temp.add(pointTemp);
                    }
                    SpClassPoint sTemp = new SpClassPoint();
                    sTemp.setPointList(temp);
                    sTemp.setSelect(po.get(i).getSelect());
                    sTemp.setType(po.get(i).getType());
                    res.add(sTemp);
                }
            return res;
        }

        /**
         * Resizes bounds to base size times the ratio around its centre: negative insets of half
         * the difference move both edges out, e.g. 240 wide to 360 moves left and right out by 60
         * each.
         */
        public void zoom(float zoomRatio) {
            float toHeight = baseHeight * zoomRatio;
            float toWidth = baseWidth * zoomRatio;
            float dlt = (toWidth - bounds.width()) / 2;
            float dlt2 = (toHeight - bounds.height()) / 2;
            bounds.inset(-dlt, -dlt2);
            // Scales by width when the last scaled content was wider than tall, otherwise by
            // height, so that side of the content tracks the box.
            float scaleCD = prevWidth > prevHeight ? bounds.width() / originalWidth : bounds.height() / originalHeight;
            scaleRatio = scaleCD;
            // Always starts from sourcePoints rather than the previous scaled list, so truncation
            // does not build up over repeated zooms.
            scaledPoints = scalePoints(sourcePoints, scaleCD, false);
            updateBounds(scaledPoints);
            // The new extent drives the next zoom's axis choice and the horizontal centring in
            // onDraw.
            prevHeight = boundsHeight;
            prevWidth = boundsWidth;
        }
    }

    public CustomView(Context context) {
        super(context);
        initPaints();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Runs from both constructors and also creates rects, so the list exists before any addPage or
     * touch. The two dashed paints differ only in colour, and the icon bitmaps are loaded once for
     * drawing and hit testing.
     */
    public final void initPaints() {
        rects = new ArrayList<>();

        // Paint for drawing
        blackDashPaint = new Paint();
        blackDashPaint.setStyle(Paint.Style.STROKE);
        blackDashPaint.setColor(Color.BLACK);
        blackDashPaint.setStrokeWidth(2);
        blackDashPaint.setPathEffect(new DashPathEffect(new float[]{16, 4}, 0));
        whiteDashPaint = new Paint();
        whiteDashPaint.setStyle(Paint.Style.STROKE);
        whiteDashPaint.setColor(Color.WHITE);
        whiteDashPaint.setStrokeWidth(2);
        whiteDashPaint.setPathEffect(new DashPathEffect(new float[]{16, 4}, 0));

        crossPaint = new Paint();
        crossPaint.setAntiAlias(true);
        scalePaint = new Paint();
        scalePaint.setAntiAlias(true);

        // decodeResource新建bitmap并复制资源进去，需要一定的时间
        crossBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.id_cross);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.id_scale);

        linePaint = new Paint();// 新建一个画笔
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);// 设置画笔的style，FILL：实心 ，
        // STROKE：空心,FILL_AND_STROKE ：实心和空心
        linePaint.setAntiAlias(true);// 锯齿不显示
        linePaint.setStrokeJoin(Paint.Join.MITER);
        linePaint.setColor(Color.BLACK);// 画笔颜色
        linePaint.setStrokeWidth(2);// 设置画笔宽度

    }

    /**
     * Background strokes join consecutive points only when both carry pen flag 'D', and are offset
     * so the scaled data is centred: view 1000 wide, data 800 wide and scale 1 give a left offset
     * of 100.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画所有的点
        if (points != null && points.size() > 0)
            for (int i = 0; i < points.size(); i++)
                for (int j = 0; j < points.get(i).getPointList().size() - 1; j++) {
                    if (points.get(i).getPointList().get(j).getPD() == 'D' && points.get(i).getPointList().get(j + 1).getPD() == 'D') {
                        float xt1 = (viewWidth - dataWidth * scale) / 2 + points.get(i).getPointList().get(j).getX() * scale;
                        float yt1 = (viewHeight - dataHeight * scale) / 2 + points.get(i).getPointList().get(j).getY() * scale;
                        float xt2 = (viewWidth - dataWidth * scale) / 2 + points.get(i).getPointList().get(j + 1).getX() * scale;
                        float yt2 = (viewHeight - dataHeight * scale) / 2 + points.get(i).getPointList().get(j + 1).getY() * scale;
                        linePaint.setColor(Color.BLACK);
                        canvas.drawLine(xt1, yt1, xt2, yt2, linePaint);
                    }
                }

        //画所有box的内容
        if (hasData)
            for (PltBox b : rects) {
                // The selected box gets black dashes plus icons centred on its top-left and
                // bottom-right corners, the same squares the touch hit test uses.
                if (b.selected) {
                    canvas.drawRect(b.bounds, blackDashPaint);
                    canvas.drawBitmap(crossBitmap, b.bounds.left - crossBitmap.getWidth() / 2, b.bounds.top - scaleBitmap.getHeight() / 2, crossPaint);
                    canvas.drawBitmap(scaleBitmap, b.bounds.right - scaleBitmap.getWidth() / 2, b.bounds.bottom - scaleBitmap.getHeight() / 2, scalePaint);
                } else {
                    canvas.drawRect(b.bounds, whiteDashPaint);
                }
                // Centres the content's scaled width in the box: a 240 px box with prevWidth 200
                // starts content 20 px in; vertically it starts at the box top.
                float oriRectCenterLeft = b.bounds.left + (b.bounds.right - b.bounds.left - b.prevWidth) / 2;
                float oriRectCenterTop = b.bounds.top;
                if (b.scaledPoints != null && b.scaledPoints.size() > 0) {
                    for (int i = 0; i < b.scaledPoints.size(); i++) {
                        // Only groups whose select flag is set are drawn inside boxes.
                        if (!b.scaledPoints.get(i).getSelect()) continue;
                        for (int j = 0; j < b.scaledPoints.get(i).getPointList().size() - 1; j++) {
                            if (b.scaledPoints.get(i).getPointList().get(j).getPD() == 'D' && b.scaledPoints.get(i).getPointList().get(j + 1).getPD() == 'D') {
                                float xt1 = oriRectCenterLeft + b.scaledPoints.get(i).getPointList().get(j).getX();
                                float yt1 = oriRectCenterTop + b.scaledPoints.get(i).getPointList().get(j).getY();
                                float xt2 = oriRectCenterLeft + b.scaledPoints.get(i).getPointList().get(j + 1).getX();
                                float yt2 = oriRectCenterTop + b.scaledPoints.get(i).getPointList().get(j + 1).getY();
                                linePaint.setColor(Color.BLACK);
                                canvas.drawLine(xt1, yt1, xt2, yt2, linePaint);
                            }
                        }
                    }
                }
            }
    }

    /**
     * Stores the spec sizes, which feed the centring in onDraw and the start position of new
     * boxes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Always returns true so the view keeps getting the rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Coordinates of the pointer that caused this event; for moves the action index is 0, the
        // first finger.
        int ptr = event.getActionIndex();

        float touchX = event.getX(ptr);
        float touchY = event.getY(ptr);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Hit test: the first box whose body, or the icon-sized square centred on its
                // top-left or bottom-right corner, contains the touch.
                PltBox tb = null;
                for (PltBox b : rects) {
                    if (b.bounds.contains(touchX, touchY) ||
                            ((b.bounds.left - (crossBitmap.getWidth() / 2) < touchX && touchX < b.bounds.left + (crossBitmap.getWidth() / 2)) &&
                                    (b.bounds.top - (crossBitmap.getHeight() / 2) < touchY && touchY < b.bounds.top + (crossBitmap.getHeight() / 2))) ||
                            ((b.bounds.right - (scaleBitmap.getWidth() / 2) < touchX && touchX < b.bounds.right + (scaleBitmap.getWidth() / 2)) &&
                                    (b.bounds.bottom - (scaleBitmap.getHeight() / 2) < touchY && touchY < b.bounds.bottom + (scaleBitmap.getHeight() / 2)))) {
                        tb = b;
                        break;
                    }
                }

                if (tb != null) {
                    // Top-left icon: removes whichever box is currently selected, then selects the
                    // last remaining box if any; with nothing selected the touch does nothing.
                    if (((tb.bounds.left - (crossBitmap.getWidth() / 2) < touchX && touchX < tb.bounds.left + (crossBitmap.getWidth() / 2)) &&
                            (tb.bounds.top - (crossBitmap.getHeight() / 2) < touchY && touchY < tb.bounds.top + (crossBitmap.getHeight() / 2)))) {
                        if (selected != null) {
                            //remove
                            selected.selected = false;
                            rects.remove(selected);
                            selected = null;
                            if (rects != null && rects.size() > 0) {
                                selected = rects.get(rects.size() - 1);
                                selected.selected = true;
                            }
                            invalidate();
                        }
                    } else if (((tb.bounds.right - (scaleBitmap.getWidth() / 2) < touchX && touchX < tb.bounds.right + (scaleBitmap.getWidth() / 2)) &&
                            (tb.bounds.bottom - (scaleBitmap.getHeight() / 2) < touchY && touchY < tb.bounds.bottom + (scaleBitmap.getHeight() / 2)))) {
                        // Bottom-right icon: only sets the anchor, so the following move drags the
                        // box already selected without changing the selection.
                        lastX = touchX;
                        lastY = touchY;
                    } else {
                        // Body touch: moves the selection to the touched box and anchors a drag.
                        if (selected != null) {
                            selected.selected = false;
                        }
                        selected = tb;
                        selected.selected = true;
                        invalidate();
                        lastX = touchX;
                        lastY = touchY;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Measures between pointers 0 and 1 whichever pointer just went down.
                float dx = event.getX(0) - event.getX(1);
                float dy = event.getY(0) - event.getY(1);
                startPinchDistance = (float) Math.sqrt(dx * dx + dy * dy);
                // A pinch only starts when there is a selected box to zoom.
                if (selected != null) {
                    pinching = true;
                } else {
                    pinching = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && pinching) {
                    float xT2 = event.getX(0);
                    float yT2 = event.getY(0);
                    float xT3 = event.getX(1);
                    float yT3 = event.getY(1);
                    dx = xT2 - xT3;
                    dy = yT2 - yT3;
                    pinchDistance = (float) Math.sqrt(dx * dx + dy * dy);
                    float bitmapRatio = pinchDistance / startPinchDistance;
                    if (selected != null) {
                        selected.zoom(bitmapRatio);
                        invalidate();
                    }
                }
                // One-finger drag runs only outside a pinch, with a selected box and an anchor
                // from a touch.
                if (event.getPointerCount() == 1 && !pinching && selected != null) {
                    if (lastX != 0 && lastY != 0) {
                        // Offsets by the move since the last event: from (100, 100) to (110, 95)
                        // shifts the box by (10, -5).
                        float dltX2 = touchX - lastX;
                        float dltY2 = touchY - lastY;
                        if (pinching && event.getPointerCount() > 1) {
                            float xT2 = event.getX(0);
                            float yT2 = event.getY(0);
                            float xT3 = event.getX(1);
                            float yT3 = event.getY(1);
                            dx = xT2 - xT3;
                            dy = yT2 - yT3;
                            pinchDistance = (float) Math.sqrt(dx * dx + dy * dy);
                            if (startPinchDistance > 0) {
                                selected.zoom(pinchDistance / startPinchDistance);
                            }
                        } else
                            selected.bounds.offset(dltX2, dltY2);
                        // Moving the anchor each event keeps every offset relative to the previous
                        // event rather than the touch-down point.
                        lastX = touchX;
                        lastY = touchY;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Ending the two-finger phase lets the remaining finger drag again.
                pinching = false;
                break;
            case MotionEvent.ACTION_UP:
                if (selected != null) {
                    // Zeroing the anchor stops dragging until the next touch-down sets it.
                    lastX = 0;
                    lastY = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Wraps points of data size w by h in a box centred in the view, appends it and makes it the
     * only selected box.
     */
    public void addPage(List<SpClassPoint> points, int w, int h) {
        hasData = true;
        PltBox pb = new PltBox(points, w, h);
        rects.add(pb);
        if (selected != null)
            selected.selected = false;
        selected = pb;
        selected.selected = true;
        invalidate();
        invalidate();
    }
}
