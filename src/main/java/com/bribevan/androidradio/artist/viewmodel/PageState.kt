/*
 * Covers the three states of an artist page: loading, failed, or loaded with its data.
 */
package com.bribevan.androidradio.artist.viewmodel

internal sealed interface PageState {
    data object Loading : PageState

    data object Error : PageState

    data class Loaded(
        val page: LoadedArtistPage,
    ) : PageState
}
