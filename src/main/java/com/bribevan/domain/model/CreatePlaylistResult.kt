/*
 * Models three outcomes of creating a playlist; both non-failure variants carry the new playlist's
 * id, differing in whether it can be opened.
 */
package com.bribevan.domain.model

sealed interface CreatePlaylistResult {
    data object Failure : CreatePlaylistResult

    data class CreatedButUnavailable(
        val playlistId: String,
    ) : CreatePlaylistResult

    data class ReadyToOpen(
        val playlistId: String,
    ) : CreatePlaylistResult
}
