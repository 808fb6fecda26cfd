/*
 * Draws the adapter's section labels in a column at the right edge of the list and turns touches
 * on that column into jumps to the section's first row. Labels exist only when the adapter is a
 * SectionIndexer and search mode is off; otherwise the column is empty and touches go to the list.
 * Drawing and touch share letterHeight and barTop, so a touch maps to the label drawn under it.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;

import com.melvelio.babymonitor.R;

/**
 * ListView with a letter index bar on the right, built from the adapter's sections (SectionIndexer);
 * touching a letter jumps to its first item. The bar is hidden in search mode.
 */
public class CountryListView extends ListView {
    private boolean mInSearchMode;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarWidth;
    private final float mLetterHeight;

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBarWidth = 20 * density;
        mLetterHeight = 16 * density;
        mPaint.setTextSize(12 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_00AFB9));
    }

    public void setInSearchMode(boolean inSearchMode) {
        mInSearchMode = inSearchMode;
        invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (mInSearchMode || !(adapter instanceof SectionIndexer)) {
            return new Object[0];
        }
        return ((SectionIndexer) adapter).getSections();
    }

    // top of the bar; the letters sit centred vertically
    private float barTop(int count) {
        return (getHeight() - count * letterHeight(count)) / 2;
    }

    private float letterHeight(int count) {
        // Rows shrink when the sections don't fit: 27 sections at 16 px need 432 px, so in a 400
        // px list each row gets about 14.8. The max with 1 avoids dividing by zero when there are
        // no sections.
        return Math.min(mLetterHeight, getHeight() / (float) Math.max(1, count));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Object[] sections = sections();
        float h = letterHeight(sections.length);
        float top = barTop(sections.length);
        float x = getWidth() - mBarWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(sections[i].toString(), x, top + h * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections.length > 0 && event.getX() >= getWidth() - mBarWidth) {
            // Touch Y less the column top, over the row height, gives the row; rows out of range
            // are ignored but the touch is still consumed.
            int index = (int) ((event.getY() - barTop(sections.length)) / letterHeight(sections.length));
            if (index >= 0 && index < sections.length) {
                setSelection(((SectionIndexer) getAdapter()).getPositionForSection(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
