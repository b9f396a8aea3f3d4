/*
 * Draws a vertically scrolling wheel of strings from a List, projected onto a half cylinder so
 * that rows flatten toward the top and bottom, with two fixed divider lines around the selected
 * band. setArrayList stores the list and calls prepareLayout, which measures a row, derives the
 * cylinder geometry and picks the starting item. onDraw turns the shared scrollOffset into a
 * centre index and renders nine neighbouring rows. onTouchEvent adds finger movement to
 * scrollOffset and clamps it; on release without a fling, startScroll hands the partial-row
 * remainder to a SmoothScrollTask run by a Timer.
 */
package com.ixderex.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.util.TextHelper;
import app.datepicker.OnItemSelectedListener;
import app.datepicker.FlingGestureListener;
import app.datepicker.ScrollHandler;
import app.datepicker.SmoothScrollTask;

import java.util.List;
import java.util.Timer;

/**
 * Loop view for wheel adapter
 */
public class LoopView extends View {
    /**
     * Kept by init so that setTextSize can read display density and prepareLayout can build the
     * GestureDetector.
     */
    public Context context;

    /**
     * Twice the width of a four-digit sample in selectedPaint; prepareLayout only ever raises it,
     * so a later list never narrows the view.
     */
    public int itemWidth;

    /**
     * Text height of a fixed two-character sample, also only raised; one row pitch is itemHeight *
     * lineSpacingMultiplier.
     */
    public int itemHeight;

    public Handler scrollHandler;

    public OnItemSelectedListener listener;

    // scroll offset
    public int scrollOffset;

    /**
     * Index of the item shown in the center; -1 until the layout picks a default.
     */
    public int initialPosition;

    /**
     * Height of the projected half cylinder, arcLength * 2 / PI, which onMeasure reports.
     */
    public int measuredHeight;

    /**
     * Rows rendered per frame; onDraw puts the selected item in slot 4, which is the middle only
     * while this stays 9.
     */
    public int   visibleCount;
    /**
     * prevY and currY hold the raw screen Y of the previous and current move events; deltaY is
     * their difference and is positive when the finger moves up.
     */
    public float prevY;
    public float currY;
    public float deltaY;
    /**
     * Whole rows scrolled: scrollOffset divided by the row pitch, truncated toward zero.
     */
    public int   scrollIndex;

    /**
     * Length of the arc that spans visibleCount - 1 row pitches; onDraw maps a row's distance
     * along it to an angle from 0 to PI.
     */
    public int arcLength;

    public int textSize;
    /**
     * textPaint draws rows outside the divider band and selectedPaint draws rows inside it;
     * prepareLayout rebuilds both.
     */
    public Paint textPaint;
    public Paint selectedPaint;

    // 分隔线
    public Paint  dividerPaint;
    public int    dividerColor;
    public int    contentWidth;
    /**
     * Cylinder radius, arcLength / PI, rounded separately from measuredHeight.
     */
    public int    radius;

    public int    normalColor;
    public int    selectedColor;
    // 整块View铺设滑动监听
    public GestureDetector                   gestureDetector;
    public GestureDetector.SimpleOnGestureListener gestureListener;
    /**
     * Factor from text height to row pitch; 2.0 gives each row twice the text height.
     */
    public float                             lineSpacingMultiplier;

    /**
     * When true, indices wrap around the list and the default start is the middle item; when
     * false, the index and the lower offset are clamped to the list ends.
     */
    public boolean  cyclic;
    public Timer    timer;
    /**
     * Index of the centred item, recomputed on every onDraw from initialPosition and scrollOffset.
     */
    public int      selectedIndex;
    public List items;
    // 选中项显示基准线
    public int topLineY;
    /**
     * bottomLineY is (measuredHeight + row pitch) / 2, which is half a row pitch below the
     * vertical centre.
     */
    public int bottomLineY;

