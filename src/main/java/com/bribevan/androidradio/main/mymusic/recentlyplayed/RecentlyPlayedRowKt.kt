package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.androidradio.media.NowPlayingItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Recomputes playbackState on every media row. Rows that don't match nowPlaying get null, and so
 * do all rows when nowPlaying is null. Headers pass through unchanged.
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
