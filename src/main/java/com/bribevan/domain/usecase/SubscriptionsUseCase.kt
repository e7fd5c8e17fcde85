/*
 * Wraps the subscriptions repository for managing and validating in-app purchases.
 * manageSubscription passes straight through. validateIAP asks the repository to check a purchase
 * and treats a null reply as a network failure, which it logs as an error and reports as false.
 * Otherwise it returns the repository's success flag.
 */
package com.bribevan.domain.usecase

import com.bribevan.core.logging.firstAcceptingSink
import com.bribevan.core.logging.sendToSinks
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.model.ManageSubscriptionDetails
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.SubscriptionsRepository

private const val TAG = "SubscriptionsUseCase"

class SubscriptionsUseCase(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val preferencesRepository: GlobalPreferencesRepository,
) {

    suspend fun manageSubscription(): ManageSubscriptionDetails? = subscriptionsRepository.manageSubscription()

    suspend fun validateIAP(purchaseToken: String?, productId: String?, orderId: String?, newPurchase: Boolean): Boolean {
        val result = subscriptionsRepository.validateIAP(purchaseToken, productId, orderId, newPurchase)
        // Network failure when validating purchase
        if (result == null) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                sendToSinks(
                    sink, iterator, destination, priority, TAG,
                    "Network failure validating IAP", null,
                )
            }
            // Callers cannot tell a network failure from a rejected purchase, because both come
            // back as false.
            return false
        }
        // The subscription is stored only for a new purchase that succeeded and carries a
        // subscription. A validation with newPurchase false never overwrites the stored one, even
        // when it succeeds.
        if (newPurchase && result.success && result.subscription != null) {
            // User just purchased a subscription
            preferencesRepository.setUsersSubscription(result.subscription)
        }
        return result.success
    }
}
