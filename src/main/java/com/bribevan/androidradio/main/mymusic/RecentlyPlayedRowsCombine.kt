/*
 * Builds the displayed recently played rows in two steps: the synced favorite overrides go onto
 * the base rows, then playback state from nowPlaying is applied to that result.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.androidradio.main.mymusic.recentlyplayed.RecentlyPlayedRow
import com.bribevan.androidradio.main.mymusic.recentlyplayed.withPlaybackState
import com.bribevan.androidradio.media.NowPlayingItem
import kotlinx.collections.immutable.ImmutableList

internal fun combineRecentlyPlayedRows(
    rows: ImmutableList<RecentlyPlayedRow>,
    syncedFavoriteMap: Map<String, Boolean>,
    nowPlaying: NowPlayingItem?,
): ImmutableList<RecentlyPlayedRow> {
    val favoriteSynced = rows.applySyncOverrides(syncedFavoriteMap)
    return favoriteSynced.withPlaybackState(nowPlaying)
}
