/*
 * A drawing view that shows the pen strokes of SpClassPoint lists over an optional background
 * image and lets the user shift every point, either by dragging or by tapping one of four arrows
 * placed on the edge midpoints of arrowRect and typing a distance. onDraw maps data coordinates to
 * pixels by centring a dataWidth by dataHeight area, multiplied by scale, inside the size that
 * onMeasure stored. Callers set the public rectangles, point lists, scale and data size directly.
 * Both touch paths change the shared point objects in place and then call invalidate so the
 * strokes are redrawn.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.ui.dialog.TinyInputDialog;

import com.ixderex.data.PltDataPoint;
import com.ixderex.data.SpClassPoint;
import com.ixderex.pt4cut.R;

import java.util.List;

public class CustomMoveView extends View {

    public Context context;
    public Bitmap backgroundBitmap;
    public Bitmap arrowBitmap;
    /**
     * Destination rectangle into which the whole background bitmap is stretched.
     */
    public RectF imageRect;
    public Paint bitmapPaint;
    public Paint shapePaint;
    public Paint linePaint; //绘制点之间的连线
    public Paint highlightPaint;//绘制裁剪区域中的方框
    /**
     * Filled with highlightPaint, but only while there is no background bitmap and mode is not 0.
     */
    public RectF highlightRect;//cut框
    public Paint dashedBlackPaint;
    public Paint dashedWhitePaint;
    /**
     * The four arrow images are centred on the midpoints of this rectangle's edges, for both
     * drawing and hit testing.
     */
    public RectF arrowRect;
    /**
     * Drawn as a dashed black outline, and also used in onDraw to decide whether a segment is
     * black or red.
     */
    public RectF boundsRect;
    public int viewWidth;
    public int viewHeight;
    public float scale;//点缩放比例
    public float lastX; //前一个位置
    public float lastY; //前一个位置

    /**
     * Width and height of the data coordinate space, in data units; onDraw centres this area after
     * multiplying it by scale.
     */
    public int dataWidth;
    public int dataHeight;
    /**
     * The defaults match the mode 1 preset.
     */
    public int rangeStart = 4120;
    public int rangeEnd = 7600;

    public int mode = 0; // 0、1：预设区间，其他：自定义
    public List<SpClassPoint> classPoints;

    public int baseOffset = 680;

    public CustomMoveView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public CustomMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();

    }

    public final void initPaints() {

        dashedBlackPaint = new Paint();
        dashedBlackPaint.setStyle(Paint.Style.STROKE);
        dashedBlackPaint.setColor(Color.BLACK); // 设置线条颜色为黑色
        dashedBlackPaint.setStrokeWidth(2); // 设置线条宽度为2
        // Dash pattern: 16 px drawn, then a 4 px gap, repeating from phase 0.
        PathEffect pathEffectBlack = new DashPathEffect(new float[]{16, 4}, 0); // 设置虚线效果
        dashedBlackPaint.setPathEffect(pathEffectBlack);

        dashedWhitePaint = new Paint();
        dashedWhitePaint.setStyle(Paint.Style.STROKE);
        dashedWhitePaint.setColor(Color.WHITE); // 设置线条颜色为白色
        dashedWhitePaint.setStrokeWidth(2); // 设置线条宽度为2
        PathEffect pathEffectWhite = new DashPathEffect(new float[]{16, 4}, 0); // 设置虚线效果
        dashedWhitePaint.setPathEffect(pathEffectWhite);


        // 初始化画笔
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true); // 设置抗锯齿
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true); // 设置抗锯齿

        // 初始化截取框
        highlightPaint = new Paint();
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeJoin(Paint.Join.MITER);
        highlightPaint.setColor(Color.parseColor("#47D1AF"));
        highlightPaint.setStrokeWidth(2);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeJoin(Paint.Join.MITER);
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Modes 0 and 1 load fixed ranges and ignore start and end; any other mode uses start and end
     * as given. For example, setRangeMode(0, 100, 200) still stores 3600 to 6800.
     */
    public void setRangeMode(int mode, int start, int end) {
        this.mode = mode;
        switch (mode) {
            case 0:
                this.rangeStart = 3600;
                this.rangeEnd = 6800;
                break;
            case 1:
                this.rangeStart = 4120;
                this.rangeEnd = 7600;
                break;
            default:
                this.rangeStart = start;
                this.rangeEnd = end;
                break;
        }
        invalidate();

    }


    /**
     * Returns a new bitmap with the source rotated by angle degrees through a matrix, and
     * filtering is turned off; the source bitmap itself is left as it is.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arrow image is drawn upright at the top edge, then each further rotation of 90°
        // builds on the previous bitmap, so the right, bottom and left arrows are turned 90°, 180°
        // and 270°. The bitmap left in arrowBitmap is the one onTouchEvent later uses for the size
        // of its hit boxes.
        if (context != null && arrowRect != null) {
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.move_arrow);
            canvas.drawBitmap(arrowBitmap, ((arrowRect.left + arrowRect.right) / 2) - arrowBitmap.getWidth() / 2, arrowRect.top - arrowBitmap.getHeight() / 2, null);
            arrowBitmap = rotateBitmap(arrowBitmap, 90);
            canvas.drawBitmap(arrowBitmap, arrowRect.right - arrowBitmap.getWidth() / 2, (arrowRect.top + arrowRect.bottom) / 2 - arrowBitmap.getHeight() / 2, null);
            arrowBitmap = rotateBitmap(arrowBitmap, 90);
            canvas.drawBitmap(arrowBitmap, (arrowRect.left + arrowRect.right) / 2 - arrowBitmap.getWidth() / 2, arrowRect.bottom - arrowBitmap.getHeight() / 2, null);
            arrowBitmap = rotateBitmap(arrowBitmap, 90);
            canvas.drawBitmap(arrowBitmap, arrowRect.left - arrowBitmap.getWidth() / 2, (arrowRect.top + arrowRect.bottom) / 2 - arrowBitmap.getHeight() / 2, null);
        }

        if (imageRect != null) {
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                Rect sourceRect = new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                canvas.drawBitmap(backgroundBitmap, sourceRect, imageRect, null);
            }
        }

        if (boundsRect != null) {
            canvas.drawRect(boundsRect, dashedBlackPaint);
        }

        if (backgroundBitmap == null) {
            if (highlightRect != null && mode != 0) {
                canvas.drawRect(highlightRect, highlightPaint);
            }
        }

        // Each point is placed at offset plus coordinate times scale. For example, with viewWidth
        // 1000, dataWidth 4000 and scale 0.2 the offset is (1000 - 800) / 2 = 100, so x = 500 is
        // drawn at 200. boundsRect must be set before any list has two consecutive 'D' points.
        if (classPoints != null && classPoints.size() > 0) {
            for (int i = 0; i < classPoints.size(); i++) {
                // The loop stops one short of the end so that v + 1 stays in range; a list with
                // zero or one point draws nothing.
                for (int v = 0; v < classPoints.get(i).getPointList().size() - 1; v++) {
                    // A segment is drawn only when both of its ends are 'D'; a pair in which
                    // either end has another value is skipped.
                    if (classPoints.get(i).getPointList().get(v).getPD() == 'D') {
                        if (classPoints.get(i).getPointList().get(v + 1).getPD() == 'D') {
                            float xStart = ((viewWidth - (scale * dataWidth)) / 2) + classPoints.get(i).getPointList().get(v).getX() * scale;
                            float yStart = ((viewHeight - (scale * dataHeight)) / 2) + classPoints.get(i).getPointList().get(v).getY() * scale;
                            float xEnd = ((viewWidth - (scale * dataWidth)) / 2) + classPoints.get(i).getPointList().get(v + 1).getX() * scale;
                            float yEnd = ((viewHeight - (scale * dataHeight)) / 2) + classPoints.get(i).getPointList().get(v + 1).getY() * scale;
                            // A segment stays black only when both ends lie inside boundsRect; if
                            // either end is outside, it turns red.
                            if (boundsRect.contains(xStart, yStart) && boundsRect.contains(xEnd, yEnd)) {
                                linePaint.setColor(Color.BLACK);
                            } else {
                                linePaint.setColor(Color.RED);
                            }
                            canvas.drawLine(xStart, yStart, xEnd, yEnd, linePaint);
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取测量大小
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 存储view的宽度和高度
        viewWidth = widthSize;
        viewHeight = heightSize;
    }

    /**
     * Shows an input dialog whose title matches the direction, then moves all points along that
     * axis on confirm.
     */
    public final void showMoveDialog(int moveDirection) { // 1-上 2-下 3-左 4-右

        String tip = "";
        if (moveDirection == 1) {
            tip = context.getString(R.string.move_top_tip);
        } else if (moveDirection == 2) {
            tip = context.getString(R.string.move_buttom_tip);
        } else if (moveDirection == 3) {
            tip = context.getString(R.string.move_left_tip);
        } else if (moveDirection == 4) {
            tip = context.getString(R.string.move_right_tip);
        }

        TinyInputDialog dialog = new TinyInputDialog(context);
        dialog.title = tip;
        dialog.callback = new TinyInputDialog.EditCallback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Empty text does not move anything, and the dialog is dismissed either way.
                if (dialog.getText() != null && dialog.getText().length() > 0) {
                    int moveNum = 0;
                    try {
                        // The entered number is multiplied by 40 and truncated to data units; for
                        // example "1.5" gives 60. Text that cannot be parsed leaves moveNum at 0,
                        // so the points do not move.
                        moveNum = (int) (Float.parseFloat(dialog.getText()) * 40);
                    } catch (Exception ex) {

                    }
                    Log.e("moveNum==", "" + moveNum);
                    // Up and left use negative offsets, because y grows downward and x grows to
                    // the right.
                    if (moveDirection == 1) {
                        moveAllPoints(CustomMoveView.this, 0, -moveNum);
                    } else if (moveDirection == 2) {
                        moveAllPoints(CustomMoveView.this, 0, moveNum);
                    } else if (moveDirection == 3) {
                        moveAllPoints(CustomMoveView.this, -moveNum, 0);
                    } else if (moveDirection == 4) {
                        moveAllPoints(CustomMoveView.this, moveNum, 0);
                    }
                }

                dialog.dismiss();
            }
        };
        dialog.show();


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取触摸事件的类型
        int action = event.getActionMasked();
        // Reads the pointer at the action index, so each case uses the position of the pointer
        // that caused the event.
        int index = event.getActionIndex();
        float currentX = event.getX(index);
        float currentY = event.getY(index);

        switch (action) {
            // Records where the press started so that the first move measures its delta from here.
            case MotionEvent.ACTION_DOWN:
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:

                // 计算移动的偏移量
                float dx = currentX - lastX;
                float dy = currentY - lastY;

                // The offset is truncated to whole data units, and lastX and lastY advance only by
                // the part used, so the remainder carries to the next move. Point coordinates move
                // five data units per screen pixel dragged.
                int xSpeedOffset = (int) (dx * 5);
                int ySpeedOffset = (int) (dy * 5);

                if (classPoints != null && classPoints.size() > 0) {
                    for (int i = 0; i < classPoints.size(); i++) {
                        for (int v = 0; v < classPoints.get(i).getPointList().size(); v++) {

                            int realX = classPoints.get(i).getPointList().get(v).getX();
                            int realY = classPoints.get(i).getPointList().get(v).getY();

                            classPoints.get(i).getPointList().get(v).setX(realX + (xSpeedOffset));
                            classPoints.get(i).getPointList().get(v).setY(realY + (ySpeedOffset));

                        }
                    }
                }

                // 更新上一次的位置
                lastX += xSpeedOffset / 5f;
                lastY += ySpeedOffset / 5f;
                invalidate();
                break;
            // Whether or not a drag took place, the release position is then tested against the
            // four arrow boxes. A drag that ends on an arrow therefore opens its dialog too.
            case MotionEvent.ACTION_UP:
                //表示操作结束。
                if (classPoints != null) {
                    // Clears the last position only when point lists exist; the next ACTION_DOWN
                    // sets it again in any case.
                    lastX = 0;
                    lastY = 0;
                    invalidate();
                }

                // 上下左右移动
                if (currentX > (arrowRect.left + arrowRect.right) / 2 - arrowBitmap.getWidth() / 2 && currentX < (arrowRect.left + arrowRect.right) / 2 + arrowBitmap.getWidth() / 2
                        && currentY > arrowRect.top - arrowBitmap.getHeight() / 2 && currentY < arrowRect.top + arrowBitmap.getHeight() / 2) {
                    showMoveDialog(1);
                }

                // Right-edge arrow, which maps to direction 4.
                if (currentX > (arrowRect.right - arrowBitmap.getWidth() / 2) && currentX < (arrowRect.right + arrowBitmap.getWidth() / 2)
                        && currentY > (arrowRect.top + arrowRect.bottom) / 2 - arrowBitmap.getHeight() / 2 && currentY < (arrowRect.top + arrowRect.bottom) / 2 + arrowBitmap.getHeight() / 2) {
                    showMoveDialog(4);
                }

                // Bottom-edge arrow, which maps to direction 2.
                if (currentX > ((arrowRect.left + arrowRect.right) / 2 - arrowBitmap.getWidth() / 2) && currentX < ((arrowRect.left + arrowRect.right) / 2 + arrowBitmap.getWidth() / 2)
                        && currentY > arrowRect.bottom - arrowBitmap.getHeight() / 2 && currentY < arrowRect.bottom + arrowBitmap.getHeight() / 2) {
                    showMoveDialog(2);
                }

                // Left-edge arrow, which maps to direction 3.
                if (currentX > (arrowRect.left - arrowBitmap.getWidth() / 2) && currentX < (arrowRect.left + arrowBitmap.getWidth() / 2)
                        && currentY > (arrowRect.top + arrowRect.bottom) / 2 - arrowBitmap.getHeight() / 2 && currentY < (arrowRect.top + arrowRect.bottom) / 2 + arrowBitmap.getHeight() / 2) {
                    showMoveDialog(3);

                }
                break;
            default:
                break;
        }

        // Returning true consumes every event, so this view goes on receiving the move and up
        // events of a gesture.
        return true;
    }

    /**
     * Adds the offsets, in data units, to every point of every list. The view is redrawn only when
     * at least one list exists; with null or empty classPoints nothing changes.
     */
    public static void moveAllPoints(CustomMoveView customMoveView,int xOffset, int yOffset) {

        if (customMoveView.classPoints != null && customMoveView.classPoints.size() > 0) {
            for (int i = 0; i < customMoveView.classPoints.size(); i++) {
                for (int v = 0; v < customMoveView.classPoints.get(i).getPointList().size(); v++) {
                    int realX = customMoveView.classPoints.get(i).getPointList().get(v).getX();
                    int realY = customMoveView.classPoints.get(i).getPointList().get(v).getY();
                    customMoveView.classPoints.get(i).getPointList().get(v).setX(realX + xOffset);
                    customMoveView.classPoints.get(i).getPointList().get(v).setY(realY + yOffset);
                }
            }

            customMoveView.invalidate();
        }

    }


}
