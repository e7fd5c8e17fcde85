/*
 * Fetches the user profile on a background coroutine and copies its fields into the global
 * preferences. Callers get no result and no signal when it finishes, and nothing is written when
 * no profile comes back.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.CachedGender
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshUser(
    private val appScope: CoroutineScope,
    private val userAccountRepository: UserAccountRepository,
    private val preferences: GlobalPreferencesRepository,
) {
    operator fun invoke(
        stats: Int? = null,
        username: String? = null,
    ) {
        appScope.launch {
            userAccountRepository.getUserProfile(stats, username)?.let { profile: UserProfile ->
                preferences.profileName = profile.name
                preferences.userEmail = profile.email
                preferences.username = profile.username
                preferences.bio = profile.bio
                // Falls back to the default photo when the profile has none.
                preferences.userProfileImage = profile.photo ?: profile.defaultPhoto
                preferences.birthday = profile.birthdayAsLocalDate
                // Gender is cached only when both gender and its value are present; otherwise the
                // stored gender is overwritten with null.
                preferences.gender =
                    profile.gender?.let { gender ->
                        profile.genderValue?.let { gv -> CachedGender(gender, gv) }
                    }
            }
        }
    }
}
