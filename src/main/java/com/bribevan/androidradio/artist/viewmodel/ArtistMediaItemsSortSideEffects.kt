/*
 * The one event emitted when a new artist search sort option is set.
 */
package com.bribevan.androidradio.artist.viewmodel

sealed interface ArtistMediaItemsSortSideEffects {
    data class OnNewOptionSet(val sort: com.bribevan.domain.model.ArtistSearchSort) : ArtistMediaItemsSortSideEffects
}
