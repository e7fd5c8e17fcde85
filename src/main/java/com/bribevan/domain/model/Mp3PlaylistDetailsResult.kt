package com.bribevan.domain.model

/** A load of a playlist's details: loaded, offline, or a server error with its message. */
sealed interface Mp3PlaylistDetailsResult {
    data class Loaded(val details: PlaylistWithItems) : Mp3PlaylistDetailsResult
    data object Offline : Mp3PlaylistDetailsResult
    data class Error(val message: String?) : Mp3PlaylistDetailsResult
}
