/*
 * Two event kinds: showing options for a GlobalMediaItem, or opening media described by its id,
 * browsable and premium flags, optional playlist type and display text.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.androidradio.common.globalmedia.GlobalMediaItem

sealed interface RecentlyPlayedEvent {
    data class ShowItemOptions(val item: GlobalMediaItem) : RecentlyPlayedEvent

    data class OpenMedia(
        val mediaId: String,
        val browsable: Boolean,
        val playlistType: String?,
        val premiumOnly: Boolean,
        val title: String,
        val subtitle: String?,
        val thumbnail: String?
    ) : RecentlyPlayedEvent
}
