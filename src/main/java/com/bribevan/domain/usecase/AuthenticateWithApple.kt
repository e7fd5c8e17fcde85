/*
 * Completes an Apple sign-in: the returned state must match a pending stored attempt, whose code
 * verifier is then sent to the repository with the code and device id. A logged-in result is
 * persisted as a session before it is returned, and other results pass through unchanged. A
 * missing attempt is logged and fails without calling the repository.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.AppleAuthenticateResult
import com.bribevan.domain.repository.AppleAuthAttemptStore
import com.bribevan.domain.repository.AppleAuthRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository

private const val TAG = "AuthenticateWithApple"

class AuthenticateWithApple(
    private val repository: AppleAuthRepository,
    private val store: AppleAuthAttemptStore,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(code: String, state: String): AppleAuthenticateResult {
        val attempt = store.consumeIfStateMatches(state)
        if (attempt == null) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            // The sink lookup and the send share one iterator over LogSinks.sinks.
            val iterator = LogSinks.sinks.iterator()
            val sink = firstAcceptingSink(iterator, destination, priority, TAG)
            // When no sink is returned, the message is dropped, but the call still returns Failed.
            if (sink != null) {
                sendToSinks(
                    sink,
                    iterator,
                    destination,
                    priority,
                    TAG,
                    "apple_android_authenticate skipped: no pending attempt for this state",
                    null,
                )
            }
            return AppleAuthenticateResult.Failed(null)
        }
        return when (val result = repository.authenticate(code, state, pref.deviceId, attempt.codeVerifier)) {
            is AppleAuthenticateResult.LoggedIn -> {
                // The session is stored before LoggedIn is returned to the caller.
                persistSession(result.email, result.userId, result.deviceToken)
                result
            }
            is AppleAuthenticateResult.SignupRequired,
            is AppleAuthenticateResult.LinkRequired,
            is AppleAuthenticateResult.Failed -> result
        }
    }
}
