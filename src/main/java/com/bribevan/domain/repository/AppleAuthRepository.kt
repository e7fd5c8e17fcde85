package com.bribevan.domain.repository

import com.bribevan.domain.model.AppleAuthStartResult
import com.bribevan.domain.model.AppleAuthenticateResult

/**
 * Repository for authenticating users with Apple Sign In.
 *
 * Handles the initiation of Apple Sign In OAuth flow and authentication with the backend.
 */
interface AppleAuthRepository : ProviderAccountRepository {

    /**
     * Initiates the Apple Sign In authentication process.
     *
     * @param deviceId Unique device identifier
     * @param state Random state string used for OAuth CSRF protection
     * @param codeChallenge PKCE code challenge derived from the verifier
     * @return [AppleAuthStartResult] for starting the Apple Sign In flow
     */
    suspend fun startAuth(deviceId: String, state: String, codeChallenge: String): AppleAuthStartResult

    /**
     * Completes the Apple Sign In authentication flow using the OAuth authorization code.
     *
     * @param code Authorization code received from Apple via OAuth redirect
     * @param state OAuth state parameter for CSRF validation
     * @param deviceId Unique device identifier
     * @param codeVerifier PKCE code verifier used to complete the code exchange
     * @return [AppleAuthenticateResult] with the authentication outcome
     */
    suspend fun authenticate(code: String, state: String, deviceId: String, codeVerifier: String): AppleAuthenticateResult
}
