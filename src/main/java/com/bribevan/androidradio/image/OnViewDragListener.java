package com.bribevan.androidradio.image;

/**
 * Reports the drag offsets of the view as dragging happens.
 */
public interface OnViewDragListener {

    /**
     * Callback for when the view is dragged by the given offset.
     */
    void onDrag(float dx, float dy);
}
