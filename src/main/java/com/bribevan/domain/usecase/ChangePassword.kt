package com.bribevan.domain.usecase

import com.bribevan.domain.Logger
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LoginRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository

/**
 * Changes the password via [UserAccountRepository], then re-issues a `device_token` via
 * [LoginRepository] using the new password.
 *
 * If the re-login fails, the account info is cleared with
 * [GlobalPreferencesRepository.clearAccountInfo] and
 * [ChangePasswordResult.SuccessReloginRequired] is returned.
 *
 * Empty fields are rejected with [ChangePasswordResult.MissingFields] before any call is made.
 */
class ChangePassword(
    private val userAccountRepository: UserAccountRepository,
    private val loginRepository: LoginRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(
        oldPassword: String,
        newPassword: String,
        confirmNewPassword: String,
    ): ChangePasswordResult {
        // Only empty strings are rejected; whitespace-only input passes. Whether the new password
        // matches its confirmation is not checked here; all three go to the repository.
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirmNewPassword.isEmpty()) {
            return ChangePasswordResult.MissingFields
        }
        return when (val change =
            userAccountRepository.changePassword(oldPassword, newPassword, confirmNewPassword)
        ) {
            is SuccessOrErrorResult.Error -> ChangePasswordResult.Failed(change.msg)
            // The re-login uses the new password because the repository has already accepted the
            // change.
            SuccessOrErrorResult.Success -> reissueDeviceToken(newPassword)
        }
    }

    private suspend fun reissueDeviceToken(newPassword: String): ChangePasswordResult {
        // Without a stored e-mail no re-login is possible: clear the legacy password and
        // report success.
        val email = pref.userEmail
        if (email.isNullOrEmpty()) {
            Logger.w("device_token re-issue skipped: userEmail is null after password change")
            pref.clearLegacyPassword()
            return ChangePasswordResult.Success
        }
        return when (val login = loginRepository.login(email, newPassword, pref.deviceId)) {
            is LoginResponse.Success -> {
                // Account info is stored before the legacy password is cleared, so an exception
                // during the update leaves the legacy password in place.
                pref.updateAccountInfo(email, login.userId, login.deviceToken)
                pref.clearLegacyPassword()
                ChangePasswordResult.Success
            }
            // Re-login failed: clear the account info and ask the user to log in again.
            is LoginResponse.InvalidCredentials,
            is LoginResponse.Error -> {
                Logger.w("device_token re-issue failed after password change: $login")
                pref.clearAccountInfo()
                ChangePasswordResult.SuccessReloginRequired
            }
        }
    }
}
