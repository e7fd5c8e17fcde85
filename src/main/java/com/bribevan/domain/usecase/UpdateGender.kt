/*
 * Saves the gender to the account and caches its name and value in preferences. It returns Success
 * at once when nothing changed.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.CachedGender
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository

class UpdateGender(
    private val userAccountRepository: UserAccountRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(gender: String, value: Int): SuccessOrErrorResult {
        // Only the numeric value is compared, so a new name with the same value is never sent. A
        // null cached gender never matches.
        if (pref.gender?.value == value) {
            return SuccessOrErrorResult.Success
        }
        val result = userAccountRepository.updateGender(gender, value)
        if (result is SuccessOrErrorResult.Success) {
            pref.gender = CachedGender(
                name = gender,
                value = value,
            )
        }
        return result
    }
}
