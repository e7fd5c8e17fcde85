package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.CtaOverlayType
import com.bribevan.domain.repository.CtaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the call-to-action overlay of the server's app configuration. Until one arrives, and after
 * it has been shown, the overlay is [NO_OVERLAY] (type Unknown, which no screen shows).
 */
class RealCtaRepository(
    private val service: BribeVanAPI,
) : CtaRepository {
    private val _ctaOverlay = MutableStateFlow(NO_OVERLAY)
    override val ctaOverlay: StateFlow<CtaOverlay> = _ctaOverlay.asStateFlow()

    override fun setCtas(ctaOverlay: CtaOverlay?) {
        _ctaOverlay.value = ctaOverlay ?: NO_OVERLAY
    }

    override fun overlayShown() {
        _ctaOverlay.value = NO_OVERLAY
    }

    /** True when the server took the close, so the home feed it changed is fetched again. */
    override suspend fun onCloseCtaFeedRequested(type: String, id: String?, link: String?, actionKey: String?): Boolean {
        val metadata = buildMap {
            put("type", type)
            id?.let { put("id", it) }
            link?.let { put("link", it) }
            actionKey?.let { put("action_key", it) }
        }
        return when (val result = service.closeCtaFeed(metadata)) {
            is NetworkResult.Success -> result.data.success
            is NetworkResult.Failure -> false
        }
    }

    private companion object {
        val NO_OVERLAY = CtaOverlay(
            backgroundColorHex = null, title = "", description = "", photoUrl = null, photoWidthInDp = null,
            isPhotoRound = false, cancelText = null, cancelBackgroundColorHex = null, cancelTextColorHex = null,
            acceptText = null, acceptBackgroundColorHex = null, acceptTextColorHex = null,
            actionInfo = CtaActionInfo(type = ""), isFarsi = false, type = CtaOverlayType.Unknown, campaignId = null,
        )
    }
}
