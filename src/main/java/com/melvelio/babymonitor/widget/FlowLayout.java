/*
 * A ViewGroup that places children left to right and wraps to a new row when the next child would
 * overflow the available width. onMeasure measures each child and builds the rows: it collects the
 * row views in mLists and the tallest height per row in mHeights. onLayout reads those lists, so
 * it always reflects the last measure pass. A horizontal gap sits before the first item and after
 * each item, and a vertical gap sits above each row.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Gap between rows and above the first row.
     */
    private int mVerticalSpace = dp2px(8);
    /**
     * Gap before the first item and between items in a row.
     */
    private int mHorizontalSpace = dp2px(16);
    /**
     * Running width of the row being filled, counting its leading gap and each item's trailing
     * gap.
     */
    private int mCurUseWidth = mHorizontalSpace;
    /**
     * mViewList is the row being filled, mLists holds the finished rows, and mHeights holds each
     * row's tallest child at the same index.
     */
    List<View> mViewList = new ArrayList<>();
    List<List<View>> mLists = new ArrayList<>();
    List<Integer> mHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the given bounds and walks the rows from the last measure. Each child is placed at
     * its measured size, x advances by child width plus gap, and each new row starts lower by the
     * previous row's height plus a gap.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curL = getPaddingLeft() + mHorizontalSpace;
        int curT = getPaddingTop() + mVerticalSpace;
        int h;
        for (int i = 0; i < mLists.size(); i++) {
            List<View> list = mLists.get(i);
            h = mHeights.get(i);
            for (int j = 0; j < list.size(); j++) {
                View child = list.get(j);
                int childWidth = child.getMeasuredWidth();
                child.layout(curL, curT, curL + childWidth, curT + child.getMeasuredHeight());
                curL += childWidth + mHorizontalSpace;
            }
            curL = getPaddingLeft() + mHorizontalSpace;
            curT += h + mVerticalSpace;
        }
    }

    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Drops the rows from the previous pass so they are not laid out twice.
        initList();
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int selWidth = 0;
        int selHeight = 0;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        int curHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = child.getLayoutParams();
            // Children are measured against the space left after padding only; the gaps are not
            // subtracted.
            int childHeightSpce = getChildMeasureSpec(heightMeasureSpec, paddingBottom + paddingTop, layoutParams.height);
            int childWidthSpce = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, layoutParams.width);
            child.measure(childWidthSpce, childHeightSpce);
            int childMeasuredHeight = child.getMeasuredHeight();
            int childMeasuredWidth = child.getMeasuredWidth();

            // 当前行放不下则换行
            if ((mCurUseWidth + childMeasuredWidth + mHorizontalSpace) > sizeWidth - paddingLeft - paddingRight) {
                selWidth = Math.max(mCurUseWidth, selWidth);
                selHeight += curHeight + mVerticalSpace;
                mLists.add(mViewList);
                mHeights.add(curHeight);
                mCurUseWidth = mHorizontalSpace;
                curHeight = 0;
                mViewList = new ArrayList<>();
            }
            // The row's height is its tallest child.
            curHeight = Math.max(curHeight, childMeasuredHeight);
            mViewList.add(child);
            mCurUseWidth += childMeasuredWidth + mHorizontalSpace;

            // The last child flushes the open row, because no later child exists to trigger the
            // wrap.
            if (i == (childCount - 1)) {
                selWidth = Math.max(mCurUseWidth, selWidth);
                selHeight += curHeight + mVerticalSpace;
                mLists.add(mViewList);
                mHeights.add(curHeight);
                mCurUseWidth = mHorizontalSpace;
                curHeight = 0;
                mViewList = new ArrayList<>();
            }

        }
        // An exact spec wins. Otherwise the size is the widest row by the sum of row heights, with
        // each row counting one vertical gap, plus one leading vertical gap and the padding.
        setMeasuredDimension((MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) ? selWidth + paddingLeft + paddingRight : sizeWidth,
                (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) ? sizeHeight : selHeight + paddingTop + paddingBottom + mVerticalSpace);
    }


    /**
     * Empties the three lists in place, recreating any that are null.
     */
    private void initList() {
        if (mViewList != null) {
            mViewList.clear();
        } else {
            mViewList = new ArrayList<>();
        }

        if (mLists != null) {
            mLists.clear();
        } else {
            mLists = new ArrayList<>();
        }

        if (mHeights != null) {
            mHeights.clear();
        } else {
            mHeights = new ArrayList<>();
        }
    }


    /**
     * Both touch overrides pass straight to the ViewGroup defaults.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
