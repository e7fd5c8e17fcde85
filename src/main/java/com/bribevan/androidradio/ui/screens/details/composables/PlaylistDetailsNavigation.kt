/*
 * Closed set of navigation events: a paywall, or add-to-playlist carrying a media id.
 */
package com.bribevan.androidradio.ui.screens.details.composables

internal sealed interface PlaylistDetailsNavigation {
    data object Paywall : PlaylistDetailsNavigation
    data class AddToPlaylist(val mediaId: String) : PlaylistDetailsNavigation
}
