/*
 * Small replacement for the ElasticDragDismissLayout library (no registry serves it): the listener the
 * now-playing screens hand to ElasticDragDismissFrameLayout.
 */
package com.commit451.elasticdragdismisslayout;

public interface ElasticDragDismissListener {

    /** Called on each move of a drag: the damped offset (0..1 of the dismiss distance and in pixels) and the raw one. */
    void onDrag(float elasticOffset, float elasticOffsetPixels, float rawOffset, float rawOffsetPixels);

    /** Called when a drag is let go past the dismiss distance. */
    void onDragDismissed();
}
