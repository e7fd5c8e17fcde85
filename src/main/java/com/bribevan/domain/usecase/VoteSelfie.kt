package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.VoteRepository

/**
 * Votes on a selfie through the repository; logs failures and returns [VoteResult.Failed].
 */
class VoteSelfie(private val voteRepository: VoteRepository) {
    suspend operator fun invoke(id: String): VoteResult {
        // Any throwable from the repository becomes a logged Failed result, so callers never see
        // the exception.
        return runCatching { voteRepository.voteSelfie(id) }
            .getOrElse { e ->
                Logger.e("Failed to vote on ID =`$id`", e)
                // Failed carries the requested id.
                VoteResult.Failed(id)
            }
    }
}
