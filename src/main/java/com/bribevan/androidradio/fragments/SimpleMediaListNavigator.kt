/*
 * Navigation callbacks a media list screen uses to open a picked item or its more-options sheet.
 */
package com.bribevan.androidradio.fragments

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem

interface SimpleMediaListNavigator {
    fun toMediaItem(mediaItem: MediaBrowserCompat.MediaItem)
    fun toMoreOptions(item: GlobalMediaItem)
}
