/*
 * Keeps the image transform in one Matrix and the zoom as a scale over the fitted size; gestures
 * act only after enable() switches to matrix scaling. A pinch goes through zoomBy, which clamps
 * the scale and scales about the focus point; a drag translates the matrix; a double tap zooms in
 * or refits. Each change then goes through apply, which centres or clamps the image against the
 * view before showing it. fit resets to the centred fitted image and reruns when the drawable or
 * size changes while enabled.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that, once enable() is called, zooms with a pinch or a double tap (up to the max
 * scale) and pans while zoomed. The image starts fitted to the view.
 */
public class PhotoView extends AppCompatImageView {
    private final Matrix mMatrix = new Matrix();
    private boolean mEnabled;
    private float mMaxScale = 3f;
    // scale over the fitted size
    private float mScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    fit();
                } else {
                    // From the fitted state a double tap zooms to 2x, or to the max scale if that
                    // is lower, about the tapped point.
                    zoomBy(Math.min(2f, mMaxScale), e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // The scroll distances are previous minus current position, so they are negated to
                // move the image with the finger.
                mMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    public void enable() {
        mEnabled = true;
        setScaleType(ScaleType.MATRIX);
        fit();
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public Info getInfo() {
        // Info copies the matrix, so later gestures don't alter the snapshot.
        return new Info(mMatrix, mScale);
    }

    /**
     * Returns to the zoom state of info.
     */
    public void animaFrom(Info info) {
        mMatrix.set(info.mMatrix);
        mScale = info.mScale;
        apply();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mEnabled) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mEnabled) {
            fit();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // while zoomed, keep a parent pager from taking the drag
        getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        // Clamps to 1..max: at scale 2.5 with max 3, factor 1.5 gives target 3, so the matrix
        // scales by 3/2.5 = 1.2, not 1.5.
        float target = Math.max(1f, Math.min(mScale * factor, mMaxScale));
        mMatrix.postScale(target / mScale, target / mScale, x, y);
        mScale = target;
        apply();
    }

    // Fits the drawable in the centre of the view.
    private void fit() {
        Drawable d = getDrawable();
        mMatrix.reset();
        mScale = 1f;
        // Without a drawable, a laid-out width or an intrinsic width, the matrix stays identity at
        // scale 1.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    // Keeps the image over the view: centred when smaller, edges not pulled inside when larger.
    private void apply() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mMatrix.mapRect(r);
            mMatrix.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
        }
        setImageMatrix(mMatrix);
    }

    private static float offset(float start, float end, int size) {
        // Per axis: a span that fits is centred, so 0..200 in 300 px moves by 50; a larger span
        // with a gap at the start (start 20) moves by -20, one with a gap at the end (end 280 of
        // 300) moves by 20, else it stays.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
