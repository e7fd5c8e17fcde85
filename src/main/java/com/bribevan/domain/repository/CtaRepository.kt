package com.bribevan.domain.repository

import com.bribevan.domain.model.CtaOverlay
import kotlinx.coroutines.flow.StateFlow

interface CtaRepository {
    /**
     * As a StateFlow it always holds a value, and new collectors receive the latest overlay
     * immediately.
     */
    val ctaOverlay: StateFlow<CtaOverlay?>
    
    /**
     * Updates the CTA configuration.
     */
    fun setCtas(ctaOverlay: CtaOverlay?)

    /**
     * Signals that a CTA overlay has been shown to the user.
     */
    fun overlayShown()

    /**
     * Notifies the backend that a close button was clicked.
     */
    suspend fun onCloseCtaFeedRequested(type: String, id: String?, link: String?, actionKey: String?): Boolean
}
