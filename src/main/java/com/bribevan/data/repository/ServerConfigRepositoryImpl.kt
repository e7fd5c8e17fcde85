package com.bribevan.data.repository

import com.bribevan.domain.repository.ServerConfigRepository
import com.bribevan.domain.usecase.RefreshSubscriptionDetails

/**
 * The server's settings for this user (subscription, limits, ads), from check_subscription, stored
 * in the preferences by [RefreshSubscriptionDetails].
 */
internal class ServerConfigRepositoryImpl(
    private val refreshSubscriptionDetails: RefreshSubscriptionDetails,
) : ServerConfigRepository {

    override suspend fun refreshConfig() = refreshSubscriptionDetails()
}
