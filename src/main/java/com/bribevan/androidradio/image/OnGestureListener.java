/*
 * Callbacks for drag, fling and scale gestures, each reported as plain float values.
 */
package com.bribevan.androidradio.image;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float fx, float fy);

}
