/*
 * Exchanges an e-mail and password, sent with the stored device id, for a login response. It maps
 * each of the repository's three responses onto an AuthenticateResult.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LoginRepository

/**
 * Logs in with e-mail and password on this device; a successful login persists the session.
 */
class AuthenticateAccount(
    private val loginRepository: LoginRepository,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(email: String, password: String): AuthenticateResult =
        when (val response = loginRepository.login(email, password, pref.deviceId)) {
            is LoginResponse.Success -> {
                // Only a successful login stores the session; refused or failed attempts store
                // nothing, and their server message is passed on unchanged.
                persistSession(email, response.userId, response.deviceToken)
                AuthenticateResult.Success
            }
            is LoginResponse.InvalidCredentials -> AuthenticateResult.InvalidCredentials(response.msg)
            is LoginResponse.Error -> AuthenticateResult.Failed(response.msg)
        }
}
