/*
 * Checks whether the user may redeem a code and redeems one; both results are nullable.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.SubscriptionRedeemResult

interface SubscriptionRedeemRepository {
    suspend fun getEligibility(): SubscriptionRedeemResult?
    suspend fun redeem(code: String): SubscriptionRedeemResult?
}
