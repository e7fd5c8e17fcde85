package com.bribevan.domain.repository

import com.bribevan.domain.model.PendingAppleAuth

/**
 * Stores an in-flight Apple Sign In authentication attempt for the duration of the OAuth redirect.
 */
interface AppleAuthAttemptStore {
    /** Persists the current OAuth attempt values. */
    fun save(attempt: PendingAppleAuth)

    /** Returns the stored attempt only when the redirected state matches and removes it if valid. */
    fun consumeIfStateMatches(state: String): PendingAppleAuth?

    /** Clears any in-flight OAuth attempt values. */
    fun clear()

    /** Indicates whether a pending Apple OAuth attempt exists. */
    fun hasPending(): Boolean
}
