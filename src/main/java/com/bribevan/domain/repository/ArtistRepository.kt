/*
 * Suspending contract to fetch nullable artist page data and toggle suggest-less flag.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.ArtistPageData

interface ArtistRepository {
    suspend fun getArtist(name: String): ArtistPageData?
    suspend fun toggleSuggestLess(artistName: String, currentSuggestLess: Boolean): Boolean
}
