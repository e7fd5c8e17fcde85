/*
 * Defines the three states an artist media list can be in; only Loaded carries items.
 */
package com.bribevan.androidradio.artist.viewmodel

sealed interface ListState {
    data object Loading : ListState
    data object Error : ListState

    data class Loaded(val items: List<ArtistMedia>, val downloadedOnly: Boolean) : ListState
}
