/*
 * A custom slider that draws a track line, a filled part in proportion to the current value over
 * the maximum, and a round thumb, laid out horizontally or vertically. onMeasure supplies default
 * sizes for wrap_content. onDraw caches the measured size and the thumb and line coordinates in
 * fields. On ACTION_DOWN, onTouchEvent hit-tests against those cached positions, so a draw must
 * happen before a drag can start. ACTION_MOVE turns the touch coordinate into a clamped value and
 * redraws. ACTION_UP or ACTION_CANCEL reports the value through VolumeCallBack, but only for a
 * gesture that began on the thumb.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

/**
 * 圆圈拖动的自定义view
 */
public class DragProgressView extends View {
    private final String TAG = "DragProgressView";
    /**
     * 最大值
     */
    private double mMaxValue = 100;
    /**
     * 当前值
     */
    private double mCurrentValue = 0;
    /**
     * 颜色
     */
    private int mColor = UiUtil.getColor(R.color.color_489CC1);
    /**
     * Colour of the unfilled part of the track.
     */
    private int mDefaultColor = UiUtil.getColor(R.color.white);
    /**
     * 圆圈宽高 总宽高-拖的宽度
     */
    private int mWidth = 200;
    /**
     * 选择区域大小
     */
    private int mRang = 50;
    /**
     * 线的宽度
     */
    private int mLineHeight = 6;
    /**
     * 圆圈宽度
     */
    private int mCricleWidth = 6;
    /**
     * 默认横向
     */
    private Orientation mOrientation = Orientation.HORIZONTAL;
    /**
     * 显示实际值画笔
     */
    private Paint mCheckedLinePaint;
    /**
     * 显示默认值画笔
     */
    private Paint mDefaultLinePaint;
    /**
     * Fills the thumb and gives it a soft dark shadow.
     */
    private Paint mCirclePaint;
    /**
     * Measured size cached by onDraw and reused by onTouchEvent to turn touch coordinates into a
     * value.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;
    /**
     * mX and mY are the track's cross-axis coordinate and mCircleX and mCircleY are the thumb
     * centre; onDraw writes them and isCircleRect reads them.
     */
    private int mX;
    private int mY;
    private int mCircleX;
    private int mCircleY;
    /**
     * True while the current gesture began on the thumb; it gates both dragging and the
     * end-of-drag callback.
     */
    private boolean mCircleRect;
    /**
     * Inset from the track ends in raw pixels, not run through dp2px.
     */
    private int mSpacing = 10;

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public DragProgressView(Context context) {
        this(context, null);
    }

    public DragProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both line paints share a stroke width of dp2px(6) and round caps, and differ only in colour.
     */
    public DragProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDefaultLinePaint = new Paint();
        mDefaultLinePaint.setAntiAlias(true);
        mDefaultLinePaint.setStrokeWidth(dp2px(mLineHeight));
        mDefaultLinePaint.setStyle(Paint.Style.STROKE);
        mDefaultLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mDefaultLinePaint.setColor(mDefaultColor);