    /**
     * Every constructor ends in init, so defaults and helper objects exist before any list or size
     * is applied.
     */
    public LoopView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        init(context);
    }

    /**
     * 构造函数
     */
    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public final void init(Context context) {
        textSize = 0;
        normalColor = 0xFFA7A7A7;
        selectedColor = 0xFF333333;
        dividerColor = 0xFFDCDCDC;
        lineSpacingMultiplier = 2.0F;
        cyclic = true;
        // -1 tells the next prepareLayout to choose a start index.
        initialPosition = -1;
        visibleCount = 9;
        prevY = 0.0F;
        currY = 0.0F;
        deltaY = 0.0F;
        scrollOffset = 0;
        // The listener and the handler are built around this view; the listener only takes effect
        // once prepareLayout wraps it in gestureDetector.
        gestureListener = new FlingGestureListener(this);
        scrollHandler = new ScrollHandler(this);
        // context must be set before setTextSize, which reads display density through it.
        this.context = context;
        setTextSize(16.0F);
    }

    public final void startScroll() {
        // Keeps only the part of the offset past the last whole row; e.g. offset 130 with
        // itemHeight 20 and multiplier 2 gives 130 % 40 = 10.
        int i = (int) (scrollOffset % (lineSpacingMultiplier * itemHeight));
        // A new Timer is created on every call, stored in timer and passed to the task, which is
        // scheduled at once and then every 10 ms.
        timer = new Timer();
        timer.schedule(new SmoothScrollTask(this, i, timer), 0L, 10L);
    }

    public final int getCurrentItem() {
        // A negative selectedIndex reads as 0.
        return selectedIndex <= 0 ? 0 : selectedIndex;
    }

    public final String getCurrentItemValue() {
        // String.valueOf lets non-String entries be read as well; the result is trimmed.
        return String.valueOf(items.get(getCurrentItem())).trim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setArrayList supplies data; the paints stay null until then as
        // well.
        if (items == null) {
            super.onDraw(canvas);
            return;
        }
        String as[] = new String[visibleCount];
        // Example: itemHeight 20, multiplier 2 and offset -300 give -7.5, truncated to -7 rows.
        scrollIndex = (int) ((float) scrollOffset / (lineSpacingMultiplier * (float) itemHeight));
        // Continuing the example with 12 items and initialPosition 6: -7 % 12 is -7, so the index
        // is 6 - 7 = -1 before the wrap or clamp below.
        selectedIndex = initialPosition + scrollIndex % items.size();

        if (!cyclic) {
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            if (selectedIndex > items.size() - 1) {
                selectedIndex = items.size() - 1;
            }
        } else {
            // One addition or subtraction of the size suffices because the remainder above is
            // already within one list length; the example's -1 becomes 11.
            if (selectedIndex < 0) {
                selectedIndex += items.size();
            }
            if (selectedIndex > items.size() - 1) {
                selectedIndex -= items.size();
            }
        }

        // Sub-row offset that slides every row along the arc between whole-row steps; Java's %
        // keeps the sign of scrollOffset.
        int i = (int) ((float) scrollOffset % ((float) itemHeight * lineSpacingMultiplier));
        for (int j = 0; j < visibleCount; j++) {
            // Slot 4 holds the selected item, slots 0-3 the four before it and slots 5-8 the four
            // after it; e.g. selected 11 fills slots with 7 through 15 before wrapping.
            int k = selectedIndex - (4 - j);
            // Neighbours wrap by one list length, so with 12 items index 12 shows item 0.
            if (cyclic) {
                if (k < 0) {
                    k += items.size();
                }
                if (k > items.size() - 1) {
                    k -= items.size();
                }
                as[j] = (String) items.get(k);
            } else if (k < 0) {
                // Without wrapping, slots before the first item or after the last one get empty
                // strings, which still go through the drawing code.
                as[j] = "";
            } else if (k > items.size() - 1) {
                as[j] = "";
            } else {
                as[j] = (String) items.get(k);
            }
        }

        int leftDrawPos = (contentWidth - itemWidth) / 2;

        // 绘制文字显示基准线
        int topLineHeight = topLineY;
        // The divider lines span the full content width at fixed Y positions from prepareLayout
        // and do not move with scrolling.
        canvas.drawLine(0, topLineHeight, contentWidth, topLineHeight, dividerPaint);
        int bottomLineHeight = bottomLineY;
        canvas.drawLine(0, bottomLineHeight, contentWidth, bottomLineHeight, dividerPaint);

        for (int k1 = 0; k1 < visibleCount; k1++) {
            canvas.save();

            // Angle of this slot along the arc: 0 at the top, PI at the bottom. With itemHeight
            // 20, multiplier 2 and arcLength 320, slot 4 at zero offset gives 160 * PI / 320 =
            // PI/2, which faces the viewer.
            double radian = (itemHeight * k1 * lineSpacingMultiplier - i) * Math.PI / arcLength;
            // Degrees from facing the viewer: slot 4 gives 0, slot 0 gives 90 and slot 8 gives
            // -90, so at zero offset only seven rows show until scrolling brings the outer two in.
            float rotateDegrees = (float) (90D - (radian / Math.PI) * 180D);

            // 90度过滤不显示
            if (rotateDegrees >= 90F || rotateDegrees <= -90F) {
                // Balances the save at the top of the loop, since this branch draws nothing.
                canvas.restore();
            } else {
                // 字符串从y的位置
                int translateY = (int) ((double) radius - Math.cos(radian) * (double) radius - (Math.sin(radian) * (double) itemHeight) / 2D);
                // translateY is the row's top on the cylinder, radius - cos(angle) * radius minus
                // half the squashed row height; for slot 4 with radius 101 and itemHeight 20 it is
                // 101 - 0 - 10 = 91.
                canvas.translate(0.0F, translateY);

                // Squashes the row vertically by sin(angle): full height at the centre and flatter
                // toward the edges. Later clip and text coordinates are in this scaled space.
                canvas.scale(1.0F, (float) Math.sin(radian));

                String cell = as[k1];

                int currentTextSize;
                // Shrinks longer strings, since this equals 1.2 * (textSize - 2 * length);
                // textSize 48 with a two-character cell gives 1.2 * 44 = 52 after truncation.
                currentTextSize = (int) ((double) textSize * (1.2D * (((double) textSize - (double) cell.length() * 2D) / (double) textSize)));

                // 字体大小下限
                if (currentTextSize < 10) {
                    currentTextSize = 10;
                }

                // Both paints get the same size so that the two halves of a row split by a divider
                // match.
                textPaint.setTextSize(currentTextSize);
                selectedPaint.setTextSize(currentTextSize);

                int cellWidth = topLineY;

                // 居中显示
                cellWidth = (int) (cellWidth + 0.5 * getLeft());
                Rect textRect = new Rect();
                selectedPaint.getTextBounds(cell, 0, cell.length(), textRect);
                int textWidth = textRect.width();

                int width = getWidth() - 2 * cellWidth;
                // When the text has a measured width, x moves right by half the spare width; an
                // empty cell keeps the starting x.
                if (textWidth > 0) {
                    cellWidth = (int) (cellWidth + (0.5 * (width - textWidth)));
                }

                // 跨越上分隔线、跨越下分隔线、位于两线之间或在外侧时分别绘制
                if (translateY <= topLineY && translateY + itemHeight >= topLineY) {
                    // The row straddles the top divider: the part above the line uses textPaint
                    // and the part below uses selectedPaint, split at topLineY - translateY in the
                    // row's own coordinates.
                    canvas.save();
                    canvas.clipRect(0, 0, contentWidth, topLineY - translateY);
                    canvas.drawText(as[k1], cellWidth, itemHeight, textPaint);
                    canvas.restore();
                    canvas.save();
                    canvas.clipRect(0, topLineY - translateY, contentWidth, (int) (itemHeight * lineSpacingMultiplier));
                    canvas.drawText(as[k1], cellWidth, itemHeight, selectedPaint);
                    canvas.restore();
                } else if (translateY <= bottomLineY && translateY + itemHeight >= bottomLineY) {
                    // Mirror of the top case: the part above the bottom divider uses the selected
                    // colour and the part below uses the normal colour.
                    canvas.save();
                    canvas.clipRect(0, 0, contentWidth, bottomLineY - translateY);
                    canvas.drawText(as[k1], cellWidth, itemHeight, selectedPaint);
                    canvas.restore();
                    canvas.save();
                    canvas.clipRect(0, bottomLineY - translateY, contentWidth, (int) (itemHeight * lineSpacingMultiplier));
                    canvas.drawText(as[k1], cellWidth, itemHeight, textPaint);
                    canvas.restore();
                } else if (translateY >= topLineY && translateY + itemHeight <= bottomLineY) {
                    // The row lies wholly inside the band and is drawn only in the selected
                    // colour.
                    canvas.clipRect(0, 0, contentWidth, (int) (itemHeight * lineSpacingMultiplier));
                    canvas.drawText(as[k1], cellWidth, itemHeight, selectedPaint);
                    items.indexOf(as[k1]);
                } else {
                    // 其他项正常绘制
                    canvas.clipRect(0, 0, contentWidth, (int) (itemHeight * lineSpacingMultiplier));
                    canvas.drawText(as[k1], cellWidth, itemHeight, textPaint);
                }

                // Matches the save at the loop start; the inner save and restore pairs only scope
                // the split clips.
                canvas.restore();
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int i, int j) {
        // The parent's constraints are ignored, so the size is always contentWidth by
        // measuredHeight, and both are 0 until a list is set.
        prepareLayout();
        setMeasuredDimension(contentWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 开始点击时候首先记录位置
                prevY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                currY = event.getRawY();
                deltaY = prevY - currY;
                prevY = currY;

                // Moving the finger up gives a positive delta, which raises the offset and brings
                // later items toward the centre; the compound assignment truncates the float sum
                // to int.
                scrollOffset += deltaY;
                // 如果setCyclic为false则不能往下滑
                if (!cyclic && scrollOffset <= (int) (itemHeight * lineSpacingMultiplier * -initialPosition)) {
                    // The lower bound is -initialPosition rows, the offset at which item 0 sits in
                    // the centre.
                    scrollOffset = (int) (itemHeight * lineSpacingMultiplier * -initialPosition);
                }
                break;

            default:
                // other actions skip the offset bounds and only go to the gesture detector
                if (!gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
                    // Action 1 is ACTION_UP; startScroll runs only when the detector did not
                    // consume the release.
                    startScroll();
                }
                return true;
        }

        // The upper bound in rows applies in both modes; with 12 items and initialPosition 6 the
        // offset stops at 5 rows, which puts the last item in the centre.
        float newitemheight = items.size() - (1 + initialPosition);
        if (scrollOffset < (int) (lineSpacingMultiplier * itemHeight * newitemheight)) {
            invalidate();
        } else {
            scrollOffset = (int) (lineSpacingMultiplier * itemHeight * (items.size() - (1 + initialPosition)));
            invalidate();
        }
        // DOWN and MOVE events also reach the detector so it can recognise a later fling; the
        // action check is false for them, so startScroll does not run here.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == 1) {
            startScroll();
        }
        return true;
    }

    public final void prepareLayout() {
        // Without data no paints, detector or geometry are built, and onMeasure reports 0 by 0.
        if (items == null)
            return;


        // 绘制文字画笔
        textPaint = new Paint();
        textPaint.setColor(normalColor);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setTextSize(textSize);

        selectedPaint = new Paint();
        selectedPaint.setColor(selectedColor);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextScaleX(1.05F);
        selectedPaint.setTypeface(Typeface.MONOSPACE);
        selectedPaint.setTextSize(textSize);

        // 选中线
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setTypeface(Typeface.MONOSPACE);
        dividerPaint.setTextSize(textSize);

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Built here because it needs the stored context and the listener from init; long-press
        // detection is turned off.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        // 重新分配宽度高度
        Rect rect = new Rect();
        // The same samples are measured on every pass, so the result depends only on
        // selectedPaint's text size and not on the list contents.
        for (int i = 0; i < items.size(); i++) {
            selectedPaint.getTextBounds("0000", 0, 4, rect);
            int width = (int) (2 * rect.width());
            if (width > itemWidth) {
                itemWidth = width;
            }
            selectedPaint.getTextBounds("星期", 0, 2, rect);

            int height = rect.height();
            if (height > itemHeight) {
                itemHeight = height;
            }
        }

        // Example: itemHeight 20, multiplier 2 and 9 rows give arcLength 2 * 20 * 8 = 320,
        // measuredHeight 640 / PI = 203 and radius 320 / PI = 101.
        arcLength = (int) (lineSpacingMultiplier * itemHeight * (visibleCount - 1));
        measuredHeight = (int) (((double) (arcLength * 2)) / Math.PI);
        radius = (int) (arcLength / Math.PI);
        // Leaves textSize pixels of width beyond the widest sample.
        contentWidth = itemWidth + textSize;

        // 计算上下两条分隔线的位置
        topLineY = (int) TextHelper.centerOffset(itemHeight, lineSpacingMultiplier, measuredHeight, 2.0F);

        // With the numbers above: (203 + 40) / 2 = 121.
        bottomLineY = (int) (((float) measuredHeight + (lineSpacingMultiplier * itemHeight)) / (float) 2);

        // 设置默认为循环圈的中点
        if (initialPosition == -1) {
            if (cyclic) {
                initialPosition = (items.size() + 1) / 2;
            } else {
                initialPosition = 0;
            }
        }
        // Syncs the centre index before any draw; scrollOffset is left as it is.
        selectedIndex = initialPosition;
    }

    public static void scrollFromStart(LoopView loopview) {
        loopview.startScroll();
    }

    /**
     * 手动设置选中项
     *
     * @param i
     */
    public final void setCurrentItem(int i) {
        // Makes item i the new origin and zeroes the offset, so onDraw centres i directly; an
        // out-of-range i is only wrapped or clamped by onDraw's logic.
        initialPosition = i;
        scrollOffset = 0;
        startScroll();
        invalidate();
    }

    /**
     * 设置数据
     *
     * @param arraylist
     */
    public final void setArrayList(List arraylist) {
        // The list is kept by reference; layout is redone and a redraw requested, but no new
        // measure pass is requested.
        items = arraylist;
        prepareLayout();
        invalidate();
    }

    /**
     * 设置是否循环滑动
     *
     * @param cycle
     */
    public final void setCyclic(boolean cycle) {
        // Only stores the flag; layout and the current offset are not updated.
        cyclic = cycle;
    }

    /**
     * 设置选择后的监听器
     */
    public final void setListener(OnItemSelectedListener onitemselectedlistener) {
        listener = onitemselectedlistener;
    }

    /**
     * 设置字体大小
     *
     * @param v
     */
    public final void setTextSize(float v) {
        // Non-positive sizes are ignored; the value is multiplied by display density and
        // truncated, e.g. 16 at density 3 gives 48. The paints are not rebuilt, so the change
        // takes effect at the next prepareLayout.
        if (v > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * v);
        }
    }

}
