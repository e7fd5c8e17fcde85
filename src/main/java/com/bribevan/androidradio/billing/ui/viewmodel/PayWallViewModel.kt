/*
 * Combines the offers stored in preferences with the store's product details into the cards the
 * paywall shows. `options` emits again whenever either source changes. Purchases are started and
 * reported through the billing delegate. After a purchase, `refreshSubscription()` asks for fresh
 * subscription details, and `hasPremium` then reads the flag kept in preferences.
 * `sendSuccessEvent()` records a purchase under the paywall's source.
 */
package com.bribevan.androidradio.billing.ui.viewmodel

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.billing.BillingFlowResult
import com.bribevan.androidradio.billing.GoogleBillingDelegate
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.model.SubscriptionOption
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.domain.model.SubscriptionDestination
import com.bribevan.domain.usecase.RefreshSubscriptionDetails
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The paywall of one [source]: the server's subscription offers, bought through the store that
 * [billingDelegate] talks to. Premium comes only from the server's answer after a validated purchase.
 */
class PayWallViewModel(
    private val source: PaywallSource,
    private val billingDelegate: GoogleBillingDelegate,
    private val pref: PreferenceSettingsManager,
    private val refreshSubscriptionDetails: RefreshSubscriptionDetails,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {

    /** Offers marked to show; a product the store describes with an intro offer shows its intro texts. */
    val options: Flow<ImmutableList<SubscriptionOption>> =
        combine(pref.subscriptionOffersFlow, billingDelegate.productIdToDetails) { offers, details ->
            offers.filter { it.show }.map { offer ->
                val eligibleForIntro = details?.get(offer.id)?.subscriptionOfferDetails
                    ?.any { it.offerId != null } == true
                // `eligibleForIntro` is true only when the details map is present, holds this
                // offer's id, and lists at least one offer with a non-null `offerId`. Before the
                // store answers, `details` is null, so every card shows its regular texts.
                val variant = offer.variant(eligibleForIntro)
                SubscriptionOption(
                    providerProductId = offer.id,
                    title = variant.title,
                    subtitle = variant.subtitle,
                    footnote = variant.footnote,
                    highlight = variant.highlight,
                    ctaText = variant.ctaText,
                    accentColorHex = offer.accentColorHex,
                )
            }.toImmutableList()
        }

    /**
     * The purchase outcome arrives here after `launchBillingFlow()` returns, not as that call's
     * return value.
     */
    val billingFlowResult: Flow<BillingFlowResult> = billingDelegate.billingFlowResult

    val subscriptionHeaderImage: String
        get() = pref.subscriptionHeaderImage.orEmpty()

    /**
     * A destination whose link is empty counts as none: this returns null.
     */
    val subscriptionDestination: SubscriptionDestination?
        get() = pref.subscriptionDestination.takeIf { it.link.isNotEmpty() }

    /**
     * Reads the flag's current value at each access. The property itself does not notify when the
     * value changes.
     */
    val hasPremium: Boolean
        get() = pref.hasRJPremium.value

    /**
     * The returned `Boolean` is the delegate's answer for starting the flow. The result of the
     * purchase comes later on `billingFlowResult`.
     */
    fun launchBillingFlow(activity: Activity, productId: String): Boolean =
        billingDelegate.launchBillingFlow(activity, productId)

    fun refreshSubscription() {
        refreshSubscriptionDetails()
    }

    fun sendSuccessEvent() {
        // The screen name carries `source.name`, so purchases are counted separately per paywall
        // source.
        analyticsManager.trackScreen("Subscription purchased: ${source.name}")
    }
}
