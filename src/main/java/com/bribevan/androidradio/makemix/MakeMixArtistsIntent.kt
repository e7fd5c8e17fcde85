/*
 * Actions from the artist screen: query text edits, artist taps and start.
 */
package com.bribevan.androidradio.makemix

sealed interface MakeMixArtistsIntent {
    data class QueryChanged(val query: String) : MakeMixArtistsIntent
    data class ArtistClicked(val artistId: String) : MakeMixArtistsIntent
    data object StartClicked : MakeMixArtistsIntent
}
