package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.InAppPurchaseBody
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.ManageSubscriptionDetails
import com.bribevan.domain.model.SubscriptionResult
import com.bribevan.domain.model.UserSubscriptionDetails
import com.bribevan.domain.repository.SubscriptionsRepository

/**
 * Every network failure becomes null, so a null result cannot say why a call failed.
 */
internal class SubscriptionsRepositoryImpl(
    private val service: BribeVanAPI,
) : SubscriptionsRepository {

    override suspend fun validateIAP(
        purchaseToken: String,
        productId: String,
        orderId: String,
        newPurchase: Boolean
    ): SubscriptionResult? {
        val body = InAppPurchaseBody(
            purchaseToken = purchaseToken,
            productId = productId,
            orderId = orderId,
            newPurchase = if (newPurchase) 1 else null
        )
        return when (val result = service.validateIAP(body)) {
            is NetworkResult.Success -> {
                // Keeps only success and subscription from the response. Other fields are dropped.
                result.data.run { SubscriptionResult(success, subscription) }
            }

            is NetworkResult.Failure -> null
        }
    }

    override suspend fun getUsersSubscriptionDetails(): UserSubscriptionDetails? {
        return when (val result = service.checkUserSubscription()) {
            is NetworkResult.Success -> {
                result.data.run {
                    // Several fields are renamed here. For example, skipsMessage becomes
                    // skipMessage, and selectPlayTimeLimitSecs becomes selectPlayLimitWindowSec.
                    UserSubscriptionDetails(
                        subscriptionType = subscription,
                        lastIr = lastIr,
                        allowSync = allowSync,
                        allowSyncNewItems = allowSyncNewItems,
                        allowLyrics = allowLyrics,
                        skipsLimit = skipsLimit,
                        skipsTimeLimitSecs = skipsTimeLimitSecs,
                        skipMessage = skipsMessage,
                        lyricsLimit = lyricsLimit,
                        lyricsLimitWindowSec = lyricsLimitWindowSecs,
                        lyricsMessage = lyricsMessage,
                        displayAds = displayAds,
                        audioAds = audioAds,
                        allowSelectPlay = allowSelectPlay,
                        selectPlayLimitWindowSec = selectPlayTimeLimitSecs
                    )
                }
            }

            is NetworkResult.Failure -> null
        }
    }

    override suspend fun manageSubscription(): ManageSubscriptionDetails? {
        return when (val result = service.subscriptionManage()) {
            is NetworkResult.Success -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }
}
