package com.bribevan.androidradio.cta.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.cta.ui.utils.toUiModel
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.repository.CtaRepository
import com.bribevan.domain.usecase.OnCloseCtaFeedClicked
import com.bribevan.domain.usecase.TrackAdClick
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The main screen's calls to action (shared by its fragments through activityViewModel()): the
 * overlay the server's config holds, until it is closed or accepted, and the close of a feed card.
 */
class CtaViewModel(
    private val ctaRepository: CtaRepository,
    private val onCloseCtaFeedClicked: OnCloseCtaFeedClicked,
    private val trackAdClick: TrackAdClick,
) : ViewModel() {
    val ctaOverlayUiState: StateFlow<OverlayCta?> = ctaRepository.ctaOverlay
        .map { it?.toUiModel() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, ctaRepository.ctaOverlay.value?.toUiModel())

    fun onCtaOverlayClosed() = ctaRepository.overlayShown()

    /** The overlay's action was taken: counted as an ad click of its campaign, and the overlay is done. */
    fun onCtaOverlayAccept(campaignId: String?) {
        campaignId?.let { trackAdClick(AdClickEvent(it, AdClickEvent.Placement.OVERLAY)) }
        ctaRepository.overlayShown()
    }

    /** Tells the server that the user closed a feed card (the home reloads when the server says so). */
    fun onCtaFeedCloseRequested(closeAction: CtaActionInfo) =
        onCloseCtaFeedClicked(closeAction.type, closeAction.id, closeAction.link, closeAction.actionKey)
}
