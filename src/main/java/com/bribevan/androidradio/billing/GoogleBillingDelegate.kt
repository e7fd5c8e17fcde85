/*
 * Connects to the Play Billing client for the lifetime of the process, loads subscription product
 * details and owned purchases, and starts purchase flows. initialize registers the delegate as a
 * process lifecycle observer; its onCreate builds the client and connects, retrying up to three
 * times. A successful connection queries product details and then owned subscriptions. Details are
 * published on productIdToDetails keyed by product id, and launchBillingFlow reads them to start a
 * purchase. Both client purchase updates and restored purchases pass through processPurchases,
 * which validates purchased items through the subscriptions use case; only new purchases report an
 * outcome on billingFlowResult.
 */
package com.bribevan.androidradio.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.bribevan.androidradio.billing.utils.bestOfferToken
import com.bribevan.androidradio.common.extensions.launchSafe
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.usecase.SubscriptionsUseCase
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Wraps the callback-based connection in a suspend call that resumes with the setup result, or
 * with null if the service disconnects first. The isActive checks stop a later callback from
 * resuming the continuation a second time, which would throw.
 */
suspend fun BillingClient.connectSuspend(): BillingResult? =
    suspendCancellableCoroutine { continuation ->
        startConnection(
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    if (continuation.isActive) continuation.resume(result, null)
                }

                override fun onBillingServiceDisconnected() {
                    // Writes the same warning the private log helper would, under the delegate's
                    // tag, because that helper is not reachable from this top-level function.
                    val priority = LogPriority.Warn
                    val destination = LogDestination.LocalAndRemote
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, destination, priority, "GoogleBillingDelegate")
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
 * Formats a purchase state for logs. Any value outside the three known states is shown in
 * brackets, so 7 gives "Unknown PurchaseState: [7]".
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
 * Formats a billing response code for logs. Codes not listed fall through to the bracketed form,
 * so 99 gives "Unknown error code [99]."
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
 * Builds flow parameters for exactly one product with the given offer token. The list always holds
 * a single entry.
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

/**
 * onCreate hands this instance to the client as its purchase listener, so every purchase flow
 * result arrives in onPurchasesUpdated.
 */
class GoogleBillingDelegate(
    private val app: Application,
    private val pref: PreferenceSettingsManager,
    private val appScope: CoroutineScope,
    private val subscriptionsUseCase: SubscriptionsUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: MainCoroutineDispatcher,
) : DefaultLifecycleObserver, PurchasesUpdatedListener {

    /**
     * Null before onCreate and after onDestroy closes a ready client. Every read goes through
     * billingClient, which throws IllegalArgumentException while this is null.
     */
    private var _billingClient: BillingClient? = null
    private val billingClient: BillingClient
        get() = requireNotNull(_billingClient) { "Attempting to access BillingClient when null" }

    /**
     * Counts consecutive failed connection attempts; retryFailedConnection raises it and resets
     * it.
     */
    private var retryCount = 0

    /**
     * Null until a query returns at least one product. Each successful query replaces the whole
     * map, and a query that returns an empty list sets it back to null.
     */
    private val _productIdToDetails =
        MutableStateFlow<Map<String, ProductDetails>?>(null) // productId to ProductDetails
    val productIdToDetails: Flow<Map<String, ProductDetails>?> = _productIdToDetails

    /**
     * Has no replay or buffer. emit suspends until the current collectors take the value, and a
     * value emitted while nothing collects is dropped.
     */
    private val _billingFlowResult = MutableSharedFlow<BillingFlowResult>()
    val billingFlowResult: Flow<BillingFlowResult> = _billingFlowResult

    fun initialize() {
        // The observer is registered before the collector starts, so the lifecycle can deliver
        // onCreate, which builds the client that isConnected reads.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appScope.launchSafe {
            // Each distinct change to the offer settings re-queries details on main; immediate
            // skips the redispatch when already on the main thread. Before connecting,
            // queryProductDetails returns without doing anything, so the first real query comes
            // from startConnection.
            pref.subscriptionOffersFlow.distinctUntilChanged().collect {
                withContext(mainDispatcher.immediate) { queryProductDetails() }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Pending one-time purchases are enabled on the client. Pending purchases are later
        // skipped by the PURCHASED filter in processPurchases.
        _billingClient = BillingClient
            .newBuilder(app.applicationContext)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .setListener(this@GoogleBillingDelegate)
            .build()
        startConnection()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The connection is ended and the client dropped only while it reports ready.
        billingClient.apply {
            if (isReady) {
                log(LogPriority.Debug, LogDestination.Local) { "Closing connection..." }
                endConnection()
                _billingClient = null
            }
        }
    }

    /**
     * This and the next three overrides only call the default implementations.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        val responseCode = billingResult.responseCode
        log(LogPriority.Info, LogDestination.LocalAndRemote) {
            "onPurchasesUpdated - ${responseCode.responseCodeMsg()}"
        }
        // OK emits Processing and then validates the returned purchases as new. USER_CANCELED
        // emits Cancelled. Every other code, for example ITEM_ALREADY_OWNED, emits Error.
        when (responseCode) {
            BillingResponseCode.OK -> {
                // The listener callback cannot suspend, so each emit runs in its own coroutine on
                // appScope.
                appScope.launchSafe {
                    _billingFlowResult.emit(BillingFlowResult.Processing)
                }
                processPurchases(purchases, isNewPurchase = true)
            }

            BillingResponseCode.USER_CANCELED -> {
                appScope.launchSafe {
                    _billingFlowResult.emit(BillingFlowResult.Cancelled)
                }
            }

            else -> {
                appScope.launchSafe {
                    _billingFlowResult.emit(BillingFlowResult.Error)
                }
            }
        }
    }

    private fun startConnection() {
        if (isConnected()) {
            log(LogPriority.Debug, LogDestination.Local) { "Billing Client is already connected." }
            return
        }
        appScope.launchSafe {
            var billingResult: BillingResult? = null
            try {
                billingResult = billingClient.connectSuspend()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that cancelling appScope ends the attempt instead of
                // being logged and retried.
                throw e
            } catch (e: Exception) {
                log(LogPriority.Warn, LogDestination.LocalAndRemote, e) { "Billing connection attempt threw" }
            }
            log(LogPriority.Info, LogDestination.LocalAndRemote) {
                "Connection result returned. [${billingResult?.let { it.responseCode.responseCodeMsg() }}]"
            }
            // A null result, from a disconnect or a thrown exception, triggers a retry. OK with
            // subscription support queries details and then purchases. Any other code ends here
            // with only the log line.
            if (billingResult == null) {
                retryFailedConnection()
            } else if (billingResult.responseCode == BillingResponseCode.OK && isSubscriptionsSupported()) {
                queryProductDetails()
                queryPurchases()
            }
        }
    }

    private fun retryFailedConnection() {
        // With MAX_RETRIES = 3, the first failure sets retryCount to 1 and reconnects, and so on
        // up to 3. The fourth failure finds 3 < 3 false, resets the count to 0 and gives up, so
        // there are four attempts in total.
        if (retryCount < MAX_RETRIES) {
            retryCount++
            log(LogPriority.Warn, LogDestination.LocalAndRemote) {
                "Failed to connect to Billing Service. Retrying attempt=$retryCount"
            }
            startConnection()
            return
        }
        retryCount = 0
        log(LogPriority.Error, LogDestination.LocalAndRemote) {
            "Retried 3 times to create connection. Aborting."
        }
    }

    private fun isConnected(): Boolean = billingClient.isReady

    private fun queryProductDetails() {
        if (!isConnected()) {
            return
        }
        // Only offers whose show flag is set are requested, each as a SUBS product.
        val productList = (pref.subscriptionOffers).filter { it.show }.map { subscriptionOffer ->
            QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionOffer.id)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        if (productList.isNotEmpty()) {
            val params =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()

            // Runs the suspending queryProductDetails extension on ioDispatcher, off the caller's
            // thread.
            appScope.launchSafe(ioDispatcher) {
                val result = billingClient.queryProductDetails(params)
                val responseCode = result.billingResult.responseCode
                if (responseCode == BillingResponseCode.OK) {
                    log(LogPriority.Debug, LogDestination.Local) {
                        "queryProductDetails() - ${responseCode.responseCodeMsg()}"
                    }
                    val productDetailsList = result.productDetailsList
                    log(LogPriority.Debug, LogDestination.Local) {
                        "query returned product list: [${
                            productDetailsList?.joinToString {
                                it.productId
                            }
                        }]"
                    }
                    // Two returned products, "monthly" and "yearly", give a two-entry map keyed by
                    // those ids. An empty or null list gives null, and launchBillingFlow then
                    // fails for every id.
                    _productIdToDetails.value =
                        productDetailsList?.takeIf { it.isNotEmpty() }?.associateBy {
                            it.productId
                        }
                } else {
                    log(LogPriority.Warn, LogDestination.LocalAndRemote) {
                        "queryProductDetails() - ${responseCode.responseCodeMsg()}"
                    }
                }
            }
        } else {
            // With no offers shown, no query runs and the previous map is kept.
            log(LogPriority.Warn, LogDestination.LocalAndRemote) {
                "The filtered product list is empty. Subscription Offer Size in Pref: ${pref.subscriptionOffers.size}"
            }
        }
    }

    private fun isSubscriptionsSupported(): Boolean {
        // isFeatureSupported answers synchronously, so this check can run straight after
        // connecting.
        val isOk =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK
        log(LogPriority.Debug, LogDestination.Local) { "isSubscriptionsSupported() = $isOk" }
        return isOk
    }

    private fun queryPurchases() {
        if (!isConnected()) {
            return
        }
        // Only SUBS purchases are requested here; one-time products are not queried.
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, purchaseList ->
            log(LogPriority.Debug, LogDestination.Local) {
                "queryPurchasesAsync() - [${billingResult.responseCode.responseCodeMsg()}]"
            }
            // Results are processed regardless of the response code and marked as not new. They
            // are validated but emit nothing on billingFlowResult.
            processPurchases(purchaseList, isNewPurchase = false)
        }
    }

    private fun processPurchases(purchases: MutableList<Purchase>?, isNewPurchase: Boolean) {
        log(LogPriority.Debug, LogDestination.Local) {
            "processPurchases isNewPurchase:$isNewPurchase numOfPurchases=${purchases?.size}"
        }

        if (!purchases.isNullOrEmpty()) {
            purchases.forEach { purchase ->
                log(LogPriority.Debug, LogDestination.Local) {
                    "Process Purchase: products=[${purchase.products.joinToString()}] acknowledged=${purchase.isAcknowledged} state=${purchase.purchaseState.purchaseStateMsg()}"
                }
            }
            // Only PURCHASED items with at least one product id are validated, so PENDING
            // purchases are skipped.
            purchases.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.isNotEmpty()
            }.forEach { purchase ->
                appScope.launch {
                    // Passes the token, the first product id and the order id. requireNotNull
                    // throws IllegalArgumentException inside this coroutine when the order id is
                    // null.
                    val subscriptionDetailsModel = subscriptionsUseCase.validateIAP(
                        purchase.purchaseToken,
                        purchase.products.first(),
                        requireNotNull(purchase.orderId),
                        isNewPurchase
                    )
                    log(LogPriority.Info, LogDestination.LocalAndRemote) {
                        "IAP validation productId=${purchase.products.first()} newPurchase=$isNewPurchase success=$subscriptionDetailsModel"
                    }
                    // Only purchases from a live flow report Success or Error. Restored purchases
                    // from queryPurchases stay silent.
                    if (isNewPurchase) {
                        appScope.launch {
                            _billingFlowResult.emit(
                                if (subscriptionDetailsModel) {
                                    BillingFlowResult.Success
                                } else {
                                    BillingFlowResult.Error
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the client accepted the launch; the purchase outcome arrives later
     * through onPurchasesUpdated. Returns false when disconnected, when the id has no cached
     * details, or when there is no offer token.
     */
    fun launchBillingFlow(
        activity: Activity,
        productId: String,
    ): Boolean {
        log(LogPriority.Info, LogDestination.LocalAndRemote) { "launchBillingFlow for productId=$productId" }
        if (!isConnected()) {
            return false
        }
        // The lookup needs an earlier successful queryProductDetails; until then the map is null
        // and this yields null.
        val productDetails = _productIdToDetails.value?.get(productId)
        if (productDetails == null) {
            Log.recordNonFatal(TAG, IllegalStateException("No productDetails found for $productId"))
            return false
        }
        // The return inside let leaves the function, so the run block runs only when
        // bestOfferToken is null.
        productDetails.bestOfferToken?.let { offerToken ->
            val productDetailsParamsList =
                billingFlowParamsBuilder(productDetails = productDetails, offerToken = offerToken)
            val result = billingClient.launchBillingFlow(
                activity,
                productDetailsParamsList
            )
            val text = "launchBillingFlow - result: ${result.responseCode.responseCodeMsg()}"
            val isSuccess = result.responseCode == BillingResponseCode.OK
            if (isSuccess) {
                log(LogPriority.Debug, LogDestination.Local) { text }
            } else {
                log(LogPriority.Warn, LogDestination.LocalAndRemote) { text }
            }
            return isSuccess
        } ?: run {
            Log.recordNonFatal(TAG, IllegalStateException("No offerToken found for $productId"))
            return false
        }
    }

    // Builds the message only when some sink accepts the priority and destination.
    private inline fun log(
        priority: LogPriority,
        destination: LogDestination,
        throwable: Throwable? = null,
        message: () -> String,
    ) {
        val iterator = LogSinks.sinks.iterator()
        // The iterator is passed on to sendToSinks, together with the first accepting sink, after
        // firstAcceptingSink has advanced it.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
        Log.sendToSinks(sink, iterator, destination, priority, TAG, message(), throwable)
    }

    companion object {
        /**
         * Limits retries after the first failed attempt, so there are up to four connection
         * attempts.
         */
        private const val MAX_RETRIES = 3
        /**
         * Tag used for log lines and for non-fatal reports from launchBillingFlow.
         */
        const val TAG = "GoogleBillingDelegate"
    }
}
