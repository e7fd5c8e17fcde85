package com.bribevan.androidradio.image;

import android.view.MotionEvent;

/**
 * Same parameters as GestureDetector's onFling: the two motion events and the velocities.
 */
public interface OnSingleFlingListener {

    /**
     * Callback for when the user flings.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY);
}
