/*
 * Exposes observable ad-request permission and a way to re-evaluate it.
 */
package com.bribevan.androidradio.ads

import kotlinx.coroutines.flow.StateFlow

interface AdConsentSource {
    val canRequestAds: StateFlow<Boolean>
    fun refresh()
}
