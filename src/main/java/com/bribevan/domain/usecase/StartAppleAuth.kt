/*
 * Begins an Apple sign-in with PKCE. It generates a fresh state and code verifier, then sends the
 * device id, the state and the verifier's challenge to the repository. The state and verifier are
 * stored only when the start succeeds, and the repository's result is returned unchanged.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.auth.Pkce
import com.bribevan.domain.model.AppleAuthStartResult
import com.bribevan.domain.model.PendingAppleAuth
import com.bribevan.domain.repository.AppleAuthAttemptStore
import com.bribevan.domain.repository.AppleAuthRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository

class StartAppleAuth(
    private val repository: AppleAuthRepository,
    private val store: AppleAuthAttemptStore,
    private val pref: GlobalPreferencesRepository,
    private val pkce: Pkce = Pkce(),
) {
    suspend operator fun invoke(): AppleAuthStartResult {
        // Invalidate prior attempt
        store.clear()

        val state = pkce.generateState()
        val verifier = pkce.generateVerifier()
        val deviceId = pref.deviceId

        val challenge = pkce.challenge(verifier)
        val start = repository.startAuth(
            deviceId = deviceId,
            state = state,
            codeChallenge = challenge,
        )

        // The earlier attempt was cleared first, so a Failed start leaves no pending attempt
        // stored.
        when (start) {
            is AppleAuthStartResult.Started -> {
                store.save(PendingAppleAuth(state = state, codeVerifier = verifier))
            }
            is AppleAuthStartResult.Failed -> Unit
        }

        return start
    }
}
