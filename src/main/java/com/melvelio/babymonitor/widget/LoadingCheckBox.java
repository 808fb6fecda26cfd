/*
 * A read-only checkbox with an overlaid progress spinner. The caller shows the spinner while a
 * change is pending and then sets the checked state itself. Touches never reach the inner
 * CheckBox, so its state changes only through setChecked.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melvelio.babymonitor.R;

public class LoadingCheckBox extends FrameLayout {
    private ProgressBar mProgressBar;
    private CheckBox mCheckBox;

    public LoadingCheckBox(Context context) {
        this(context, null);
    }

    public LoadingCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadingCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_readonly_check_box, this);
        mProgressBar = view.findViewById(R.id.pb_loading);
        mCheckBox = view.findViewById(R.id.cb_switch);
    }

    /**
     * GONE rather than INVISIBLE takes the spinner out of the layout while it is hidden.
     */
    public void setLoadingShowing(boolean showing){
        mProgressBar.setVisibility(showing ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked){
        mCheckBox.setChecked(checked);
    }

    public boolean isChecked(){
        return mCheckBox.isChecked();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
