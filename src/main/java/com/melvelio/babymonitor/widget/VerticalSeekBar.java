/*
 * Turns a horizontal AppCompat seek bar into a vertical one with its maximum at the top. Measuring
 * and sizing use swapped width and height, and the canvas is rotated -90 degrees. The superclass
 * therefore lays out and draws a horizontal bar along the view's height. After the first layout,
 * touch maps y straight to progress and a press away from the thumb is ignored.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {

    /**
     * Track length in pixels along the height, with start and end padding removed.
     */
    private float mProgressHeight;
    /**
     * Pixels per progress unit; 0 until the first layout.
     */
    private float mMoveStep;
    /**
     * True between a handled press and its release.
     */
    public boolean haveTouch;
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    private int mThumbHeight;

    public VerticalSeekBar(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Computes the cached metrics once, on the first global layout, then removes the listener.
     * Height 220, paddings 10 and range 0..100 give a track of 200 and a step of 2. The thumb's
     * width before rotation is its vertical size afterwards.
     */
    private void init() {
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mProgressHeight = getHeight() - getPaddingStart() - getPaddingEnd();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mMoveStep = (mProgressHeight) / (getMax() - getMin());
                } else {
                    mMoveStep = (mProgressHeight) / getMax();
                }
                if (getThumb() == null) {
                    mThumbHeight = 0;
                } else {
                    mThumbHeight = getThumb().getBounds().right - getThumb().getBounds().left;
                }
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped so the superclass sizes track and thumb as a horizontal bar whose length is h.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Reports the swapped size so the rotated bar occupies its long side vertically.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    public float getThumbPosition() {
        if (mMoveStep == 0) {
            return -1;
        }
        // Y of the thumb counted from the top, since progress grows upward; with the metrics
        // above, progress 25 gives 200 - 50 + 10 = 160.
        return (mProgressHeight - mMoveStep * getProgress()) + getPaddingStart();
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before layout the position is -1 and the thumb size 0, so every press with y of -1 or
        // more is swallowed.
        float thumbPosition = getThumbPosition();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下位置不在滑块上时忽略
            if (y <= thumbPosition - mThumbHeight || y >= thumbPosition + mThumbHeight) {
                // Presses more than one thumb size above or below the thumb are consumed here and
                // never reach onTouchEvent.
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the swapped sizing so the thumb drawable is placed for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        mOnSeekBarChangeListener = onSeekBarChangeListener;
        super.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Keeps parents such as scroll views from taking over the vertical drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onStartTrackingTouch(this);
                    }
                    haveTouch = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mOnSeekBarChangeListener != null) {
                        mOnSeekBarChangeListener.onStopTrackingTouch(this);
                    }
                    haveTouch = false;
                }
                // Progress counts from the bottom: max 100, height 200 and y 50 give 100 - 25 =
                // 75; values beyond the edges are clamped by setProgress.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        return true;
    }
}
