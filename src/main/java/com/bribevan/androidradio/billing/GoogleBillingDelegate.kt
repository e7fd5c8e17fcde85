package com.bribevan.androidradio.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase.PurchaseState
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the client reports setup finished or a disconnect. Returns the setup result, or
 * null if the service disconnects first. No cancellation handler is registered, so cancelling the
 * coroutine leaves the connection attempt running.
 */
suspend fun BillingClient.connectSuspend(): BillingResult? =
    suspendCancellableCoroutine { continuation ->
        startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // Either callback can arrive after the other has resumed or after
                    // cancellation. The isActive check avoids a second resume, which would throw.
                    if (continuation.isActive) continuation.resume(result, null)
                }

                override fun onBillingServiceDisconnected() {
                    val priority = LogPriority.Warn
                    val destination = LogDestination.LocalAndRemote
                    // The same iterator is handed to both logging calls, so it is created once
                    // here.
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, destination, priority, "GoogleBillingDelegate")
                    // Nothing is logged when no sink accepts this destination and priority.
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            destination,
                            priority,
                            "GoogleBillingDelegate",
                            "onBillingServiceDisconnected...",
                            null,
                        )
                    }
                    // A disconnect before setup finished resumes with no result
                    if (continuation.isActive) continuation.resume(null, null)
                }
            },
        )
    }

/**
 * Turns a Purchase.PurchaseState value into a log label. Unrecognised values keep their raw number
 * in the text.
 */
fun Int.purchaseStateMsg(): String {
    return when (this) {
        PurchaseState.UNSPECIFIED_STATE -> "PurchaseState: Unspecified State"
        PurchaseState.PURCHASED -> "PurchaseState: Purchased"
        PurchaseState.PENDING -> "PurchaseState: Pending"
        else -> "Unknown PurchaseState: [$this]"
    }
}

/**
 * Turns a BillingResponseCode into a readable message. Any code not listed gives a generic message
 * containing the raw value.
 */
fun Int.responseCodeMsg(): String {
    return when (this) {
        BillingResponseCode.SERVICE_UNAVAILABLE -> "Attempt to connect to Google Play Service timed out or the billing service is unavailable."
        BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Requested feature is not supported."
        BillingResponseCode.SERVICE_DISCONNECTED -> "Play Store service is disconnected."
        BillingResponseCode.NETWORK_ERROR -> "No Network connection to Billing Service."
        BillingResponseCode.OK -> "Success."
        BillingResponseCode.USER_CANCELED -> "User canceled the purchase"
        BillingResponseCode.DEVELOPER_ERROR -> "Developer Error."
        BillingResponseCode.ERROR -> "Fatal Error."
        BillingResponseCode.ITEM_ALREADY_OWNED -> "The user already owns this item."
        BillingResponseCode.ITEM_NOT_OWNED -> "Item is not owned by user."
        BillingResponseCode.ITEM_UNAVAILABLE -> "The item is unavailable for purchase."
        BillingResponseCode.BILLING_UNAVAILABLE -> "Billing API is unavailable for this type."
        else -> "Unknown error code [$this]."
    }
}

/**
 * Builds launch params for exactly one product. The offer token picks which of that product's
 * offers is bought.
 */
fun billingFlowParamsBuilder(
    productDetails: ProductDetails,
    offerToken: String,
): BillingFlowParams {
    val productDetailsParamsList = listOf(
        BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build(),
    )

    return BillingFlowParams
        .newBuilder()
        .setProductDetailsParamsList(productDetailsParamsList)
        .build()
}
