package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import kotlinx.collections.immutable.ImmutableList

/**
 * Content shown inside the tracklist sheet.
 */
internal sealed interface TracklistSheetContent {
    /**
     * A flat list of track names.
     */
    data class Tracks(
        val names: ImmutableList<String>,
    ) : TracklistSheetContent

    /**
     * Time-synced tracklist rows.
     */
    data class SyncedTracks(
        val rows: ImmutableList<SyncedTracklistRowUi>,
    ) : TracklistSheetContent

    /**
     * Free-form description text.
     */
    data class Description(
        val text: String,
    ) : TracklistSheetContent
}
