/*
 * Turns the premium-status flow into the home app bar's premium button config.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.HomePremiumButtonConfig
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

class GetHomeAppBarPremiumConfig(
    private val pref: GlobalPreferencesRepository,
) {
    /**
     * Emits null while the user has premium, or else the stored button config, which is read again
     * each time the status changes.
     */
    operator fun invoke(): Flow<HomePremiumButtonConfig?> =
        pref.hasRJPremium.mapLatest { hasPremium ->
            if (hasPremium) null else pref.homePremiumButton
        }
}
