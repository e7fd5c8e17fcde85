/*
 * Checks an e-mailed login code against the stored device id and maps the login response to a
 * VerifyCodeResult. The session is persisted only on success.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LoginRepository

/** Logs in with the code e-mailed to [email]; a valid code persists the session. */
class VerifyLoginCode(
    private val loginRepository: LoginRepository,
    private val persistSession: PersistAuthenticatedSession,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(email: String, code: String): VerifyCodeResult =
        when (val response = loginRepository.verifyLoginCode(email, code, pref.deviceId)) {
            is LoginResponse.Success -> {
                // This is the same session step as a password login; here InvalidCredentials means
                // the code was refused and is reported as InvalidCode.
                persistSession(email, response.userId, response.deviceToken)
                VerifyCodeResult.Success
            }
            is LoginResponse.InvalidCredentials -> VerifyCodeResult.InvalidCode(response.msg)
            is LoginResponse.Error -> VerifyCodeResult.Failed(response.msg)
        }
}
