package com.bribevan.androidradio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view with rounded corners that the list item layouts and their bindings name; it draws through
 * RoundRectCornerImageView's rounded clip.
 */
public class RoundedImageView extends RoundRectCornerImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
