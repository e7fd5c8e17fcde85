/*
 * Finishes account signup through the Google or Apple repository picked by the provider, sending
 * the device id from preferences with the request. On success the session is stored before Success
 * is returned. Both failure kinds of LoginResponse become the same Failed result and keep only
 * their message.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.AuthProvider
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.AppleAuthRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.GoogleAuthRepository
import com.bribevan.domain.repository.ProviderAccountRepository
import java.time.LocalDate

class CompleteProviderSignup(
    private val googleRepository: GoogleAuthRepository,
    private val appleRepository: AppleAuthRepository,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository
) {

    suspend operator fun invoke(
        provider: AuthProvider,
        email: String?,
        name: String?,
        username: String?,
        birthday: LocalDate?,
        gender: Int
    ): CompleteProviderSignupResult {
        return when (val response =
            repositoryFor(provider).completeSignup(
                deviceId = pref.deviceId,
                name = name,
                username = username,
                birthday = birthday,
                gender = gender
            )) {
            is LoginResponse.Success -> {
                // The session is saved before Success is returned, so a caller sees success only
                // after the user id and device token are stored. The email comes from the caller,
                // not from the response.
                persistSession(
                    email = email,
                    userId = response.userId,
                    deviceToken = response.deviceToken
                )

                CompleteProviderSignupResult.Success
            }

            is LoginResponse.InvalidCredentials -> {
                CompleteProviderSignupResult.Failed(response.msg)
            }

            is LoginResponse.Error -> {
                CompleteProviderSignupResult.Failed(response.msg)
            }
        }
    }

    /**
     * The when has no else branch, so each AuthProvider case maps to its own repository. Both
     * repositories are used through the shared ProviderAccountRepository type.
     */
    private fun repositoryFor(provider: AuthProvider): ProviderAccountRepository = when (provider) {
        AuthProvider.Google -> googleRepository
        AuthProvider.Apple -> appleRepository
    }
}
