/*
 * Turns a stock SeekBar upright by swapping width and height when measuring and sizing, and by
 * rotating the canvas before drawing. The superclass therefore works as if the bar were horizontal
 * and laid along the view's height. Touches are handled here instead of in the superclass, and
 * setProgress re-runs the size change so the thumb also follows changes made in code.
 */
package com.misavio.mirror;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged upright: the bottom is 0 and the top is the max. A drag sets the
 * progress from the finger's height, and the listener hears each change.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The horizontal bar underneath is laid out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are measured swapped and the result is swapped back, so the view stays tall
        // while the superclass measures a wide bar.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A -90 rotation puts the superclass's left end at the bottom; the translate by the height
        // moves the drawing back into view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Moves the thumb to the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The value is clamped to 0..height, so a finger above or below the bar gives max
                // or 0. With height 400 and max 100, y 100 gives 300 and progress 75, and y 390
                // gives 10, so 2.5 rounds to 3.
                float fromBottom = Math.max(0, Math.min(getHeight(), getHeight() - event.getY()));
                setProgress(getHeight() == 0 ? 0 : Math.round(getMax() * fromBottom / getHeight()));
                break;
            default:
                break;
        }
        return true;
    }
}
