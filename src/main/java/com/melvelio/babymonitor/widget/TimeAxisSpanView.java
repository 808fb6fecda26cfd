/*
 * Draws recorded time spans as stretched bitmap bars along a horizontal time axis and reports
 * which span holds a given time. Each span is an int pair of start and end seconds, and
 * timeToPosition maps seconds to x pixels using the scale set by isOneMinMode. That call must come
 * before spans land at meaningful positions. getApproximationTime finds the span holding a time
 * and remembers its index, which getVideoExist then checks. The span list and that index are saved
 * and restored with the view state through SavedState, which stores spans as comma-joined strings.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeAxisSpanView extends View {
    /**
     * X position of time 0 on the axis, set by isOneMinMode.
     */
    public float startSpan;
    private final Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.device_playback_data_span);
    private final Rect mSrcRect = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    /**
     * Top stays 0 and bottom is set to the measured height in onMeasure, so each bar fills the
     * view's height; left and right are set per span in onDraw.
     */
    private final RectF mDstRectF = new RectF(0, 0, 0, mBitmap.getHeight());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel width of one axis unit, cut to whole pixels: one minute in one-minute mode, ten
     * minutes otherwise.
     */
    private final float MIN_SPAN;
    private List<int[]> mTimeSpan;
    /**
     * Zero until isOneMinMode runs, so until then every span collapses to startSpan, which is also
     * 0.
     */
    private float mTimeSpanMultiplier;
    /**
     * Index of the span last found by getApproximationTime; getVideoExist looks at this span
     * alone.
     */
    private int currentIndex;
    
    public TimeAxisSpanView(Context context) {
        this(context, null);
    }
    
    public TimeAxisSpanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TimeAxisSpanView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }
    
    public TimeAxisSpanView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        MIN_SPAN = (int) UiUtil.getDimension(R.dimen.dp_73);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mDstRectF.bottom = getMeasuredHeight();
    }
    
    public void setTimeSpan(List<int[]> timeSpan) {
        mTimeSpan = timeSpan;
        postInvalidate();
    }
    
    /**
     * In one-minute mode a minute spans MIN_SPAN px, otherwise a tenth of that. Either way
     * startSpan equals 120 minutes at that scale plus 41 px.
     */
    public void isOneMinMode(boolean oneMinMode) {
        mTimeSpanMultiplier = oneMinMode ? 1f : 0.1f;
        startSpan = 12 * MIN_SPAN * (oneMinMode ? 10 : 1);
        startSpan += 41;
        postInvalidate();
    }
    
    /**
     * Returns false when no spans are set or the remembered index is out of range, as after a
     * shorter list replaces the old one; otherwise tests the inclusive bounds of that one span.
     */
    public boolean getVideoExist(int timestamp) {
        if (mTimeSpan == null) {
            return false;
        }
        
        if (mTimeSpan.size() <= currentIndex) {
            return false;
        }
        
        return mTimeSpan.get(currentIndex)[0] <= timestamp && mTimeSpan.get(currentIndex)[1] >= timestamp;
    }
    
    /**
     * Returns the first span whose inclusive range holds timestamp and stores its index; returns
     * null without changing currentIndex when none does.
     */
    public int[] getApproximationTime(int timestamp) {
        if (mTimeSpan == null) {
            return null;
        }
    
        for (int[] time : mTimeSpan) {
            if (time[1] >= timestamp && time[0] <= timestamp) {
                // indexOf compares arrays by reference, so it finds this same array object.
                currentIndex = mTimeSpan.indexOf(time);
                return time;
            }
        }
        return null;
    }
    
    /**
     * Example: if MIN_SPAN were 100 px in one-minute mode, startSpan is 12*100*10+41 = 12041, and
     * 150 s is 2.5 min, giving 12041 + 2.5*1*100 = 12291.
     */
    public float timeToPosition(int time) {
        float min = time / 60.f;
        return startSpan + min * mTimeSpanMultiplier * MIN_SPAN;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTimeSpan == null) {
            return;
        }
        
        for (int[] time : mTimeSpan) {
            mDstRectF.left = timeToPosition(time[0]);
            mDstRectF.right = timeToPosition(time[1]);
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRectF, mPaint);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        
        SavedState savedState = (SavedState) state;
        currentIndex = savedState.currentIndex;
        mTimeSpan = savedState.mTimeSpan;
        // Going through setTimeSpan also requests a redraw with the restored spans.
        setTimeSpan(mTimeSpan);
        
        super.onRestoreInstanceState(savedState.getSuperState());
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentIndex = currentIndex;
        savedState.mTimeSpan = mTimeSpan;
        return savedState;
    }
    
    public static class SavedState extends BaseSavedState {
        
        int currentIndex;
        List<int[]> mTimeSpan;
        
        SavedState(Parcelable superState) {
            super(superState);
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(currentIndex);
            List<String> list = new ArrayList<>();
            // the list is always written so reading stays aligned with writing
            if (mTimeSpan != null) {
                for (int[] time : mTimeSpan) {
                    // Each span becomes text such as 3600,3720, which the Parcel constructor
                    // splits back into two ints.
                    list.add(time[0] + "," + time[1]);
                }
            }
            out.writeStringList(list);
        }
        
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }
                    
                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        
        private SavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel wrote: the index first, then the string list.
            currentIndex = in.readInt();
            List<String> list = new ArrayList<>();
            in.readStringList(list);
            mTimeSpan = new ArrayList<>();
            for (String s : list) {
                String[] split = s.split(",");
                int[] time = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
                mTimeSpan.add(time);
            }
        }
    }
}
