/*
 * Lets callers replace an adapter's list of media items.
 */
package com.bribevan.androidradio;

import android.support.v4.media.MediaBrowserCompat;

import java.util.List;

public interface MyAdapter {
    void setData(List<MediaBrowserCompat.MediaItem> data);
}
