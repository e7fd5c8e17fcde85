package com.bribevan.androidradio.feat.nowplaying.ui

import com.bribevan.androidradio.feat.nowplaying.ui.components.CustomPlayerAction
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.viewmodel.GradientColors
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.util.defaultBackgroundGradientColors
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf


/**
 * Represents the UI state for the Now Playing screen.
 *
 * This sealed interface defines all possible states of the now playing interface,
 * from not playing to various playback scenarios with different metadata and features.
 */
sealed interface NowPlayingState {
    /**
     * Every variant overrides both members, so code holding only a NowPlayingState can read the
     * dialog and controls without matching on the variant. Every shown variant narrows controls to
     * a non-null list, but through this interface it is still nullable and must be null-checked.
     * dialogState has no default even in NotPlaying, so each construction must pass it explicitly,
     * while NotPlaying's controls default to defaultDisabledControls.
     */
    val dialogState: DialogState?
    val controls: ImmutableList<TransportControlOption>?

    data class AudioAd(
        val audioAdCTA: AudioAdCTA,
        val audioAdInfo: AudioAdInfo,
        val backgroundGradient: GradientColors,
        override val dialogState: DialogState?,
        override val controls: ImmutableList<TransportControlOption>,
    ) : NowPlayingState

    /**
     * Full-screen expanded mode.
     *
     * @param onMinimize Callback invoked to minimize the player.
     * @param dialogState Optional dialog state.
     */
    data class Expanded(
        val onMinimize: () -> Unit,
        val onClose: () -> Unit,
        val canSeekTrack: Boolean,
        override val dialogState: DialogState?,
        override val controls: ImmutableList<TransportControlOption>,
    ) : NowPlayingState

    /**
     * Now playing state with queue, repeat mode and custom player actions.
     */
    data class NowPlayingWithQueue(
        val repeatMode: RepeatMode?,
        val currentTrackMedia: CurrentTrackMediaArtwork,
        val customTrackbarImage: String?,
        val canSeekTrack: Boolean,
        val adBannerId: String?,
        val nowPlayingBackground: GradientColors,
        val currentTrackMetadata: CurrentTrackMetadata,
        val customPlayerAction: ImmutableList<CustomPlayerAction>,
        val playbackMode: TogglePlaybackMode,
        val toggleRepeatMode: () -> Unit,
        val onClosePlayer: () -> Unit,
        override val dialogState: DialogState?,
        override val controls: ImmutableList<TransportControlOption>,
    ) : NowPlayingState

    /**
     * Default state when no media is loaded.
     */
    data class NotPlaying(
        override val dialogState: DialogState?,
        val backgroundGradient: GradientColors = defaultBackgroundGradientColors,
        override val controls: ImmutableList<TransportControlOption> = defaultDisabledControls,
    ) :
        NowPlayingState
}


/**
 * All three controls are disabled and have no-op click handlers. Only Play sets the Primary type,
 * and the skip buttons keep the default. The list is an immutable PersistentList, so this one
 * instance can be shared.
 */
val defaultDisabledControls: PersistentList<TransportControlOption> = persistentListOf(
        TransportControlOption(
            control = TransportControl.SkipToPrevious,
            onClick = {},
            enabled = false,
        ),
        TransportControlOption(
            control = TransportControl.Play,
            onClick = {},
            enabled = false,
            type = TransportControlOption.Type.Primary,
        ),
        TransportControlOption(
            control = TransportControl.SkipToNext,
            onClick = {},
            enabled = false,
        ),
)
