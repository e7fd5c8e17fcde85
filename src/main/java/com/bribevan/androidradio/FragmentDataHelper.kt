package com.bribevan.androidradio

import android.support.v4.media.MediaBrowserCompat

/**
 * Implemented by the activity that hosts the app's screens (MainLauncherActivity): a screen hands
 * it the media item the user picked, and the host opens what the item's media id names.
 */
interface FragmentDataHelper {
    fun onMediaItemSelected(mediaItem: MediaBrowserCompat.MediaItem)
}
