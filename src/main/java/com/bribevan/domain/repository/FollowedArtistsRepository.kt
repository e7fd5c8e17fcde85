/*
 * Declares follow and unfollow calls that answer Boolean, a Flow of the followed artists, and
 * artist search and recommendations.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.FollowedArtist
import kotlinx.coroutines.flow.Flow

/** The artists the user follows, kept locally and synced with the server. */
interface FollowedArtistsRepository {
    suspend fun followArtist(artist: FollowedArtist): Boolean
    suspend fun unfollowArtist(artist: FollowedArtist): Boolean
    /**
     * Takes artist ids as Strings, while followArtist takes a whole FollowedArtist.
     */
    suspend fun followArtists(artists: List<String>): Boolean
    fun getFollowedArtistsStream(): Flow<List<FollowedArtist>>
    suspend fun isArtistFollowed(id: String): Boolean
    /**
     * Neither suspends nor returns a value, so a caller gets no result from it directly.
     */
    fun refreshFollowedArtists()
    suspend fun searchArtists(query: String): List<FollowedArtist>
    suspend fun getRecommendedArtists(): List<FollowedArtist>?
    suspend fun searchCatalogArtists(query: String): List<FollowedArtist>?
}
