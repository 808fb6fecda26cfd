/*
 * Draws a list of strings as a wheel: the item at mSelected sits at the vertical centre with its
 * neighbours above and below, all shifted by mOffset, the drag distance within one row. A drag
 * adds to mOffset and, each time it passes half a row, steps mSelected and takes a whole row back
 * out, so the selection follows the finger. On release the offset returns to zero and the listener
 * gets the text if the selection differs from the one at touch down.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melvelio.babymonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the selected item in the middle with two neighbours above and below;
 * dragging moves the selection. The listener fires when a drag ends on another item (setSelected
 * and setData do not fire it).
 */
public class PickerScrollView extends View {
    /**
     * onDraw walks rows -3..3, one beyond this count on each side, so rows sliding in during a
     * drag are drawn.
     */
    private static final int VISIBLE = 5;

    public interface onSelectListener {
        void onSelect(String text);
    }

    private final List<String> mData = new ArrayList<>();
    private int mSelected;
    private float mOffset;
    private float mLastY;
    private int mDownSelected;
    private onSelectListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSelectedColor;
    private final int mOtherColor;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedColor = ContextCompat.getColor(context, R.color.color_333333);
        mOtherColor = ContextCompat.getColor(context, R.color.color_B2B2B2);
    }

    /**
     * Replaces the items; the selected text is kept if the new list has it, else the first item.
     */
    public void setData(List<String> data) {
        String old = getSelected();
        mData.clear();
        mData.addAll(data);
        // indexOf gives -1 when the old text is missing from the new list, and the max turns that
        // into the first item.
        mSelected = Math.max(0, mData.indexOf(old));
        mOffset = 0;
        invalidate();
    }

    public void setSelected(String text) {
        int index = mData.indexOf(text);
        if (index >= 0) {
            mSelected = index;
            invalidate();
        }
    }

    /**
     * @return the selected text, "" when there are no items
     */
    public String getSelected() {
        return mData.isEmpty() ? "" : mData.get(mSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float density = getResources().getDisplayMetrics().density;
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) {
                continue;
            }
            float centerY = getHeight() / 2f + i * h + mOffset;
            // shrinks from 18dp in the middle to 14dp one row away
            float distance = Math.min(1f, Math.abs(centerY - getHeight() / 2f) / h);
            mPaint.setTextSize((18 - 4 * distance) * density);
            mPaint.setColor(distance < 0.5f ? mSelectedColor : mOtherColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle on centerY.
            canvas.drawText(mData.get(index), getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDownSelected = mSelected;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                float h = itemHeight();
                // dragging down shows earlier items
                while (mOffset > h / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= h;
                }
                // At either end the loops stop and the clamp below holds the offset to half a row,
                // so the wheel can't be dragged past the list; with 40 px rows an offset of 50
                // steps one row and leaves 10.
                while (mOffset < -h / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += h;
                }
                mOffset = Math.max(-h / 2, Math.min(h / 2, mOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                // Compared with the selection at touch down, so a drag that ends back on the same
                // item fires nothing.
                if (mSelected != mDownSelected && mListener != null) {
                    mListener.onSelect(getSelected());
                }
                break;
            default:
                break;
        }
        return true;
    }
}
