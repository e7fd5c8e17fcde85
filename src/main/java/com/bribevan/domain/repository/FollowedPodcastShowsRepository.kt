/*
 * Exposes followed podcast shows as a list Flow, with suspending follow and unfollow calls
 * returning Boolean.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.FollowedPodcastShow
import kotlinx.coroutines.flow.Flow

interface FollowedPodcastShowsRepository {
    val followedShowsStream: Flow<List<FollowedPodcastShow>>
    suspend fun followShow(showId: String): Boolean
    suspend fun unfollowShow(showId: String): Boolean
}
