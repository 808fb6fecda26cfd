package com.melvelio.babymonitor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * A CheckBox that taps don't toggle: a tap only reaches the click listener, and the state changes
 * through setChecked once the device confirms.
 */
public class ReadonlyCheckBox extends AppCompatCheckBox {

    public ReadonlyCheckBox(Context context) {
        super(context);
    }

    public ReadonlyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }
}
