/*
 * Holds fixed composable lambdas that render a single track row and the tracklist sheet once for
 * each content case used here: plain track titles, timestamped synced rows and a text description.
 * Each sheet gets literal sample data and a no-op onToggleSong, so nothing changes when a row is
 * tapped. Every lambda is created once, when the object is initialized, and the same instance is
 * reused each time it is read.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import androidx.compose.runtime.Composable
import kotlinx.collections.immutable.persistentListOf

object ComposableSingletonsTracklistBottomSheetKt {
    /**
     * Renders one row at position 12 with current = true, showing the current-row case without a
     * surrounding sheet.
     */
    @JvmField
    val currentTrackRow: @Composable () -> Unit =
        {
            TrackRow(position = 12, title = "Donya - Amoo Hassan", current = true)
        }

    /**
     * Tracks takes bare title strings in a persistent list, so its rows carry no times or link
     * IDs.
     */
    @JvmField
    val tracksTracklistSheet: @Composable () -> Unit =
        {
            TracklistBottomSheet(
                sheetTitle = "Abo Atash 128 - DJ Taba",
                content =
                    TracklistSheetContent.Tracks(
                        persistentListOf(
                            "Sasy - Gentleman",
                            "Donya - Amoo Hassan",
                            "Arash - Halle",
                        ),
                    ),
                onToggleSong = {},
            )
        }

    /**
     * Each sortTimeSeconds equals its timeLabel read as minutes and seconds: [01:53] is 60 + 53 =
     * 113.0 and [12:05] is 12 × 60 + 5 = 725.0. The middle row has a null mp3LinkId, so the sheet
     * gets rows both with and without a link.
     */
    @JvmField
    val syncedTracksTracklistSheet: @Composable () -> Unit =
        {
            TracklistBottomSheet(
                sheetTitle = "Shans 4 - DJ Sam",
                content =
                    TracklistSheetContent.SyncedTracks(
                        persistentListOf(
                            SyncedTracklistRowUi(
                                position = 1,
                                timeLabel = "[00:00]",
                                sortTimeSeconds = 0.0,
                                placeholderTitle = "Morteza Pashaei - Dele Man Dele To",
                                mp3LinkId = 12_345,
                            ),
                            SyncedTracklistRowUi(
                                position = 2,
                                timeLabel = "[01:53]",
                                sortTimeSeconds = 113.0,
                                placeholderTitle = "Ali Navab - Gerye Kon Baram",
                                mp3LinkId = null,
                            ),
                            SyncedTracklistRowUi(
                                position = 3,
                                timeLabel = "[12:05]",
                                sortTimeSeconds = 725.0,
                                placeholderTitle = "Ankara Echoes - Beni Al (Ta Ki Seni Gorene Kadar)",
                                mp3LinkId = 67_890,
                            ),
                        ),
                    ),
                onToggleSong = {},
            )
        }

    /**
     * Description carries only free text, which covers the case where there is no track list at
     * all.
     */
    @JvmField
    val descriptionTracklistSheet: @Composable () -> Unit =
        {
            TracklistBottomSheet(
                sheetTitle = "Abo Atash 128 - DJ Taba",
                content =
                    TracklistSheetContent.Description(
                        text = "A two hour mix of this month's dance releases.",
                    ),
                onToggleSong = {},
            )
        }
}
