/*
 * Builds the media items for a home, browse or specials view from a HomeBrowseSpecialItems model
 * and the pref settings, optionally with recently played entries.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.backend.model.HomeBrowseSpecialItems
import com.bribevan.androidradio.backend.model.toMediaItems

internal suspend fun RJMediaProvider.getHomeBrowseOrSpecialItems(
    getRecentlyPlayed: Boolean,
    homeBrowseSpecialItems: HomeBrowseSpecialItems
): List<MediaBrowserCompat.MediaItem> {
    val listRecent = when {
        // When getRecentlyPlayed is false, the use case is never queried and toMediaItems gets
        // null instead of a recent list.
        getRecentlyPlayed.not() -> null
        else -> recentPlayedUseCase.load(HOME_BROWSE_RECENTLY_PLAYED_LIMIT)
    }
    return homeBrowseSpecialItems.toMediaItems(pref, listRecent)
}
