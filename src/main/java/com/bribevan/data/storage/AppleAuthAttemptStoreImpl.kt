/*
 * Persists one pending Apple auth attempt (its state and code verifier) in private
 * SharedPreferences. save overwrites both keys, consumeIfStateMatches returns the pair once and
 * then wipes it, and clear drops it. All four methods synchronize on the instance, so a
 * check-and-clear cannot interleave with a save.
 */
package com.bribevan.data.storage

import android.content.Context
import androidx.core.content.edit
import com.bribevan.domain.model.PendingAppleAuth
import com.bribevan.domain.repository.AppleAuthAttemptStore

internal class AppleAuthAttemptStoreImpl(
    context: Context
): AppleAuthAttemptStore {

    private val preferences = context.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE,
    )

    @Synchronized
    override fun save(attempt: PendingAppleAuth) {
        preferences.edit {
            putString(KEY_STATE, attempt.state)
            putString(KEY_CODE_VERIFIER, attempt.codeVerifier)
        }
    }

    @Synchronized
    override fun consumeIfStateMatches(state: String): PendingAppleAuth? {
        val savedState = preferences.getString(KEY_STATE, null)
        val codeVerifier = preferences.getString(KEY_CODE_VERIFIER, null)

        // A mismatched state or a missing verifier returns null and leaves the stored attempt in
        // place.
        if (savedState != state || codeVerifier == null) {
            return null
        }

        // Clearing before returning makes the attempt single-use, so a repeat call with the same
        // state gets null.
        clear()
        return PendingAppleAuth(state = savedState, codeVerifier = codeVerifier)
    }

    @Synchronized
    override fun hasPending(): Boolean {
        return preferences.contains(KEY_STATE) && preferences.contains(KEY_CODE_VERIFIER)
    }

    @Synchronized
    override fun clear() {
        preferences.edit {
            // This is the Editor's clear, which empties the whole preferences file; it does not
            // call this class's clear again.
            clear()
        }
    }

    private companion object {
        const val PREFERENCES_NAME = "apple_auth_attempt"
        const val KEY_STATE = "state"
        const val KEY_CODE_VERIFIER = "code_verifier"
    }
}
