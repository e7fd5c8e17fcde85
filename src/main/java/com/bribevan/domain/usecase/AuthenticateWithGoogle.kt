/*
 * Sends the Google state, id token and device id to the repository, and persists a session from
 * LoggedIn results before returning; signup, link and failure results pass through unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.GoogleAuthenticateResult
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.GoogleAuthRepository

class AuthenticateWithGoogle(
    private val repository: GoogleAuthRepository,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(state: String, idToken: String): GoogleAuthenticateResult {
        // Because this when is exhaustive, any new result variant must be handled here.
        return when (val result = repository.authenticate(state, idToken, pref.deviceId)) {
            is GoogleAuthenticateResult.LoggedIn -> {
                persistSession(result.email, result.userId, result.deviceToken)
                result
            }
            is GoogleAuthenticateResult.SignupRequired,
            is GoogleAuthenticateResult.LinkRequired,
            is GoogleAuthenticateResult.Failed -> result
        }
    }
}
