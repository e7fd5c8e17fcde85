/*
 * Card colours for subscription cards: CardDefaults values with only the container colour
 * overridden by a fixed colour.
 */
package com.bribevan.androidradio.billing.ui.composables

import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val subscriptionCardColors: CardColors
    @Composable
    get() =
        CardDefaults.cardColors(
            containerColor = FeatureBackgroundColor,
        )

private val FeatureBackgroundColor = Color(0xFF252525)