        mCheckedLinePaint = new Paint();
        mCheckedLinePaint.setAntiAlias(true);
        mCheckedLinePaint.setStrokeWidth(dp2px(mLineHeight));
        mCheckedLinePaint.setStyle(Paint.Style.STROKE);
        mCheckedLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mCheckedLinePaint.setColor(mColor);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(UiUtil.getColor(R.color.white));
        mCirclePaint.setShadowLayer(5, 0, 0, UiUtil.getColor(R.color.color_80000000));
    }

    /**
     * Only read during measure, draw and touch, and it does not request a new layout, so set it
     * before the view is laid out.
     */
    public void setOrientation(Orientation orientation) {
        mOrientation = orientation;
    }

    /**
     * Stores the value without clamping and redraws at once.
     */
    public void setCurrentValue(int currentValue) {
        mCurrentValue = currentValue;
        invalidate();
    }

    /**
     * Does not redraw, so it takes effect on the next draw or drag.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    /**
     * AT_MOST (wrap_content) is replaced by defaults of 200dp along the track and 12dp across it,
     * while EXACTLY and UNSPECIFIED keep the spec size. For example, wrap_content at density 2
     * gives 400x24 px horizontally.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (mOrientation == Orientation.HORIZONTAL) {
            //横向
            int widthResult = widthSize;
            if (widthModel == MeasureSpec.AT_MOST) {
                widthResult = dp2px(mWidth);
            }
            int heightResult = heightSize;
            if (heightModel == MeasureSpec.AT_MOST) {
                heightResult = dp2px(mCricleWidth * 2);
            }
            setMeasuredDimension(widthResult, heightResult);
        } else {
            int widthResult = widthSize;
            if (widthModel == MeasureSpec.AT_MOST) {
                widthResult = dp2px(mCricleWidth * 2);
            }
            int heightResult = heightSize;
            if (heightModel == MeasureSpec.AT_MOST) {
                heightResult = dp2px(mWidth);
            }
            setMeasuredDimension(widthResult, heightResult);
        }
    }

    /**
     * Truncates toward zero; at density 2, 5dp gives 10 px.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMeasuredWidth = getMeasuredWidth();
        mMeasuredHeight = getMeasuredHeight();
        if (mOrientation == Orientation.HORIZONTAL) {
            // Both constants are 6, so this resolves to half the height, and the track runs along
            // the vertical centre.
            mY = mMeasuredHeight / 2 - mCricleWidth + mLineHeight;
            canvas.drawLine(mSpacing, mY, mMeasuredWidth - mSpacing, mY, mDefaultLinePaint);

            // Filled length scaled over width minus one inset; for example, width 400, max 100 and
            // value 50 give (390/100)*50 = 195 px.
            int width = (int) ((mMeasuredWidth - mSpacing) / mMaxValue * mCurrentValue);
            // At zero the checked line has no length and the thumb sits at a fixed 4 + 12 = 16 px.
            if (mCurrentValue == 0) {
                mCircleX = 4 + mCricleWidth * 2;
                canvas.drawLine(mSpacing, mY, mSpacing, mY, mCheckedLinePaint);
                canvas.drawCircle(mCircleX, mY, dp2px(mCricleWidth - 1), mCirclePaint);
            } else {
                // The thumb centre trails the filled end by 6 px but never goes left of 16 px; a
                // filled length of 195 puts it at 189.
                mCircleX = Math.max(width - mCricleWidth, 4 + mCricleWidth * 2);
                canvas.drawLine(mSpacing, mY, Math.max(width, mSpacing), mY, mCheckedLinePaint);
                canvas.drawCircle(mCircleX, mY, dp2px(mCricleWidth - 1), mCirclePaint);
            }
        } else {
            // Resolves to half the width, so the vertical track is centred horizontally.
            mX = mMeasuredWidth / 2 - mCricleWidth + mLineHeight;
            canvas.drawLine(mX, mMeasuredHeight - mSpacing, mX, mSpacing, mDefaultLinePaint);
            // Filled height grows upward from the bottom inset and is scaled over height minus
            // both insets; height 400, max 100 and value 50 give 190 px.
            int height = (int) ((mMeasuredHeight - mSpacing * 2) / mMaxValue * mCurrentValue);
            canvas.drawLine(mX, mMeasuredHeight - mSpacing, mX, mMeasuredHeight - mSpacing - height, mCheckedLinePaint);
            // The thumb is nudged 4 px down at the maximum and 4 px up otherwise.
            if (mCurrentValue == mMaxValue) {
                mCircleY = mMeasuredHeight - mSpacing - height + 4;
            } else {
                mCircleY = mMeasuredHeight - mSpacing - height - 4;
            }
            canvas.drawCircle(mX, mCircleY, dp2px(mCricleWidth - 1), mCirclePaint);
        }
    }

    /**
     * Receives the current value when a drag that began on the thumb ends.
     */
    public interface VolumeCallBack {
        void onVolumeCallBack(double volume);
    }

    public VolumeCallBack mVolumeCallBack;

    /**
     * Always returns true so the view keeps the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // mCircleRect is not cleared here; the next ACTION_DOWN overwrites it.
                if (mCircleRect) {
                    if (mVolumeCallBack != null) {
                        mVolumeCallBack.onVolumeCallBack(mCurrentValue);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Hit-tests against the thumb position from the last onDraw.
                mCircleRect = isCircleRect(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCircleRect) {
                    float x = event.getX();
                    float y = event.getY();
                    if (mOrientation == Orientation.HORIZONTAL) {
                        // The value is the touch x divided by pixels per unit, truncated. With
                        // width 400 and max 100 one unit is 3.8 px, so x = 190 gives 50.
                        mCurrentValue = (int) (x / ((mMeasuredWidth - mSpacing * 2) / mMaxValue));
                        // Keeps the value within 0 to max when the finger leaves the track.
                        if (mCurrentValue < 0) {
                            mCurrentValue = 0;
                        } else if (mCurrentValue > mMaxValue) {
                            mCurrentValue = mMaxValue;
                        }
                    } else {
                        // Inverted so that the top means the maximum; with height 400 and max 100,
                        // y = 190 gives 100 - 50 = 50.
                        mCurrentValue = (int) (mMaxValue - y / ((mMeasuredHeight - mSpacing * 2) / mMaxValue));
                        if (mCurrentValue < 0) {
                            mCurrentValue = 0;
                        } else if (mCurrentValue > mMaxValue) {
                            mCurrentValue = mMaxValue;
                        }
                    }
                    invalidate();
                }
                break;
            default:
        }
        return true;
    }

    public void setVolumeCallBack(VolumeCallBack volumeCallBack) {
        mVolumeCallBack = volumeCallBack;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Accepts a point within mRang (50 px) of a box that spans from the thumb coordinate to that
     * coordinate plus one diameter on each axis. For example, with mCircleX = 189 and a radius of
     * 10 px, x passes when 139 < x < 259.
     */
    public boolean isCircleRect(float x, float y) {
        boolean rect = false;
        boolean rect2 = false;
        if (mOrientation == Orientation.HORIZONTAL) {
            if ((mRang + y > mY) && (y - mRang < mY + dp2px(mCricleWidth - 1) * 2)) {
                rect = true;
            }
            if ((mRang + x > mCircleX) && (x - mRang < mCircleX + dp2px(mCricleWidth - 1) * 2)) {
                rect2 = true;
            }
        } else {
            if ((mRang + y > mCircleY) && (y - mRang < mCircleY + dp2px(mCricleWidth - 1) * 2)) {
                rect = true;
            }
            if ((mRang + x > mX) && (x - mRang < mX + dp2px(mCricleWidth - 1) * 2)) {
                rect2 = true;
            }
        }
        return rect && rect2;
    }
}
