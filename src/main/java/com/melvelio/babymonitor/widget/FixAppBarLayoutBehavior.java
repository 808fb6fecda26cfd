/*
 * A behaviour for AppBarLayout that stops fling-driven (non-touch) nested scrolling once the app
 * bar is already fully expanded or fully collapsed in the direction of travel. The check runs
 * after the framework's handling, both before the scrolling child consumes a scroll and after it
 * reports leftovers. Drag-driven (touch) scrolls pass through unchanged.
 */
package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

//非触摸(惯性)嵌套滑动到达AppBarLayout边界时停止滑动
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Used when the behaviour is created in code.
     */
    public FixAppBarLayoutBehavior() {
    }


    /**
     * Used when the behaviour is named in layout XML.
     */
    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollIfNeeded(dy, child, target, type);
    }

    /**
     * An offset of 0 means fully expanded and an offset of minus the scroll range means fully
     * collapsed. For example, with a range of 300, an offset of -300 and dy > 0 stops the fling.
     * From onNestedScroll, dy is only the part the child did not consume.
     */
    private void stopNestedScrollIfNeeded(int dy, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            final int curOffset = getTopAndBottomOffset();
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
