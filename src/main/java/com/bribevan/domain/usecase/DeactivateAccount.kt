/*
 * Asks the account repository to deactivate this device's account, using the device id and the
 * device token stored in preferences.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository

class DeactivateAccount(
    private val userAccountRepository: UserAccountRepository,
    private val pref: GlobalPreferencesRepository
) {

    suspend operator fun invoke(): SuccessOrErrorResult {
        val deviceToken = pref.deviceToken
        // With no saved token, no request is sent and an error without a message is returned.
        if (deviceToken == null) {
            return SuccessOrErrorResult.Error(null)
        }

        return userAccountRepository.deactivateAccount(pref.deviceId, deviceToken)
    }
}
