/*
 * Draws a column of index letters, each in an equal slice of the view's height, and maps a touch's
 * y position to one of those slices. While the finger is down, the touched letter is highlighted
 * and the listener hears each new letter once. Lifting or cancelling clears the highlight without
 * a callback. setIndexText swaps the letters and resets the selection.
 */
package com.ixderex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vertical letter index beside the brand grid. The letters are spread evenly over the height;
 * touching or sliding over one reports it once per change to the LetterListener and highlights it
 * while the finger is down.
 */
public class SideBar extends View {
    public List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z", "#"));
    /**
     * Index of the highlighted letter, or -1 when none is highlighted. onTouchEvent compares
     * against it, so sliding within one slice reports nothing.
     */
    public int choose = -1;
    public Paint paint;
    public LetterListener listener;

    public interface LetterListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(LetterListener listener) {
        this.listener = listener;
    }

    /** Replaces the letters shown (e.g. only the initials that occur in the list). */
    public void setIndexText(List<String> indexLetters) {
        // The caller's list is copied, so later changes to it do not reach the bar. The old index
        // is dropped because it may not fit the new letters.
        letters = new ArrayList<>(indexLetters);
        choose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letters.size();
        if (count == 0) {
            return;
        }
        float cellHeight = (float) getHeight() / count;
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == choose ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
            paint.setFakeBoldText(i == choose);
            // This is the centre of slice i, moved down by half of ascent plus descent so each
            // letter sits vertically centred in its slice.
            float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.size();
        if (count == 0) {
            return false;
        }
        // With 27 letters on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5.0, the sixth letter,
        // F. The cast truncates toward zero, so y = -10 still gives 0. Indexes further out of
        // range are rejected below.
        int index = (int) (event.getY() / getHeight() * count);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < count) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters.get(index));
                    }
                    invalidate();
                }
                break;
        }
        // Consuming every event, moves included, keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
