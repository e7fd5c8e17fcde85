package com.bribevan.androidradio.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;

/**
 * The video controls' seek bar (the view under media3's exo_progress id in video_player_controls).
 */
public class VideoTimeBar extends DefaultTimeBar {

    public VideoTimeBar(Context context) {
        super(context);
    }

    public VideoTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
