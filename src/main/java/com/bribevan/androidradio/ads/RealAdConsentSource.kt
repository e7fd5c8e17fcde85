/*
 * Exposes whether UMP consent information currently allows ad requests, as a StateFlow. The value
 * is read at construction and changes only when refresh() reads canRequestAds again, so callers
 * must call refresh after consent changes.
 */
package com.bribevan.androidradio.ads

import android.content.Context
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * [AdConsentSource] backed by the UMP SDK's [com.google.android.ump.ConsentInformation].
 */
class RealAdConsentSource(context: Context) : AdConsentSource {
    private val consentInformation = UserMessagingPlatform.getConsentInformation(context)

    private val _canRequestAds = MutableStateFlow(consentInformation.canRequestAds())
    override val canRequestAds: StateFlow<Boolean> = _canRequestAds.asStateFlow()

    override fun refresh() {
        _canRequestAds.value = consentInformation.canRequestAds()
    }
}
