/*
 * Draws the 27 labels in equal-height cells and maps the vertical touch position back to a cell
 * index, passing that cell's letter to the LetterSelectListener. touchedIndex remembers the cell
 * of the touch in progress, so moves inside one cell report nothing. setOnLetterSelectListen must
 * be called before any touch arrives, because every handled action calls the listener.
 */
package com.example.administrator.speedmp3.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z and #, in the order the all-songs list is sorted. Touching it
 * reports the letter under the finger: selected on touch down, changed when the finger moves to
 * another letter, released on touch up.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface LetterSelectListener {
        void onLetterSelected(String letter);

        void onLetterChanged(String letter);

        void onLetterReleased(String letter);
    }

    private LetterSelectListener listener;
    /**
     * -1 means no touch is in progress.
     */
    private int touchedIndex = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnLetterSelectListen(LetterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each label's baseline sits at the bottom of its cell, raised by half the space the
            // text leaves; with a 20 px cell and 18 px text, A is drawn at y 19.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - (cellHeight - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 540, a touch at y 70 gives 70 / 540 * 27 = 3.5, truncated to 3, which
        // is D; the clamp sends a finger dragged above or below the view to A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                listener.onLetterSelected(LETTERS[index]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex) {
                    touchedIndex = index;
                    listener.onLetterChanged(LETTERS[index]);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a lift and reports the letter under the last position.
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                listener.onLetterReleased(LETTERS[index]);
                break;
        }
        // Returning true on the down keeps the later move and up events coming to this view.
        return true;
    }
}
