/*
 * Validates in-app purchases and loads the user's subscription limits and the manage-subscription
 * page; all three results are nullable.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.ManageSubscriptionDetails
import com.bribevan.domain.model.SubscriptionResult
import com.bribevan.domain.model.UserSubscriptionDetails

interface SubscriptionsRepository {
    /**
     * newPurchase is a flag sent along with the purchase's token, product id and order id, any of
     * which may be null.
     */
    suspend fun validateIAP(
        purchaseToken: String?,
        productId: String?,
        orderId: String?,
        newPurchase: Boolean,
    ): SubscriptionResult?

    suspend fun getUsersSubscriptionDetails(): UserSubscriptionDetails?
    suspend fun manageSubscription(): ManageSubscriptionDetails?
}
