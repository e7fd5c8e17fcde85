/*
 * Checks the password form locally, then sends it with the stored device id and token. On success
 * it stores the server's new device token, and every outcome maps to one UpdatePasswordResult.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.PasswordUpdateResult
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.UserAccountRepository

/**
 * Sets a first password ([PasswordUpdateMode.Set]) or changes the current one. The server answers
 * with a new device token, which replaces the stored one.
 */
class UpdatePassword(
    private val userAccountRepository: UserAccountRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(
        mode: PasswordUpdateMode,
        newPassword: String,
        confirmNewPassword: String,
    ): UpdatePasswordResult {
        // Only Change mode carries a current password; in Set mode this is null and is sent as
        // null.
        val currentPassword = (mode as? PasswordUpdateMode.Change)?.currentPassword
        // An empty current password counts as missing only in Change mode, because a null one from
        // Set mode fails the == true test.
        if (newPassword.isEmpty() || confirmNewPassword.isEmpty() || currentPassword?.isEmpty() == true) {
            return UpdatePasswordResult.MissingFields
        }
        val deviceToken = pref.deviceToken
        // Checked before the request, so without a stored token the server is never called.
        if (deviceToken.isNullOrEmpty()) return UpdatePasswordResult.NoDeviceTokenFound
        return when (
            val result = userAccountRepository.updatePassword(
                currentPassword = currentPassword,
                newPassword = newPassword,
                confirmNewPassword = confirmNewPassword,
                deviceId = pref.deviceId,
                deviceToken = deviceToken,
            )
        ) {
            is PasswordUpdateResult.Success -> {
                // The new token is stored first, and the legacy password is cleared only after the
                // server has accepted the change.
                pref.updateDeviceToken(result.deviceToken)
                pref.clearLegacyPassword()
                UpdatePasswordResult.Success
            }
            is PasswordUpdateResult.Failed -> UpdatePasswordResult.Failed(result.msg)
            // A response the repository could not read is reported separately from a refusal that
            // carries a message.
            PasswordUpdateResult.MalformedResponse -> UpdatePasswordResult.UnexpectedResponse
        }
    }
}
