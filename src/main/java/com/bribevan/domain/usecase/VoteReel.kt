package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.VoteRepository

/**
 * Votes on a reel through the repository; logs failures and returns [VoteResult.Failed].
 */
class VoteReel(private val voteRepository: VoteRepository) {
    suspend operator fun invoke(id: String): VoteResult =
        runCatching { voteRepository.voteReel(id) }
            .getOrElse { e ->
                Logger.e("Failed to vote on reel ID =`$id`", e)
                VoteResult.Failed(id)
            }
}
