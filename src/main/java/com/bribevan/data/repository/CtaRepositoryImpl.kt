package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.repository.CtaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The call-to-action overlay of the last app configuration, until it has been shown. */
internal class CtaRepositoryImpl(
    private val service: BribeVanAPI,
) : CtaRepository {
    private val _ctaOverlay = MutableStateFlow<CtaOverlay?>(null)
    override val ctaOverlay: StateFlow<CtaOverlay?> = _ctaOverlay.asStateFlow()

    override fun setCtas(ctaOverlay: CtaOverlay?) {
        _ctaOverlay.value = ctaOverlay
    }

    override fun overlayShown() {
        _ctaOverlay.value = null
    }

    /** Reports the closed item; true when the server took it (the home feed is then refreshed). */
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
}
