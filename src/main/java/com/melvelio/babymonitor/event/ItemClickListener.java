package com.melvelio.babymonitor.event;

import android.view.View;

/**
 * Click and long click on a list item.
 */
public interface ItemClickListener {
    void onItemClickListener(int position, View v);

    void onItemLongClickListener(int position, View v);
}
