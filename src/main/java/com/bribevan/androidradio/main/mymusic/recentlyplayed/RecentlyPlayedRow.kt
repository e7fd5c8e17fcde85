/*
 * Defines the two kinds of row in the recently played list, date headers and media items, each
 * with a key. It also recomputes the playback indicator of media rows from the current now-playing
 * item.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.core.ui.card.PlaybackState
import com.bribevan.androidradio.media.NowPlayingItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

sealed interface RecentlyPlayedRow {
    val key: String

    data class DateHeader(
        override val key: String,
        val groupKey: RecentlyPlayedDateGroupKey,
    ) : RecentlyPlayedRow

    data class MediaItem(
        override val key: String,
        val mediaId: String,
        val browsable: Boolean,
        val playlistType: String?,
        val itemType: String,
        val title: String,
        val subtitle: String,
        val thumbnailUrl: String?,
        val downloaded: Boolean,
        val explicit: Boolean,
        val premiumOnly: Boolean = false,
        val showPremiumBadge: Boolean = false,
        val playbackState: PlaybackState? = null,
    ) : RecentlyPlayedRow
}

/**
 * Returns a new list in which every media row's playbackState is recomputed from nowPlaying, so
 * any earlier state is replaced. A null nowPlaying sets it to null, and headers pass through
 * unchanged.
 */
internal fun ImmutableList<RecentlyPlayedRow>.withPlaybackState(
    nowPlaying: NowPlayingItem?,
): ImmutableList<RecentlyPlayedRow> = map { row ->
    when (row) {
        is RecentlyPlayedRow.DateHeader -> row
        is RecentlyPlayedRow.MediaItem -> row.copy(
            playbackState = nowPlaying?.playbackStateIfMatches(row.mediaId),
        )
    }
}.toImmutableList()
