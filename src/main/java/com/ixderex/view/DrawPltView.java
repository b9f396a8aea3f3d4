/*
 * Draws groups of plotted paths inside a dashed frame and lets the user move, nudge, zoom, delete
 * or restore the selected groups. setPlotData supplies the path list, the data size and the
 * context, and derives one scale from them. onSizeChanged lays out the frame and the corner
 * buttons. onDraw maps each point from data space to view space with that scale and a centring
 * offset. onTouchEvent drags or resizes the frame; when the finger lifts, it hit-tests the edge
 * arrows and the buttons, which call movePoints directly in tiny mode or go through input dialogs.
 * The selection flag and arrow bitmap that onDraw computes are read back by the touch handler, so
 * arrow taps depend on an earlier draw.
 */
package com.ixderex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.TinyInputDialog;
import app.ui.dialog.DeleteSelectedListener;
import app.ui.dialog.DeleteConfirmHandler;
import app.ui.dialog.ZoomConfirmHandler;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DrawPltView extends View {

    public interface DrawPltListener {
    }

    /**
     * Set in onSizeChanged and zero before the first layout; setPlotData reads them, so calling it
     * earlier gives a scale of 0.
     */
    public int viewWidth;
    public int viewHeight;

    /**
     * 矩形框的范围
     */
    public RectF plotRect;

    /**
     * 移动按钮的范围
     */
    public RectF moveRect;

    /**
     * 微调的范围
     */
    public RectF tinyRect;
    /**
     * 恢复按钮的范围
     */
    public RectF restoreRect;
    /**
     * 删除选中按钮的范围
     */
    public RectF deleteRect;
    /**
     * 缩小按钮的范围
     */
    public RectF zoomUpDownRect;

    /**
     * 放大按钮的范围
     */
    public RectF zoomLeftRightRect;

    /**
     * White bars drawn over the zoom buttons. leftIconRect is a 14 by 4 bar centred at (82.5, 70)
     * in dpToPx units, the centre of zoomUpDownRect. rightIconRect and centerIconRect cross at
     * (207.5, 70), the centre of zoomLeftRightRect, and form a plus sign.
     */
    public RectF leftIconRect;
    public RectF rightIconRect;
    public RectF centerIconRect;

    /**
     * 绘制虚线边框的画笔
     */
    public Paint dashPaint;

    /**
     * 绘制填充矩形的画笔
     */
    public Paint fillPaint;
    /**
     * 绘制线条的画笔
     */
    public Paint linePaint;


    /**
     * Path groups to draw. Each group's select flag decides its colour, whether the arrows appear
     * and whether movePoints shifts it. movePoints edits these point objects in place.
     */
    public List<SpClassPoint> spClassPoints;

    /**
     * Handle image drawn on plotRect's bottom-right corner. Its width also sets how far from each
     * frame corner a touch may land and still start a resize.
     */
    public Bitmap idScaleBitmap;

    /**
     * Recomputed on every draw as whether any group is selected; ACTION_UP reads the value left by
     * the last draw to decide whether arrow taps count.
     */
    public boolean hasSelection = false;
    /**
     * Set by tapping tinyRect and cleared by tapping moveRect. It picks the arrow image and
     * decides whether an arrow tap nudges by 4 data units or opens a distance dialog.
     */
    public boolean tinyMode = false;
    /**
     * Set on ACTION_DOWN and both cleared on ACTION_UP; only one is set per gesture because the
     * corner test is checked before the inside test.
     */
    public boolean dragging = false;
    public boolean resizing = false;
    /**
     * Last touch point accepted during a resize. It only advances when a resize step is applied,
     * so the motion of a rejected step carries into the next delta.
     */
    public PointF lastTouch=new PointF();

    /**
     * Offset of the finger from plotRect's top-left corner, taken at ACTION_DOWN, so the frame
     * keeps its place relative to the finger while it is dragged.
     */
    public float zoomStartX;
    public float zoomStartY;

    /**
     * Converts data units to view pixels. onDraw and movePoints both use it, so the drawn position
     * and the frame test in movePoints agree.
     */
    public float scale;

    /**
     * A value of -1 means unset; computeBounds resets all six bounds fields to -1 before it scans.
     */
    public int maxX = -1;
    public int maxY = -1;

    /**
     * Size of the data space given to setPlotData; together with scale it sets the centring offset
     * (viewWidth - dataWidth * scale) / 2.
     */
    public int dataWidth;
    public int dataHeight;

    public DrawPltListener listener;

    public int minY = -1;
    public int minX = -1;

    /**
     * maxY - minY as found by computeBounds; 0 when the list was null or empty, because both
     * bounds stay at -1.
     */
    public int rangeY = -1;
    public int rangeX = -1;

    /**
     * Set only by setPlotData. Until then onDraw skips the button labels, the frame and its
     * handles.
     */
    public Context context;
    /**
     * Arrow image left over from the last draw, after three quarter turns. ACTION_UP uses its size
     * for every arrow hit box, so for a non-square image the width and height there are those of
     * the decoded image swapped.
     */
    public Bitmap arrowBitmap;

    /**
     * The zoom direction dialog, kept so that each of its buttons can dismiss it.
     */
    public AlertDialog dialog;

    public List<SpClassPoint> getSpClassPoints() {
        return spClassPoints;
    }

    public DrawPltView(Context context) {
        this(context, null);
        init();
    }

    public DrawPltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Every constructor ends up here, and the paints and handle image are created by init.
     */
    public DrawPltView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp to pixels using the display density, then scales the result by 0.55. At density
     * 2, 120 dp gives 240 px, then 132 px. All sizes in onSizeChanged go through this.
     */
    public final float dpToPx(float dp) {
        return (float) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) * 0.55);
    }

    /**
     * Creates the paints and decodes the handle image. setSpClassPoints calls it again, which
     * replaces these objects with new ones.
     */
    public final void init() {
        idScaleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.id_scale);

        dashPaint = new Paint();
        dashPaint.setColor(Color.BLACK);
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dashes 16 px long separated by 20 px gaps, used for the frame outline.
        dashPaint.setPathEffect(new DashPathEffect(new float[]{16, 20}, 0));

        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#47D1AF"));
        fillPaint.setAntiAlias(true);

        linePaint=new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.MITER);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Paints in layers: button backgrounds, then labels, then path segments, then the frame and
     * its handles, so the frame lies over the paths.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // fillPaint is shared by all rectangles, so its colour is set before each group that uses
        // it.
        fillPaint.setColor(Color.parseColor("#47D1AF"));
        canvas.drawRect(zoomUpDownRect, fillPaint);
        canvas.drawRect(zoomLeftRightRect, fillPaint);
        canvas.drawRect(restoreRect, fillPaint);

        fillPaint.setColor(Color.parseColor("#ffffff"));
        canvas.drawRect(leftIconRect, fillPaint);
        canvas.drawRect(rightIconRect, fillPaint);
        canvas.drawRect(centerIconRect, fillPaint);

        fillPaint.setColor(Color.parseColor("#c0c0c0"));
        canvas.drawRect(deleteRect, fillPaint);

        // The active mode's button is teal and the other one grey.
        if (tinyMode) {
            fillPaint.setColor(Color.parseColor("#47D1AF"));
            canvas.drawRect(tinyRect, fillPaint);
            fillPaint.setColor(Color.parseColor("#ffc0c0c0"));
            canvas.drawRect(moveRect, fillPaint);
        } else {
            fillPaint.setColor(Color.parseColor("#ffc0c0c0"));
            canvas.drawRect(tinyRect, fillPaint);
            fillPaint.setColor(Color.parseColor("#47D1AF"));
            canvas.drawRect(moveRect, fillPaint);
        }

        // Labels are white at 24 px. Each one is wrapped to fit its button and then drawn centred.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);

        Vector<String> vector;
        String content;

            // String lookup needs context, so the buttons stay unlabelled until setPlotData has
            // run.
            if (context!=null) {
                // wrapText splits the label into lines that fit the button width, capped at the
                // number of lines its height holds. joinLines turns them back into one
                // newline-separated string for StaticLayout.
                vector = wrapText(textPaint, context.getString(R.string.tiny), tinyRect.height(), tinyRect.width());
                content = joinLines(vector);
                StaticLayout staticLayout = new StaticLayout(content, textPaint, (int)(tinyRect.right - tinyRect.left), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                canvas.save();
                textPaint.setTextAlign(Paint.Align.CENTER);
                // Translating to the button's horizontal centre pairs with CENTER alignment. The
                // vertical offset leaves equal space above and below the text: an 80 px button
                // with two 30 px lines starts the text 10 px below its top.
                canvas.translate(tinyRect.left + tinyRect.width() / 2, tinyRect.top + (tinyRect.height() - textLineHeight(textPaint) * vector.size()) / 2);
                staticLayout.draw(canvas);
                canvas.restore();

                vector = wrapText(textPaint, context.getString(R.string.move), moveRect.height(), moveRect.width());
                content = joinLines(vector);
                staticLayout = new StaticLayout(content, textPaint, (int)(moveRect.right - moveRect.left), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                canvas.save();
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.translate(moveRect.left + moveRect.width() / 2, moveRect.top + (moveRect.height() - textLineHeight(textPaint) * vector.size()) / 2);
                staticLayout.draw(canvas);
                canvas.restore();

                vector = wrapText(textPaint, context.getString(R.string.delete), deleteRect.height(), deleteRect.width());
                content = joinLines(vector);
                staticLayout = new StaticLayout(content, textPaint, (int)(deleteRect.right - deleteRect.left), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                canvas.save();
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.translate(deleteRect.left + deleteRect.width() / 2, deleteRect.top + (deleteRect.height() - textLineHeight(textPaint) * vector.size()) / 2);
                staticLayout.draw(canvas);
                canvas.restore();

                vector = wrapText(textPaint, context.getString(R.string.restore), restoreRect.height(), restoreRect.width());
                content = joinLines(vector);
                staticLayout = new StaticLayout(content, textPaint, (int)(restoreRect.right - restoreRect.left), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);

                canvas.save();
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.translate(restoreRect.left + restoreRect.width() / 2, restoreRect.top + (moveRect.height() - textLineHeight(textPaint) * vector.size()) / 2);
                staticLayout.draw(canvas);
                canvas.restore();
            }


        // Reset before the scan so that a group deselected since the last draw clears the flag.
        hasSelection = false;
        if (spClassPoints != null && spClassPoints.size() > 0) {
            for (int i = 0; i < spClassPoints.size(); i++) {
                if (spClassPoints.get(i).getSelect()) {
                    hasSelection = true;
                }

                // Segments join consecutive points, and one is drawn only when both ends have code
                // 'D', so any other code between them breaks the path.
                for (int k = 0; k < spClassPoints.get(i).getPointList().size()-1; k++) {
                    if (spClassPoints.get(i).getPointList().get(k).getPD()=='D'&&spClassPoints.get(i).getPointList().get(k+1).getPD()=='D'
                    ) {
                        // Each data coordinate is scaled, then shifted so the scaled data area is
                        // centred in the view. With viewWidth 1000, dataWidth 2000 and scale
                        // 0.325, the offset is (1000 - 650) / 2 = 175, so x 400 maps to 305.
                        float x1 = (viewWidth - dataWidth * scale) / 2 + spClassPoints.get(i).getPointList().get(k).getX() * scale;
                        float y1=(viewHeight-dataHeight*scale)/2+spClassPoints.get(i).getPointList().get(k).getY()*scale;
                        float x2 = (viewWidth - dataWidth * scale) / 2 + spClassPoints.get(i).getPointList().get(k + 1).getX() * scale;
                        float y2=(viewHeight-dataHeight*scale)/2+spClassPoints.get(i).getPointList().get(k+1).getY()*scale;

                        // In a selected group, a segment is teal if it is horizontal or vertical,
                        // or if either end lies on or outside the frame; only slanted segments
                        // fully inside the frame are red. Segments of unselected groups are black.
                        if (spClassPoints.get(i).getSelect()) {
                            if(x1==x2||y1==y2){
                                linePaint.setColor(Color.parseColor("#47D1AF"));
                            }
                            else {
                                if(x1<=plotRect.left||x1>=plotRect.right||y1<=plotRect.top||y1>=plotRect.bottom
                                        ||x2<=plotRect.left||x2>=plotRect.right||y2<=plotRect.top||y2>=plotRect.bottom){
                                    linePaint.setColor(Color.parseColor("#47D1AF"));
                                }
                                else {
                                    linePaint.setColor(Color.RED);
                                }
                            }
                        } else {
                            linePaint.setColor(Color.BLACK);
                        }

                        canvas.drawLine(x1, y1, x2, y2, linePaint);

                    }
                }
            }
        }

        // The frame and handles are drawn only once context is set, because the arrow images are
        // decoded here through getResources.
        if(context!=null) {
            // The arrow image is decoded on each draw. It is drawn as decoded on the top edge,
            // then turned a quarter turn more for the right, bottom and left edges.
            if (hasSelection) {
                if (tinyMode) {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.tiny_arrow);
                } else {
                    arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.move_arrow);
                }
                canvas.drawRect(plotRect, dashPaint);
                // Each arrow is centred on the midpoint of its edge; onTouchEvent uses the same
                // centres for its hit boxes.
                canvas.drawBitmap(arrowBitmap, (plotRect.left + plotRect.right) / 2 - arrowBitmap.getWidth() / 2, plotRect.top - arrowBitmap.getHeight() / 2, null);

                arrowBitmap = rotateBitmap(arrowBitmap, 90);
                canvas.drawBitmap(arrowBitmap, plotRect.right - arrowBitmap.getWidth() / 2, (plotRect.top + plotRect.bottom) / 2 - arrowBitmap.getHeight() / 2, null);

                arrowBitmap = rotateBitmap(arrowBitmap, 90);
                canvas.drawBitmap(arrowBitmap, (plotRect.left + plotRect.right) / 2 - arrowBitmap.getWidth() / 2, plotRect.bottom - arrowBitmap.getHeight() / 2, null);

                arrowBitmap = rotateBitmap(arrowBitmap, 90);
                canvas.drawBitmap(arrowBitmap, plotRect.left - arrowBitmap.getWidth() / 2, (plotRect.top + plotRect.bottom) / 2 - arrowBitmap.getHeight() / 2, null);

                // The resize handle is drawn on the bottom-right corner whether or not a group is
                // selected.
                Bitmap scaleBitmap=idScaleBitmap;
                canvas.drawBitmap(scaleBitmap, plotRect.right - scaleBitmap.getWidth() / 2, plotRect.bottom - scaleBitmap.getHeight() / 2, null);
            } else {
                canvas.drawRect(plotRect, dashPaint);
                Bitmap scaleBitmap=idScaleBitmap;
                canvas.drawBitmap(scaleBitmap, plotRect.right - scaleBitmap.getWidth() / 2, plotRect.bottom - scaleBitmap.getHeight() / 2, null);
            }
        }
    }

    /**
     * Rebuilds every rectangle from the new size, which discards any earlier drag or resize of
     * plotRect.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getWidth();
        viewHeight = getHeight();

        // The frame is inset 120 units from each side and 150 from the top and bottom, in dpToPx
        // units.
        plotRect = new RectF(dpToPx(120), dpToPx(150), viewWidth - dpToPx(120), viewHeight - dpToPx(150));

        // Top-right row: tinyRect sits left of moveRect. Bottom-right row: deleteRect sits left of
        // restoreRect. Each is 120 by 80 units.
        moveRect = new RectF(viewWidth - dpToPx(145), dpToPx(30), viewWidth - dpToPx(25), dpToPx(110));
        tinyRect = new RectF(viewWidth - dpToPx(265), dpToPx(30), viewWidth - dpToPx(145), dpToPx(110));
        restoreRect = new RectF(viewWidth - dpToPx(145), viewHeight - dpToPx(110), viewWidth - dpToPx(25), viewHeight - dpToPx(30));
        deleteRect = new RectF(viewWidth - dpToPx(265), viewHeight - dpToPx(110), viewWidth - dpToPx(145), viewHeight - dpToPx(30));
        // Top-left row: zoomUpDownRect, then zoomLeftRightRect, each 115 by 80 units.
        zoomUpDownRect = new RectF(dpToPx(25), dpToPx(30), dpToPx(140), dpToPx(110));
        zoomLeftRightRect = new RectF(dpToPx(150), dpToPx(30), dpToPx(265), dpToPx(110));

        leftIconRect = new RectF(dpToPx(75.5f), dpToPx(68), dpToPx(89.5f), dpToPx(72));
        rightIconRect = new RectF(dpToPx(200.5f), dpToPx(68), dpToPx(214.5f), dpToPx(72));
        centerIconRect = new RectF(dpToPx(205.5f), dpToPx(63), dpToPx(209.5f), dpToPx(77));
    }

    /**
     * Returns true for every event so the view keeps receiving the move and up events of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The corner zones are squares reaching one handle width beyond each of the four
                // corners. Any corner starts a resize, yet resizing moves only the right and
                // bottom edges.
                float shapeSize = idScaleBitmap.getWidth();
                boolean onGraph = (x >= plotRect.left - shapeSize && x <= plotRect.left + shapeSize && y >= plotRect.top - shapeSize && y <= plotRect.top + shapeSize) ||
                        (x >= plotRect.right - shapeSize && x <= plotRect.right + shapeSize && y >= plotRect.top - shapeSize && y <= plotRect.top + shapeSize) ||
                        (x >= plotRect.left - shapeSize && x <= plotRect.left + shapeSize && y >= plotRect.bottom - shapeSize && y <= plotRect.bottom + shapeSize) ||
                        (x >= plotRect.right - shapeSize && x <= plotRect.right + shapeSize && y >= plotRect.bottom - shapeSize && y <= plotRect.bottom + shapeSize);

                if (onGraph) {
                    resizing = true;
                    lastTouch.set(x, y);
                } else if (plotRect.contains(x, y)) {
                    dragging = true;
                    zoomStartX = x - plotRect.left;
                    zoomStartY = y - plotRect.top;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The frame keeps its size and is clamped to the view. A 300 px wide frame in
                    // a 1000 px view with newLeft 800 gets newRight 1100, which is clamped to
                    // 1000, giving newLeft 700.
                    float newLeft = x - zoomStartX;
                    float newTop = y - zoomStartY;
                    float newRight = newLeft + plotRect.width();
                    float newBottom = newTop + plotRect.height();

                    if (newLeft < 0) {
                        newLeft = 0;
                        newRight = newLeft + plotRect.width();
                    }
                    if (newRight > getWidth()) {
                        newRight = getWidth();
                        newLeft = newRight - plotRect.width();
                    }
                    if (newTop < 0) {
                        newTop = 0;
                        newBottom = newTop + plotRect.height();
                    }
                    if (newBottom > getHeight()) {
                        newBottom = getHeight();
                        newTop = newBottom - plotRect.height();
                    }

                    plotRect.set(newLeft, newTop, newRight, newBottom);
                    invalidate();
                } else if (resizing) {
                    float dx = x - lastTouch.x;
                    float dy = y - lastTouch.y;
                    float newWidth = plotRect.width() + dx;
                    float newHeight = plotRect.height() + dy;

                    // A step is applied only if both sides stay at least 100 px. A 120 px wide
                    // frame with dx -30 would be 90 px wide, so that step is rejected and the
                    // edges and lastTouch stay where they are.
                    if (newWidth >= 100 && newHeight >= 100) {
                        plotRect.right += dx;
                        plotRect.bottom += dy;
                        lastTouch.set(x, y);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                resizing = false;

                // Arrow taps count only when the last draw found a selection. Each arrow is tested
                // in its own if, so on a small frame overlapping boxes can fire more than one.
                // Dialog codes are 1 top, 4 right, 2 bottom and 3 left; tiny mode instead moves 4
                // data units toward that edge.
                if (hasSelection) {
                    if (x > (plotRect.left + plotRect.right) / 2 - arrowBitmap.getWidth() / 2
                            && x < (plotRect.left + plotRect.right) / 2 + arrowBitmap.getWidth() / 2
                            && y > plotRect.top - arrowBitmap.getHeight() / 2
                            && y < plotRect.top + arrowBitmap.getHeight() / 2) {

                        if (tinyMode) {
                            Toast.makeText(context, context.getString(R.string.tiny_top_tip), Toast.LENGTH_SHORT).show();
                            movePoints(0, -4);
                        }
                        else {
                            showMoveDialog(1);
                        }
                    }
                    if (x > plotRect.right - arrowBitmap.getWidth() / 2
                            && x < plotRect.right + arrowBitmap.getWidth() / 2
                            && y > (plotRect.top + plotRect.bottom) / 2 - arrowBitmap.getHeight() / 2
                            && y < (plotRect.top + plotRect.bottom) / 2 + arrowBitmap.getHeight() / 2) {

                        if (tinyMode) {
                            Toast.makeText(context, context.getString(R.string.tiny_right_tip), Toast.LENGTH_SHORT).show();
                            movePoints(4, 0);

                        }
                        else {
                            showMoveDialog(4);
                        }

                    }
                    if (x > (plotRect.left + plotRect.right) / 2 - arrowBitmap.getWidth() / 2
                            && x < (plotRect.left + plotRect.right) / 2 + arrowBitmap.getWidth() / 2
                            && y > plotRect.bottom - arrowBitmap.getHeight() / 2
                            && y < plotRect.bottom + arrowBitmap.getHeight() / 2){

                        if (tinyMode) {
                            Toast.makeText(context, context.getString(R.string.tiny_buttom_tip), Toast.LENGTH_SHORT).show();
                            movePoints(0, 4);

                        }
                        else {
                            showMoveDialog(2);
                        }

                    }
                    if (x > plotRect.left - arrowBitmap.getWidth() / 2
                            && x < plotRect.left + arrowBitmap.getWidth() / 2
                            && y > (plotRect.top + plotRect.bottom) / 2 - arrowBitmap.getHeight() / 2
                            && y < (plotRect.top + plotRect.bottom) / 2 + arrowBitmap.getHeight() / 2){
                        if (tinyMode) {
                            Toast.makeText(context, context.getString(R.string.tiny_left_tip), Toast.LENGTH_SHORT).show();
                            movePoints(-4, 0);
                        }
                        else {
                            showMoveDialog(3);
                        }

                    }
                }

                // Button hits use strict bounds, so a tap exactly on an edge counts for neither
                // button. The minus button passes false and the plus button passes true.
                if (x > zoomUpDownRect.left && x < zoomUpDownRect.right
                        && y > zoomUpDownRect.top && y < zoomUpDownRect.bottom) {
                    showZoomDialog(false);
                }
                if (x > zoomLeftRightRect.left && x < zoomLeftRightRect.right
                        && y > zoomLeftRightRect.top && y < zoomLeftRightRect.bottom) {
                    showZoomDialog(true);
                }
                if (x > deleteRect.left && x < deleteRect.right
                        && y > deleteRect.top && y < deleteRect.bottom) {
                    // Both confirmation dialogs get a handler that holds this view and the dialog
                    // itself.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.message = context.getString(R.string.edit_delete_tip);
                    confirmDialog.title = context.getString(R.string.tip);
                    confirmDialog.callback = new DeleteSelectedListener(this, confirmDialog);
                    confirmDialog.show();
                }
                if (x > restoreRect.left && x < restoreRect.right
                        && y > restoreRect.top && y < restoreRect.bottom) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.message = context.getString(R.string.edit_restore_tip);
                    confirmDialog.title = context.getString(R.string.tip);
                    confirmDialog.callback = new DeleteConfirmHandler(this, confirmDialog);
                    confirmDialog.show();
                }

                if (x > tinyRect.left && x < tinyRect.right
                        && y > tinyRect.top && y < tinyRect.bottom) {
                    // A mode switch only triggers a redraw; the new arrow image appears on the
                    // next draw.
                    tinyMode = true;
                    invalidate();

                }
                if (x > moveRect.left && x < moveRect.right
                        && y > moveRect.top && y < moveRect.bottom) {
                    tinyMode = false;
                    invalidate();

                }
                break;
        }
        return true;
    }


    /**
     * Replaces the path list without recomputing scale or the data size, so the new paths use the
     * mapping from the last setPlotData call.
     */
    public void setSpClassPoints(List<SpClassPoint> spClassPoints) {
        this.spClassPoints = spClassPoints;
        init();
        invalidate();
    }

    /**
     * Fits the larger data dimension to 65 percent of the matching view dimension, with ties going
     * to width. Data 2000 by 1000 in a 1000 px wide view gives scale 0.325. Needs onSizeChanged to
     * have run first.
     */
    public void setPlotData(Context context, List<SpClassPoint> spClassPoints, int maxWidth,int maxHeight) {
        this.context=context;
        this.dataWidth = maxWidth;
        this.dataHeight=maxHeight;
        this.spClassPoints = spClassPoints;
        if(dataWidth<dataHeight){
            scale=viewHeight*0.65f/dataHeight;
        }
        else {
            scale=viewWidth*0.65f/dataWidth;
        }
        invalidate();
    }

    /**
     * Every line, the last one included, is followed by a newline.
     */
    public final String joinLines(Vector<String> stringVector) {
        StringBuffer buffer = new StringBuffer();
        Iterator it = stringVector.iterator();
        while (it.hasNext()) {
            buffer.append(it.next() + "\n");
        }
        return buffer.toString();
    }

    /**
     * Walks the text one char at a time, adding each char's rounded-up width. When the total
     * passes the width, it emits the text so far and restarts at that char. With 24 px chars and a
     * 50 px width, "ABCD" gives "AB" and "CD". Empty text gives no lines.
     */
    public Vector<String> wrapText(TextPaint textPaint, String content, float availableHeightPixels, float availableWidthPixels) {
        Vector<String> vector = new Vector();

        int cTmp = 0;
        // The number of lines that fit the height. When it is 0, the check at the end of the first
        // pass can already match, so the result can be empty.
        int textHeightPixels = (int) (availableHeightPixels / textLineHeight(textPaint));
        for (int cLine = 0, cReturn = 0, len = content.length(), i = 0; i < len; i++) {
            char ch = content.charAt(i);
            float[] widths = new float[1];
            String srt = String.valueOf(ch);
            textPaint.getTextWidths(srt, widths);

            if (ch != '\n') {
                cLine += (int) Math.ceil(widths[0]);
                if (cLine > availableWidthPixels) {
                    cReturn++;
                    vector.addElement(content.substring(cTmp, i));
                    cTmp = i;
                    // Stepping i back makes the loop take the char that overflowed again, as the
                    // first char of the next line.
                    i--;
                    cLine = 0;
                } else {
                    // The remaining text is emitted only when the last char fits. If the last char
                    // causes a wrap, it is taken again on the next pass and emitted here.
                    if (i == len - 1) {
                        cReturn++;
                        vector.addElement(content.substring(cTmp, len));
                    }
                }
            } else {
                // An explicit newline ends the line and is dropped, because the next line starts
                // after it.
                cReturn++;
                vector.addElement(content.substring(cTmp, i));
                cTmp = i + 1;
                cLine = 0;
            }
            // 达到可显示的行数后停止
            if (cReturn == textHeightPixels) {
                break;
            }
        }
        return vector;
    }

    /**
     * Uses the font's bottom minus top, which is at least the ascent-to-descent span, as the line
     * spacing for both centring and line counting.
     */
    public final float textLineHeight(TextPaint paint) {
        float textPixelsHeight = 0;
        Paint.FontMetrics fm = paint.getFontMetrics();
        textPixelsHeight = fm.bottom - fm.top;
        return textPixelsHeight;
    }

    /**
     * Its buttons pass orientation 0 for up-down, 1 for left-right and 2 for both to zoomPlot.
     * builder.show() stores the dialog before any click can happen, so each listener can dismiss
     * it.
     */
    public final void showZoomDialog(boolean isZoomIn){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.select_zoom_direction));
        View view= LayoutInflater.from(context).inflate(R.layout.select_orientation_dialog,null);
        builder.setView(view);

        Button btnUpDown=view.findViewById(R.id.bt_up_down);
        Button btnLeftRight=view.findViewById(R.id.bt_left_right);
        Button btnAll=view.findViewById(R.id.bt_all);

        btnUpDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                zoomPlot(isZoomIn,0);
            }
        });

        btnLeftRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                zoomPlot(isZoomIn,1);
            }
        });

        btnAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                zoomPlot(isZoomIn,2);
            }
        });

        dialog=builder.show();
    }

    /**
     * The orientation code only picks the dialog title, and any other code leaves it empty.
     * isZoomIn and the code are passed on to ZoomConfirmHandler together with this view.
     */
    public void zoomPlot(boolean isZoomIn,int orientation) {
        //orientation  0:Y轴  1:X轴  2:X轴&Y轴
        String title = "";
        if (orientation == 0) {
            title = "Y";
        } else if (orientation == 1) {
            title = "X";
        } else if (orientation == 2) {
            title = "X&Y";
        }

        TinyInputDialog zoomInputDialog = new TinyInputDialog(context);
        zoomInputDialog.title = title;
        zoomInputDialog.callback = new ZoomConfirmHandler(this, zoomInputDialog, isZoomIn, orientation);
        zoomInputDialog.show();
    }

    /**
     * Finds the bounding box in one scan. All four bounds at -1 mean no point has been seen yet,
     * so the first point seeds them. Null or empty input leaves the bounds at -1 and both ranges
     * at 0.
     */
    public final void computeBounds(List<PltDataPoint> points) {
        maxX = minX = maxY = minY = rangeX = rangeY = -1;
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                if (maxX == -1 && minX == -1 && maxY == -1 && minY == -1) {
                    maxX = minX = points.get(i).getX();
                    maxY = minY = points.get(i).getY();
                } else {
                    maxX = Math.max(points.get(i).getX(), maxX);
                    maxY = Math.max(points.get(i).getY(), maxY);
                    minX = Math.min(points.get(i).getX(), minX);
                    minY = Math.min(points.get(i).getY(), minY);
                }
            }
        }

        rangeY = maxY - minY;
        rangeX = maxX - minX;
    }

    /**
     * Codes 1 to 4 select the top, bottom, left or right title and move direction; any other code
     * shows an empty title and moves nothing.
     */
    public final void showMoveDialog(int orientation) {
        String title="";
        if(orientation==1){
            title=context.getString(R.string.move_top_tip);
        }
        else if(orientation==2){
            title=context.getString(R.string.move_buttom_tip);
        }
        else if(orientation==3){
            title=context.getString(R.string.move_left_tip);
        }
        else if(orientation==4){
            title=context.getString(R.string.move_right_tip);
        }

        TinyInputDialog dialog=new TinyInputDialog(context);
        dialog.title = title;
        dialog.callback = new TinyInputDialog.EditCallback() {
            @Override
            public void onConfirm() {
                if (dialog.getText() != null && dialog.getText().length() > 0) {
                    int moveNum = 0;
                    try {
                        // The typed number is multiplied by 40 and truncated toward zero: 1.5
                        // gives 60 and 0.01 gives 0. Text that fails to parse leaves 0, so nothing
                        // moves, and a negative number moves the other way.
                        moveNum = (int)(Float.parseFloat(dialog.getText()) * 40);
                    } catch (Exception e) {

                    }
                    Log.e("moveNum==",""+moveNum);
                    if(orientation == 1){
                        movePoints(0,-moveNum);

                    }
                    else if(orientation == 2){
                        movePoints(0,moveNum);

                    }
                    else if(orientation == 3){
                        movePoints(-moveNum, 0);

                    }
                    else if(orientation == 4){
                        movePoints(moveNum, 0);

                    }
                }
                // The dialog closes on confirm whether or not a move was made.
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();

            }

        };
        dialog.show();
    }

    /**
     * Shifts points in data units, so the on-screen shift is the value times scale. Only points of
     * selected groups whose mapped position is strictly inside plotRect move; other points of the
     * same path stay put, so a path that crosses the frame edge is only partly moved.
     */
    public final void movePoints(int xTransValue, int yTransValue) {
        if (spClassPoints != null && spClassPoints.size() > 0) {
            for (int i = 0; i < spClassPoints.size(); i++) {
                if (spClassPoints.get(i).getSelect()) {

                    for (int j = 0; j < spClassPoints.get(i).getPointList().size(); j++) {
                        float x = spClassPoints.get(i).getPointList().get(j).getX();
                        float y = spClassPoints.get(i).getPointList().get(j).getY();

                        // Uses the same mapping as onDraw, so the inside test matches what is
                        // drawn.
                        float tx = (viewWidth - dataWidth * scale) / 2 + x * scale;
                        float ty=(viewHeight-dataHeight*scale)/2+y*scale;



                        if (tx > plotRect.left && tx < plotRect.right && ty > plotRect.top && ty < plotRect.bottom) {
                            if(xTransValue!=0){
                                x+=xTransValue;
                            }
                            if(yTransValue!=0){
                                y+=yTransValue;
                            }
                            spClassPoints.get(i).getPointList().get(j).setX((int)x);
                            spClassPoints.get(i).getPointList().get(j).setY((int)y);
                        }
                    }
                }
            }

            // Redraws only when the list is non-empty.
            invalidate();
        }

    }

    /**
     * Returns a new bitmap. createBitmap sizes it to the rotated bounds, so a 90 degree turn swaps
     * width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

}
