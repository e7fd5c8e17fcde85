/*
 * Requests one page of the reel feed for an anchor reel and a cursor, and returns the repository's
 * page or null.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.ReelFeedPage
import com.bribevan.domain.repository.ReelRepository

class GetReelFeed(
    private val reelRepository: ReelRepository,
) {
    suspend operator fun invoke(anchorId: String, cursor: String): ReelFeedPage? =
        reelRepository.getReelFeed(anchorId = anchorId, cursor = cursor)
}
