package com.melvelio.babymonitor.event;

import android.view.View;

/**
 * Click on a child view of a list item, and check changes of a check box in it.
 */
public interface ViewClickListener {
    void clickListener(View view, int position);

    void checkChangeListener(View view, boolean isChecked, int position);
}
