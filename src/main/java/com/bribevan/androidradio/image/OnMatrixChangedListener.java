package com.bribevan.androidradio.image;

import android.graphics.RectF;

/**
 * Implement this to follow zoom and pan, receiving the resulting rectangle.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the Drawable has changed.
     */
    void onMatrixChanged(RectF rect);
}
