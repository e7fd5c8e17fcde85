package com.bribevan.domain.model

/** Outcome of resuming the stored session with the server. */
sealed interface SessionResumeResult {
    /** The session is valid; [deviceToken] replaces the stored token. */
    data class Success(val userId: String, val deviceToken: String) : SessionResumeResult

    /** No session, or the server refused the token: the user must log in. */
    data object Unauthenticated : SessionResumeResult

    /** The server could not be reached; the stored session is kept for a retry. */
    data object NetworkError : SessionResumeResult

    /** A token was stored but cannot be read now; the stored session is kept. */
    data object StoredTokenUnavailable : SessionResumeResult
}
