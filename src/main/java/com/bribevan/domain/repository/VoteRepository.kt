/*
 * Declares one suspending vote call per media kind, each taking the item's id and returning a
 * VoteResult.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.VoteResult

/** Likes (votes) on media items. */
interface VoteRepository {
    suspend fun voteMp3(id: String): VoteResult
    suspend fun votePodcast(id: String): VoteResult
    suspend fun voteVideo(id: String): VoteResult
    suspend fun voteReel(id: String): VoteResult
    suspend fun voteSelfie(id: String): VoteResult
}
