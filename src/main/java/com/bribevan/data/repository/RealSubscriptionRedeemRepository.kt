package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.SubscriptionRedeemResult
import com.bribevan.domain.repository.SubscriptionRedeemRepository
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.model.SubscriptionRedeemResponse
import com.bribevan.data.service.model.toDomain

/**
 * Both methods turn any network failure into null, so a non-null result only comes from a
 * successful response.
 */
class RealSubscriptionRedeemRepository(
    private val bribeVanAPI: BribeVanAPI,
) : SubscriptionRedeemRepository {
    override suspend fun getEligibility(): SubscriptionRedeemResult? =
        bribeVanAPI.subscriptionRedeemEligibility().toDomainOrNull()

    override suspend fun redeem(code: String): SubscriptionRedeemResult? =
        bribeVanAPI.subscriptionRedeem(code).toDomainOrNull()
}

internal fun NetworkResult<SubscriptionRedeemResponse>.toDomainOrNull(): SubscriptionRedeemResult? =
    when (this) {
        is NetworkResult.Success -> data.toDomain()
        is NetworkResult.Failure -> null
    }
