package com.bribevan.domain.usecase

import com.bribevan.domain.model.LibraryItem
import com.bribevan.domain.repository.ReelRepository

class GetReel(
    private val reelRepository: ReelRepository,
) {
    /**
     * Null when the reel cannot be loaded.
     */
    suspend operator fun invoke(reelId: String): LibraryItem.Reel? =
        reelRepository.getReel(reelId)
}
