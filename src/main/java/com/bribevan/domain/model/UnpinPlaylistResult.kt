/*
 * Models an unpin outcome: success, or one error with no further detail.
 */
package com.bribevan.domain.model

sealed interface UnpinPlaylistResult {
    data object Success : UnpinPlaylistResult
    data object Error : UnpinPlaylistResult
}
