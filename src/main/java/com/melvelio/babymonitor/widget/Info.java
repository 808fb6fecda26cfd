package com.melvelio.babymonitor.widget;

import android.graphics.Matrix;

/**
 * Snapshot of a PhotoView's zoom: its image matrix and the scale over the fitted size.
 */
public class Info {
    final Matrix mMatrix;
    final float mScale;

    Info(Matrix matrix, float scale) {
        mMatrix = new Matrix(matrix);
        mScale = scale;
    }
}
