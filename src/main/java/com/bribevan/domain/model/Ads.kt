/*
 * Holds ad settings; both flags default to false and the five other fields to null.
 */
package com.bribevan.domain.model

data class Ads(
    val adsOnNav: Boolean = false,
    val interstitialSeconds: Int? = null,
    val interstitialId: String? = null,
    val bannerId: String? = null,
    val appOpenId: String? = null,
    val appOpen: Boolean = false,
    val appOpenSeconds: Int? = null,
)
