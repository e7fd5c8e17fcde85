package com.bribevan.androidradio.main.mymusic

import androidx.annotation.StringRes
import com.bribevan.androidradio.R

/**
 * Filter options for My Music downloads, each with its label string resource.
 */
enum class MyMusicDownloadFilter(
    @param:StringRes val labelRes: Int,
) {
    /**
     * Declaration order fixes ordinal and entries order, so All comes first.
     */
    All(R.string.my_music_filter_all),
    Downloaded(R.string.my_music_filter_downloaded),
}
