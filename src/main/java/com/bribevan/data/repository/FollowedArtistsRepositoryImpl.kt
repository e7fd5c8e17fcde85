/*
 * Keeps a local database of followed artists in step with the server. Follow and unfollow call the
 * API first, and change the database and start a background refresh only when the server reports
 * success. Single-artist changes run inside mutationLock.withLock, keyed by ARTIST and the artist
 * name. The bulk follow takes no lock. The stream reads from the DAO and starts a refresh whenever
 * it is collected, so the server list is later written back into the stored rows. Recommendations
 * and catalog search go straight to the API and return null on failure.
 */
package com.bribevan.data.repository

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.network.NetworkResult
import com.bribevan.core.network.describe
import com.bribevan.data.db.dao.ArtistDao
import com.bribevan.data.db.entity.toDb
import com.bribevan.data.db.entity.toDomain
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.utils.time.TimeProvider
import com.bribevan.utils.time.nowAsIsoOffsetDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

private const val TAG = "FollowedArtistsRepositoryImpl"

class FollowedArtistsRepositoryImpl(
    private val artistDao: ArtistDao,
    private val api: BribeVanAPI,
    private val appScope: CoroutineScope,
    private val timeProvider: TimeProvider,
    private val mutationLock: LibraryItemMutationLock
) : FollowedArtistsRepository {
    /**
     * Returns true only when the server body says success. A network failure is logged as a
     * warning and yields false without touching the database.
     */
    override suspend fun followArtist(artist: FollowedArtist): Boolean = mutationLock.withLock(PinnableItemType.ARTIST, artist.name) {
        val success = when (val result = api.followArtist(artist.name)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> {
                // One iterator is shared by both logging calls. If no accepting sink is found,
                // nothing is logged.
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "FollowedArtistsRepositoryImpl"
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "FollowedArtistsRepositoryImpl",
                        "Follow artist request failed: ${result.describe()}", null
                    )
                }
                false
            }
        }
        if (success) {
            // Keeps an existing followedAt and stamps the current time only when it is null.
            val withDate = artist.copy(
                followedAt = artist.followedAt ?: timeProvider.nowAsIsoOffsetDateTime()
            )
            // Writes the row at once, so the database stream shows the follow without waiting for
            // refreshFollowedArtists. That refresh runs in appScope, and this call returns before
            // it finishes.
            artistDao.insertOrReplace(listOf(withDate.toDb()))
            refreshFollowedArtists()
        }
        success
    }

    override suspend fun unfollowArtist(artist: FollowedArtist): Boolean = mutationLock.withLock(PinnableItemType.ARTIST, artist.name) {
        val success = when (val result = api.unfollowArtist(artist.name)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> {
                val iterator = LogSinks.sinks.iterator()
                val sink = Log.firstAcceptingSink(
                    iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "FollowedArtistsRepositoryImpl"
                )
                if (sink != null) {
                    Log.sendToSinks(
                        sink, iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "FollowedArtistsRepositoryImpl",
                        "Unfollow artist request failed: ${result.describe()}", null
                    )
                }
                false
            }
        }
        if (success) {
            // Deletes by id, while the lock and the API call use the artist name.
            artistDao.delete(artist.id)
            refreshFollowedArtists()
        }
        success
    }

    /**
     * Bulk follow by names takes no lock, makes no local insert and logs no failure. The database
     * changes only through the refresh.
     */
    override suspend fun followArtists(artists: List<String>): Boolean {
        val success = when (val result = api.followArtists(artists)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> false
        }
        if (success) {
            refreshFollowedArtists()
        }
        return success
    }

    /**
     * Every collection starts a refresh and then maps each database emission to domain objects.
     * The first emission can be the stored rows from before the server result lands.
     */
    override fun getFollowedArtistsStream(): Flow<List<FollowedArtist>> =
        artistDao.loadArtistsStream()
            .onStart { refreshFollowedArtists() }
            .map { dbArtists -> dbArtists.map { it.toDomain() } }

    /**
     * The id parameter is passed to getArtistByName. The result is true when any row comes back.
     */
    override suspend fun isArtistFollowed(id: String): Boolean =
        artistDao.getArtistByName(id) != null

    /**
     * Launches in appScope, so it can be called from non-suspending code and returns immediately.
     * On failure the result is dropped and the stored rows stay as they were.
     */
    override fun refreshFollowedArtists() {
        appScope.launch {
            when (val result = api.getFollowedArtists()) {
                is NetworkResult.Success -> {
                    // Hands the full server list to deleteIfNotInOrInsert in one call.
                    artistDao.deleteIfNotInOrInsert(result.data.map { it.toDb() })
                }
                is NetworkResult.Failure -> Unit
            }
        }
    }

    override suspend fun searchArtists(query: String): List<FollowedArtist> =
        artistDao.searchByName(query).map { it.toDomain() }

    /**
     * Null on failure lets callers tell a failed request from an empty list.
     */
    override suspend fun getRecommendedArtists(): List<FollowedArtist>? =
        when (val result = api.getRecommendedArtists()) {
            is NetworkResult.Success -> result.data.map { artist ->
                FollowedArtist(artist.id, artist.name, artist.photo, artist.thumbnail, artist.shareLink)
            }
            is NetworkResult.Failure -> null
        }

    /**
     * artist.photo fills both the photo and thumbnail positions, unlike getRecommendedArtists.
     */
    override suspend fun searchCatalogArtists(query: String): List<FollowedArtist>? =
        when (val result = api.searchArtists(query)) {
            is NetworkResult.Success -> result.data.artists.map { artist ->
                FollowedArtist(artist.id, artist.name, artist.photo, artist.photo, artist.shareLink)
            }
            is NetworkResult.Failure -> null
        }
}
