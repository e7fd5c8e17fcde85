/*
 * Reports clicks on a SlidingDrawer only for confirmed single taps that land vertically within the
 * handle. Every touch event goes through a GestureDetector before the drawer's own handling. The
 * listener passed to setOnClickListener is kept here and called from the tap callback rather than
 * handed to the superclass.
 */
package com.bribevan.androidradio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

public class ClickableSlidingDrawer extends SlidingDrawer {

    private OnClickListener mUserOnClickListener;
    private GestureDetector mTapListener;

    public ClickableSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            // No detector is created in the layout editor preview.
            mTapListener = new GestureDetector(context, new SingleTapListener());
        }
    }

    public ClickableSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            mTapListener = new GestureDetector(context, new SingleTapListener());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector must see every event in the sequence, down through up, to confirm a single
        // tap.
        mTapListener.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mUserOnClickListener = l;
    }

    private class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Only the vertical position is checked. The tap must fall below the handle's top
            // (exclusive) and at or above its bottom (inclusive), both in this drawer's
            // coordinates.
            if (motionEvent.getY() > getHandle().getY() && motionEvent.getY() <= getHandle().getY() + getHandle().getHeight()) {

                if (mUserOnClickListener != null)
                    mUserOnClickListener.onClick(ClickableSlidingDrawer.this);
            }

            // The detector's result is ignored in onTouchEvent, so this return value does not
            // affect the drawer's handling.
            return false;
        }
    }
}
