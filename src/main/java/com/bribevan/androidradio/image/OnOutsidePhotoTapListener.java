package com.bribevan.androidradio.image;

import android.widget.ImageView;

/**
 * Covers taps that miss the drawable, as opposed to OnPhotoTapListener.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * Callback for when the user taps on the area outside the photo.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
