package com.bribevan.domain.repository

import com.bribevan.domain.model.GoogleAuthStartResult
import com.bribevan.domain.model.GoogleAuthenticateResult

/**
 * Repository for authenticating users with Google Sign In.
 *
 * Handles the initiation of Google Sign In flow and authentication with the backend.
 */
interface GoogleAuthRepository : ProviderAccountRepository {

    /**
     * Initiates the Google Sign In authentication process.
     *
     * @return [GoogleAuthStartResult] for starting the Google Sign In flow
     */
    suspend fun startAuth(): GoogleAuthStartResult

    /**
     * Completes the Google Sign In authentication flow using the ID token.
     *
     * @param state Authentication state parameter
     * @param idToken ID token received from Google
     * @param deviceId Unique device identifier
     * @return [GoogleAuthenticateResult] with the authentication outcome
     */
    suspend fun authenticate(state: String, idToken: String, deviceId: String): GoogleAuthenticateResult
}
