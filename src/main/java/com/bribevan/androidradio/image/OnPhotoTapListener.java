package com.bribevan.androidradio.image;

import android.widget.ImageView;

/**
 * Handles taps that land on the drawable itself, not on empty view space.
 */
public interface OnPhotoTapListener {

    /**
     * Callback for when the user taps on the photo.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
