/*
 * Thumbnail for one grid cell: draws every group in black, the cell's own group in red on top, and
 * a ticked or unticked icon at the top-right corner. init binds the data and creates the paint,
 * and onSizeChanged fits the longer data side to 70% of the view. onDraw reads linePaint, which
 * only init creates, so init must run before the first draw.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;

import java.util.List;

/**
 * 画一组点集
 */

public class DrawSmallPltView extends View {
    public List<SpClassPoint> points;
    /**
     * The cell's own group, redrawn in red over the full set.
     */
    public SpClassPoint selectedPoints;
    public Paint linePaint;

    /**
     * viewWidth/viewHeight are set in onSizeChanged; dataWidth/dataHeight come from init.
     */
    public int viewWidth, viewHeight, dataWidth, dataHeight;
    public float scale;
    public boolean selected;
    public Bitmap icon;

    public DrawSmallPltView(Context context) {
        this(context, null);
    }

    public DrawSmallPltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawSmallPltView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds one grid cell: the whole point set (drawn black) of the given data size, the cell's
     * own group (drawn red on top) and whether it is ticked. Creates the black line paint on first
     * use and refits the scale when the view already has its size.
     */
    public void init(int width, int height, List<SpClassPoint> points, SpClassPoint selectedPoints, boolean selected) {
        this.dataWidth = width;
        this.dataHeight = height;
        this.points = points;
        this.selectedPoints = selectedPoints;
        this.selected = selected;
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setColor(Color.BLACK);
            linePaint.setStrokeWidth(1);
        }
        // When the view is already laid out, the framework will not call onSizeChanged for new
        // data, so init calls it directly to refit the scale.
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画所有的点
        if (points != null && points.size() > 0)
            for (int i = 0; i < points.size(); i++) {
                // Only pairs of consecutive points both flagged 'D' are joined.
                for (int j = 0; j < points.get(i).getPointList().size() - 1; j++) {
                    if (points.get(i).getPointList().get(j).getPD() == 'D' && points.get(i).getPointList().get(j + 1).getPD() == 'D') {
                        float xt1 = points.get(i).getPointList().get(j).getX() * scale;
                        float xt2 = points.get(i).getPointList().get(j + 1).getX() * scale;
                        float yt1 = points.get(i).getPointList().get(j).getY() * scale;
                        // yt2 stays unscaled here and is multiplied by scale inside drawLine,
                        // giving the same result as the other coordinates.
                        float yt2 = points.get(i).getPointList().get(j + 1).getY();
                        canvas.drawLine(xt1 + (viewWidth - dataWidth * scale) / 2,
                                yt1 + (viewHeight - dataHeight * scale) / 2,
                                xt2 + (viewWidth - dataWidth * scale) / 2,
                                yt2 * scale + (viewHeight - dataHeight * scale) / 2,
                                linePaint);
                    }
                }
            }
        // The shared paint turns red just for the cell's own group.
        linePaint.setColor(Color.RED); // 画选中的
        if (selectedPoints != null && selectedPoints.getPointList().size() > 0)
            for (int j = 0; j < selectedPoints.getPointList().size() - 1; j++) {
                if (selectedPoints.getPointList().get(j).getPD() == 'D' && selectedPoints.getPointList().get(j + 1).getPD() == 'D') {
                    float xt1 = selectedPoints.getPointList().get(j).getX() * scale;
                    float xt2 = selectedPoints.getPointList().get(j + 1).getX() * scale;
                    float yt1 = selectedPoints.getPointList().get(j).getY() * scale;
                    float yt2 = selectedPoints.getPointList().get(j + 1).getY();
                    canvas.drawLine(xt1 + (viewWidth - dataWidth * scale) / 2,
                            yt1 + (viewHeight - dataHeight * scale) / 2,
                            xt2 + (viewWidth - dataWidth * scale) / 2,
                            yt2 * scale + (viewHeight - dataHeight * scale) / 2,
                            linePaint);
                }
            }
        // Restoring black matters because the paint persists across draws and the first pass
        // relies on it being black.
        linePaint.setColor(Color.BLACK); // 改回去
        // 表示是否选中icon
        if (selected) {
            icon = BitmapFactory.decodeResource(getResources(), R.mipmap.small_select);
        } else {
            icon = BitmapFactory.decodeResource(getResources(), R.mipmap.small_unselect);
        }
        // Placed 5 px in from the right edge and 5 px down from the top.
        canvas.drawBitmap(icon, viewWidth - icon.getWidth() - 5, 5, null);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Scales by the longer data side to 70% of the matching view side: data 1000x600 in a view
        // 200 wide gives 200 * 0.7 / 1000 = 0.14.
        if (dataWidth < dataHeight)
            scale = viewHeight * 0.7f / dataHeight; // 0.7给图片范围留一些空间
        else
            scale = viewWidth * 0.7f / dataWidth;
    }

}
