/*
 * Lists the bottom sheets the now-playing screen can open, each with a fixed route string; Lyrics
 * and TrackList carry their display text as properties, since the route itself holds no arguments.
 */
package com.bribevan.androidradio.feat.nowplaying.navigation

import com.bribevan.core.navigation.Destination

sealed interface NowPlayingBottomSheetDestination : Destination {
    data object Queue : NowPlayingBottomSheetDestination {
        override val route: String = "queue"
    }

    data class Lyrics(
        val title: String,
        val subtitle: String,
    ) : NowPlayingBottomSheetDestination {
        override val route: String = "lyrics"
    }

    data object MoreOptions : NowPlayingBottomSheetDestination {
        override val route: String = "more_options"
    }

    /**
     * Only desc and the two track-list texts are nullable, so a sheet can be built without them.
     */
    data class TrackList(
        val mediaId: String,
        val title: String,
        val subtitle: String,
        val desc: String?,
        val trackList: String?,
        val trackListSynced: String?,
    ) : NowPlayingBottomSheetDestination {
        override val route: String = "track_list"
    }
}
