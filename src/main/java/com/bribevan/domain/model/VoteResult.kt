/*
 * Models a vote's outcome as either success with updated counts or failure, both keyed by id.
 */
package com.bribevan.domain.model

sealed class VoteResult {
    abstract val id: String

    data class Success(
        override val id: String,
        val liked: Boolean,
        val likes: String,
        val likesPretty: String,
        val plays: String
    ) : VoteResult()

    data class Failed(
        override val id: String,
    ) : VoteResult()
}
