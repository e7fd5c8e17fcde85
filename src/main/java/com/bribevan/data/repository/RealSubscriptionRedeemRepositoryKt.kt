@file:JvmName("RealSubscriptionRedeemRepositoryKt")

package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.model.SubscriptionRedeemResponse
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.SubscriptionRedeemResult

internal fun NetworkResult<SubscriptionRedeemResponse>.toDomainOrNull(): SubscriptionRedeemResult? =
    when (this) {
        is NetworkResult.Success -> data.toDomain()
        is NetworkResult.Failure -> null
    }
