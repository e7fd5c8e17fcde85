package com.bribevan.domain.model

/**
 * Models the outcome of a playlist pinning operation.
 *
 * It can signal success or specific errors.
 */
sealed interface PinPlaylistResult {

    /**
     * Indicates that the playlist was successfully pinned.
     */
    data object Success : PinPlaylistResult

    /**
     * Represents a failure during the pinning operation.
     */
    sealed interface Error : PinPlaylistResult{
        /**
         * A generic error.
         */
        data object General : Error

        /**
         * The error returned when the limit of pinned playlists has been reached.
         */
        data object PinLimitReached : Error
    }
}
