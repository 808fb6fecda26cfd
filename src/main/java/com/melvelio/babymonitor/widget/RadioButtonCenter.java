/*
 * Radio button that recomputes its top padding on each measure, so a drawable placed above the
 * text sits midway down the measured height.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonCenter extends RadioButton {

    public RadioButtonCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Vertically centers the top compound drawable by adjusting the top padding
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable[] drawables = getCompoundDrawables();
        // Index 1 is the top drawable slot; without a top drawable, the padding is left unchanged.
        if (drawables[1] != null) {
            Drawable drawableTop = drawables[1];
            int imageHeight = drawableTop.getBounds().height();
            int measuredHeight = getMeasuredHeight();
            // Example: a measured height of 120 and a drawable height of 40 give (120 - 40) / 2 =
            // 40 px of top padding. Left, right and bottom padding stay as they were.
            int topPadding = measuredHeight - imageHeight;
            topPadding /= 2;
            setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
