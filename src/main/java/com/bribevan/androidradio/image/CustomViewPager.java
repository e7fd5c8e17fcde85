/*
 * Exists only to supply the two constructors, one for code and one for layout inflation; it adds
 * nothing to ViewPager's behaviour.
 */
package com.bribevan.androidradio.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen photo pager (activity_fullscreen_image_view's album_pager).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
