package com.bribevan.androidradio.image;

/**
 * Reports each scale change along with the point it is centred on.
 */
public interface OnScaleChangedListener {

    /**
     * Callback for when the scale changes
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
