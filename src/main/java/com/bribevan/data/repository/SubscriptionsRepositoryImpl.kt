/*
 * Wraps three subscription endpoints and maps their responses into domain models. Each method
 * makes one suspend API call and returns null on any network failure, so callers only see success
 * or null and never a failure reason. validateIAP builds a purchase body before its call; the
 * other two send no input.
 */
package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.InAppPurchaseBody
import com.bribevan.data.service.model.toDomain
import com.bribevan.domain.model.ManageSubscriptionDetails
import com.bribevan.domain.model.SubscriptionResult
import com.bribevan.domain.model.UserSubscriptionDetails
import com.bribevan.domain.repository.SubscriptionsRepository

internal class SubscriptionsRepositoryImpl(
    private val service: BribeVanAPI,
) : SubscriptionsRepository {

    /**
     * All three identifiers may be null and are passed into the body as given.
     */
    override suspend fun validateIAP(
        purchaseToken: String?,
        productId: String?,
        orderId: String?,
        newPurchase: Boolean
    ): SubscriptionResult? {
        // newPurchase true sends purchase = 1; false sends null rather than 0.
        val body = InAppPurchaseBody(
            token = purchaseToken,
            productId = productId,
            orderId = orderId,
            purchase = if (newPurchase) 1 else null
        )
        return when (val result = service.validateIAP(body)) {
            is NetworkResult.Success -> {
                // Only the success flag and the subscription are taken from the response; any
                // other response fields are dropped.
                result.data.run { SubscriptionResult(success, subscription) }
            }

            is NetworkResult.Failure -> null
        }
    }

    override suspend fun getUsersSubscriptionDetails(): UserSubscriptionDetails? {
        return when (val result = service.checkUserSubscription()) {
            is NetworkResult.Success -> {
                // Apart from the three orEmpty defaults and the two message renames, fields are
                // copied with the same name and value, for example skipsLimit to skipsLimit.
                result.data.run {
                    // Several fields are renamed here. For example, skipsMessage becomes
                    // skipsReachLimitMessage; a missing subscription or message becomes "".
                    UserSubscriptionDetails(
                        subscription = subscription.orEmpty(),
                        lastIr = lastIr,
                        allowSync = allowSync,
                        allowSyncNewItems = allowSyncNewItems,
                        allowLyrics = allowLyrics,
                        skipsLimit = skipsLimit,
                        skipsTimeLimitSecs = skipsTimeLimitSecs,
                        skipsReachLimitMessage = skipsMessage.orEmpty(),
                        lyricsLimit = lyricsLimit,
                        lyricsLimitWindowSecs = lyricsLimitWindowSecs,
                        lyricsReachLimitMessage = lyricsMessage.orEmpty(),
                        displayAds = displayAds,
                        audioAds = audioAds,
                        allowSelectPlay = allowSelectPlay,
                        selectPlayTimeLimitSecs = selectPlayTimeLimitSecs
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
