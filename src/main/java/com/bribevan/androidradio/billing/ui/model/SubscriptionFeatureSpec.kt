/*
 * Holds a drawable resource and two string resources that describe one subscription feature.
 */
package com.bribevan.androidradio.billing.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

internal data class SubscriptionFeatureSpec(
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    @StringRes val desc: Int,
)
