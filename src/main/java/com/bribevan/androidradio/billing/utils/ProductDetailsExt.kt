package com.bribevan.androidradio.billing.utils

import com.android.billingclient.api.ProductDetails

/**
 * The token of the product's cheapest subscription offer (first pricing phase), or null when the
 * store lists no offer for it.
 */
val ProductDetails.bestOfferToken: String?
    get() = subscriptionOfferDetails
        ?.minByOrNull { offer ->
            offer.pricingPhases.pricingPhaseList.firstOrNull()?.priceAmountMicros ?: Long.MAX_VALUE
        }
        ?.offerToken
