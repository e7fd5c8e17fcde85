/*
 * Groups four caller-supplied lambdas: one receives a selected MediaItemUI.Mp3, while the other
 * three take no arguments.
 */
package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.ui.model.MediaItemUI

/**
 * Data class equality compares lambda references, so two instances built from fresh lambdas are
 * unequal.
 */
data class AddSongToPlaylistCallbacks(
    val onItemSelected: (MediaItemUI.Mp3) -> Unit,
    val onSuggestedSongsClicked: () -> Unit,
    val onRecentlyPlayedClicked: () -> Unit,
    val onMySongsClicked: () -> Unit,
)
