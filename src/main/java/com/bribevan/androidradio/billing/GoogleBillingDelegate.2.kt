package com.bribevan.androidradio.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class GoogleBillingDelegate private constructor(
    private val app: Application,
    private val pref: PreferenceSettingsManager,
    private val appScope: CoroutineScope,
    private val subscriptionsUseCase: SubscriptionsUseCase,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: MainCoroutineDispatcher,
) : DefaultLifecycleObserver, PurchasesUpdatedListener {

    private var _billingClient: BillingClient? = null
    /**
     * Throws IllegalArgumentException while _billingClient is null, which is before onCreate and
     * after a ready client is closed in onDestroy.
     */
    private val billingClient: BillingClient
        get() = requireNotNull(_billingClient) { "Attempting to access BillingClient when null" }

    /**
     * Reset only when retries are exhausted, never after a successful connection, so later
     * failures share the remaining budget.
     */
    private var retryCount = 0

    private val _productIdToDetails =
        MutableStateFlow<Map<String, ProductDetails>?>(null) // productId to ProductDetails
    /**
     * Null until the first successful query, and again after a query that returns no products.
     */
    val productIdToDetails: Flow<Map<String, ProductDetails>?> = _productIdToDetails

    /**
     * No replay or buffer: results emitted while nothing collects are dropped, and emit suspends
     * until current collectors take the value.
     */
    private val _billingFlowResult = MutableSharedFlow<BillingFlowResult>()
    val billingFlowResult: Flow<BillingFlowResult> = _billingFlowResult

    fun initialize() {
        // Observing the process lifecycle builds the client once in onCreate when the process
        // starts.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appScope.launchSafe {
            // distinctUntilChanged re-queries product details only when the offer list actually
            // changes.
            pref.subscriptionOffersFlow.distinctUntilChanged().collect {
                withContext(mainDispatcher.immediate) { queryProductDetails() }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        _billingClient = BillingClient
            .newBuilder(app.applicationContext)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .enableAutoServiceReconnection()
            .setListener(this@GoogleBillingDelegate)
            .build()
        startConnection()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A client that is not ready is neither closed nor cleared.
        billingClient.apply {
            if (isReady) {
                log(LogPriority.Debug, LogDestination.Local) { "Closing connection..." }
                endConnection()
                _billingClient = null
            }
        }
    }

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
            "onPurchasesUpdated - ${responseCodeMsg(responseCode)}"
        }
        when (responseCode) {
            BillingResponseCode.OK -> {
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
                // Cancellation is rethrown so a cancelled scope stops the attempt instead of
                // counting as a failed connection and retrying.
                throw e
            } catch (e: Exception) {
                log(LogPriority.Warn, LogDestination.LocalAndRemote, e) { "Billing connection attempt threw" }
            }
            log(LogPriority.Info, LogDestination.LocalAndRemote) {
                "Connection result returned. [${billingResult?.let { responseCodeMsg(it.responseCode) }}]"
            }
            // Only a thrown connection attempt leaves billingResult null and is retried; a
            // returned non-OK code is logged and not retried.
            if (billingResult == null) {
                retryFailedConnection()
            } else if (billingResult.responseCode == BillingResponseCode.OK && isSubscriptionsSupported()) {
                queryProductDetails()
                queryPurchases()
            }
        }
    }

    private fun retryFailedConnection() {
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

    /**
     * Reads through billingClient, so this throws, rather than returning false, before onCreate or
     * after the client has been cleared.
     */
    private fun isConnected(): Boolean = billingClient.isReady

    private fun queryProductDetails() {
        if (!isConnected()) {
            return
        }
        // Only offers marked show are queried, each as a subscription product.
        val productList = (pref.subscriptionOffers).filter { it.show }.map { subscriptionOffer ->
            QueryProductDetailsParams.Product.newBuilder().setProductId(subscriptionOffer.id)
                .setProductType(BillingClient.ProductType.SUBS).build()
        }
        if (productList.isNotEmpty()) {
            val params =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()

            appScope.launchSafe(ioDispatcher) {
                val result = billingClient.queryProductDetails(params)
                val responseCode = result.billingResult.responseCode
                if (responseCode == BillingResponseCode.OK) {
                    log(LogPriority.Debug, LogDestination.Local) {
                        "queryProductDetails() - ${responseCodeMsg(responseCode)}"
                    }
                    val productDetailsList = result.productDetailsList
                    log(LogPriority.Debug, LogDestination.Local) {
                        "query returned product list: [${
                            productDetailsList?.joinToString {
                                it.productId
                            }
                        }]"
                    }
                    // An empty or null list is stored as null, so launchBillingFlow treats every
                    // product as missing details.
                    _productIdToDetails.value =
                        productDetailsList?.takeIf { it.isNotEmpty() }?.associateBy {
                            it.productId
                        }
                } else {
                    log(LogPriority.Warn, LogDestination.LocalAndRemote) {
                        "queryProductDetails() - ${responseCodeMsg(responseCode)}"
                    }
                }
            }
        } else {
            log(LogPriority.Warn, LogDestination.LocalAndRemote) {
                "The filtered product list is empty. Subscription Offer Size in Pref: ${pref.subscriptionOffers.size}"
            }
        }
    }

    private fun isSubscriptionsSupported(): Boolean {
        val isOk =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingResponseCode.OK
        log(LogPriority.Debug, LogDestination.Local) { "isSubscriptionsSupported() = $isOk" }
        return isOk
    }

    private fun queryPurchases() {
        if (!isConnected()) {
            return
        }
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, purchaseList ->
            log(LogPriority.Debug, LogDestination.Local) {
                "queryPurchasesAsync() - [${responseCodeMsg(billingResult.responseCode)}]"
            }
            // Runs whatever the response code is; isNewPurchase = false keeps this from emitting
            // billing flow results.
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
                    "Process Purchase: products=[${purchase.products.joinToString()}] acknowledged=${purchase.isAcknowledged} state=${purchaseStateMsg(purchase.purchaseState)}"
                }
            }
            // Only purchased items with at least one product are validated, and only their first
            // product is sent. A purchase with a null orderId throws inside its coroutine.
            purchases.filter {
                it.purchaseState == Purchase.PurchaseState.PURCHASED && it.products.isNotEmpty()
            }.forEach { purchase ->
                appScope.launch {
                    val subscriptionDetailsModel = subscriptionsUseCase.validateIAP(
                        purchase.purchaseToken,
                        purchase.products.first(),
                        requireNotNull(purchase.orderId),
                        isNewPurchase
                    )
                    log(LogPriority.Info, LogDestination.LocalAndRemote) {
                        "IAP validation productId=${purchase.products.first()} newPurchase=$isNewPurchase success=$subscriptionDetailsModel"
                    }
                    // Only purchases from onPurchasesUpdated report Success or Error; purchases
                    // restored by queryPurchases are validated without emitting.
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

    fun launchBillingFlow(
        activity: Activity,
        productId: String,
    ): Boolean {
        // Returns true only when the purchase screen was launched; the purchase outcome arrives
        // later through onPurchasesUpdated.
        log(LogPriority.Info, LogDestination.LocalAndRemote) { "launchBillingFlow for productId=$productId" }
        if (!isConnected()) {
            return false
        }
        val productDetails = _productIdToDetails.value?.get(productId)
        if (productDetails == null) {
            Log.recordNonFatal(TAG, IllegalStateException("No productDetails found for $productId"))
            return false
        }
        // A product with no usable offer token cannot be bought and is reported as a non-fatal.
        productDetails.bestOfferToken?.let { offerToken ->
            val productDetailsParamsList =
                billingFlowParamsBuilder(productDetails = productDetails, offerToken = offerToken)
            val result = billingClient.launchBillingFlow(
                activity,
                productDetailsParamsList
            )
            val text = "launchBillingFlow - result: ${responseCodeMsg(result.responseCode)}"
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
        // message() is evaluated only after some sink has accepted this priority and destination.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
        Log.sendToSinks(sink, iterator, destination, priority, TAG, message(), throwable)
    }

    companion object {
        /**
         * Up to 3 retries after the first attempt, so a connection that keeps throwing is tried 4
         * times in total before giving up.
         */
        private const val MAX_RETRIES = 3
        const val TAG = "GoogleBillingDelegate"
    }
}
