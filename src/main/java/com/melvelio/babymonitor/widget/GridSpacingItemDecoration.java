/*
 * Sets per-item offsets in a RecyclerView grid so that every column gets the same total horizontal
 * spacing. The column is taken as the position modulo spanCount, so each item is treated as
 * filling one span. With includeEdge, the outer edges and the top and bottom of items also get
 * spacing; without it, spacing appears only between items.
 */
package com.melvelio.babymonitor.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;


    /**
     * @param spanCount   列数
     * @param spacing     item间的间距
     * @param includeEdge 是否包含边缘item的边距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Assumes consecutive positions fill columns left to right.
        int column = position % spanCount;

        if (includeEdge) {
            // Example: 3 columns and spacing 30 give left/right offsets of 30/10, 20/20 and 10/30,
            // so every gap between items totals 30 and the outer edges get 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {//top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//item bottom

        } else {
            // Example: 3 columns and spacing 30 give left/right offsets of 0/20, 10/10 and 20/0,
            // so inner gaps are 30 and the outer edges get 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
