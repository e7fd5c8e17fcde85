/*
 * Updates the account birthday and mirrors it into global preferences, skipping the remote call
 * when the stored date already matches.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import java.time.LocalDate

class UpdateBirthday(
    private val userAccountRepository: UserAccountRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(birthday: LocalDate): SuccessOrErrorResult {
        if (pref.birthday == birthday) return SuccessOrErrorResult.Success

        val result = userAccountRepository.updateBirthday(birthday)
        // The date is cached only on success, so a retry after an error still reaches the account.
        if (result is SuccessOrErrorResult.Success) {
            pref.birthday = birthday
        }
        return result
    }
}
