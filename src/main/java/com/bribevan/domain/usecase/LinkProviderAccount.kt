/*
 * Verifies a link code with the repository for the chosen sign-in provider, sending the stored
 * device id, and turns the repository's login response into a link result. On success it saves the
 * email, user id and device token as the session before reporting success. Wrong codes and other
 * errors pass through the server message without saving anything.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.AuthProvider
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.AppleAuthRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.GoogleAuthRepository
import com.bribevan.domain.repository.ProviderAccountRepository

class LinkProviderAccount(
    private val googleRepository: GoogleAuthRepository,
    private val appleRepository: AppleAuthRepository,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(
        provider: AuthProvider,
        email: String,
        code: String,
    ): LinkProviderAccountResult {
        val repository = repositoryFor(provider)
        return when (val response = repository.verifyLinkCode(email, code, pref.deviceId)) {
            is LoginResponse.Success -> {
                // Runs before Success is returned, so a caller that sees Success knows the session
                // was saved.
                persistSession(email, response.userId, response.deviceToken)
                LinkProviderAccountResult.Success
            }
            is LoginResponse.InvalidCredentials -> LinkProviderAccountResult.InvalidCode(response.msg)
            is LoginResponse.Error -> LinkProviderAccountResult.Failed(response.msg)
        }
    }

    private fun repositoryFor(provider: AuthProvider): ProviderAccountRepository =
        when (provider) {
            AuthProvider.Google -> googleRepository
            AuthProvider.Apple -> appleRepository
        }
}
