package com.bribevan.androidradio.invitation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.cta.ui.model.OverlayCta
import com.bribevan.androidradio.cta.ui.utils.toUiModel
import com.bribevan.domain.model.CtaOverlay
import com.bribevan.domain.model.FailureReason
import com.bribevan.domain.model.JoinPlaylistResult
import com.bribevan.domain.usecase.JoinMp3Playlist
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The join-playlist invite: shows the invite (a CTA overlay whose action names the playlist and its
 * invite code) and joins the playlist as a collaborator when the user accepts.
 */
class JoinPlaylistViewModel(
    invite: Serializable?,
    private val joinMp3Playlist: JoinMp3Playlist,
) : ViewModel() {

    data class JoinInviteUiState(
        val overlayCta: OverlayCta,
        val joining: Boolean = false,
        val joined: Boolean = false,
        val error: JoinPlaylistResult.Error? = null,
    )

    private val invite: CtaOverlay = requireNotNull(invite as? CtaOverlay) { "A playlist invite is required" }

    private val _joinInviteUiState = MutableStateFlow(JoinInviteUiState(overlayCta = this.invite.toUiModel()))
    val joinInviteUiState: StateFlow<JoinInviteUiState> = _joinInviteUiState.asStateFlow()

    /** Joins once at a time; an invite without a playlist id or code fails as an API error. */
    fun joinRequested() {
        if (_joinInviteUiState.value.joining || _joinInviteUiState.value.joined) return
        val playlistId = invite.actionInfo.id
        val code = invite.actionInfo.code
        _joinInviteUiState.update { it.copy(joining = true, error = null) }
        viewModelScope.launch {
            val result = if (playlistId == null || code == null) {
                JoinPlaylistResult.Error(FailureReason.ApiError(null))
            } else {
                joinMp3Playlist(playlistId, code)
            }
            _joinInviteUiState.update {
                when (result) {
                    is JoinPlaylistResult.Success -> it.copy(joining = false, joined = true)
                    is JoinPlaylistResult.Error -> it.copy(joining = false, error = result)
                }
            }
        }
    }
}
