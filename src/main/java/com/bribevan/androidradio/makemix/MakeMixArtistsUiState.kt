/*
 * Snapshot the artist picker renders: the current query, the artist rows and the done-button
 * label.
 */
package com.bribevan.androidradio.makemix

import com.bribevan.androidradio.mymusic.RecommendedArtistItem

import kotlinx.collections.immutable.ImmutableList

data class MakeMixArtistsUiState(
    val searchTerm: String,
    val artists: ImmutableList<RecommendedArtistItem>,
    val buttonText: String,
)
