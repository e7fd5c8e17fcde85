/*
 * Mirrors followed podcast shows from the server into a local DAO. Follow and unfollow only call
 * the API and, on reported success, start a background refresh. They never write the database
 * directly, so the stream changes only when that refresh finishes. The stream reads from the DAO
 * and starts a refresh whenever it is collected. No lock is taken and failures are not logged.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.db.dao.FollowedPodcastShowsDao
import com.bribevan.data.db.entity.toDomain
import com.bribevan.data.db.entity.toDb
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.FollowedPodcastShow
import com.bribevan.domain.repository.FollowedPodcastShowsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class FollowedPodcastShowsRepositoryImpl(
    private val api: BribeVanAPI,
    private val appScope: CoroutineScope,
    private val local: FollowedPodcastShowsDao
) : FollowedPodcastShowsRepository {

    /**
     * Returns true only when the request succeeds and the body says success. Otherwise it returns
     * false and nothing local changes.
     */
    override suspend fun followShow(showId: String): Boolean {
        val success = when (val result = api.followShow(showId)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> false
        }
        if (success) {
            refreshFollowedShows()
        }
        return success
    }

    override suspend fun unfollowShow(showId: String): Boolean {
        val success = when (val result = api.unfollowShow(showId)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> false
        }
        if (success) {
            refreshFollowedShows()
        }
        return success
    }

    /**
     * This is a getter, so each access builds a new Flow, and every collector triggers its own
     * refresh.
     */
    override val followedShowsStream: Flow<List<FollowedPodcastShow>> get() {
        return local
            // Observe the shows stored in the local database
            .loadShowsStream()
            .onStart {
                // Ask for a new set from the server
                // The result is written into the database
                refreshFollowedShows()
            }
            .map { shows -> shows.map { it.toDomain() } }
    }

    /**
     * Launches in appScope and returns at once. On failure the stored shows stay as they are.
     */
    private fun refreshFollowedShows() {
        appScope.launch {
            when (val result = api.getFollowedPodcastShows()) {
                is NetworkResult.Success -> local.deleteIfNotInOrInsert(result.data.map { it.toDb() })
                is NetworkResult.Failure -> Unit
            }
        }
    }
}
