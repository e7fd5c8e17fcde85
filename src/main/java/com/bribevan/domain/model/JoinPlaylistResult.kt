/*
 * Playlist join outcome: the joined playlist's id, type and subtype, or a FailureReason.
 */
package com.bribevan.domain.model

sealed interface JoinPlaylistResult {
    data class Success(val playlistId: String, val type: String, val subtype: String) : JoinPlaylistResult
    data class Error(val reason: FailureReason) : JoinPlaylistResult
}
