package com.bribevan.androidradio.image;

import android.view.View;

/**
 * Fires for any point in the view, whether or not it is on the photo.
 */
public interface OnViewTapListener {

    /**
     * Callback for when the user taps anywhere on the view.
     */
    void onViewTap(View view, float x, float y);
}
