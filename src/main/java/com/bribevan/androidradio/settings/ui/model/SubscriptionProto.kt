/*
 * Serializable subscription record pairing a show flag and accent color string with intro and
 * regular variant texts.
 */
package com.bribevan.androidradio.settings.ui.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionProto(
    val id: String,
    val show: Boolean,
    val accentColorHex: String,
    val intro: SubscriptionVariantProto,
    val regular: SubscriptionVariantProto
)
