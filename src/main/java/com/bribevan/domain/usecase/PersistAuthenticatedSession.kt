/*
 * Records the account info of a newly authenticated session. It then refreshes the analytics
 * identity, the subscription details and the user, in that order, with each step awaited before
 * the next begins.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.repository.AnalyticsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository

class PersistAuthenticatedSession(
    private val analyticsManager: AnalyticsRepository,
    private val pref: GlobalPreferencesRepository,
    private val refreshSubscriptionDetails: RefreshSubscriptionDetails,
    private val refreshUser: RefreshUser
) {

    suspend operator fun invoke(
        email: String?,
        userId: String?,
        deviceToken: String?
    ) {
        // Null arguments are passed through unchanged to the preferences store.
        pref.updateAccountInfo(email, userId, deviceToken)
        analyticsManager.refreshUserIdentity()
        refreshSubscriptionDetails()
        refreshUser()
    }
}
