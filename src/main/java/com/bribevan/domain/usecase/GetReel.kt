package com.bribevan.domain.usecase

import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.repository.ReelRepository

class GetReel(
    private val reelRepository: ReelRepository,
) {
    /**
     * The result is non-null, so the repository must return a reel or throw.
     */
    suspend operator fun invoke(reelId: String): LibraryItem.Reel =
        reelRepository.getReel(reelId)
}
