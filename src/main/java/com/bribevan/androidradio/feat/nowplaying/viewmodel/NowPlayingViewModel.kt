/*
 * Turns the media service's now-playing stream into a single UI state for the now-playing screen,
 * and turns user taps into service commands or one-off side effects. Each metadata emission goes
 * through updateState, which maps it into a NowPlayingMetadata and stores it in a private flow. If
 * the item has no usable id, updateState falls back to the last played item. The state flow
 * combines that metadata with the dialog state, the banner, full-screen and repeat settings, and
 * the playback state. It then routes the result to one derive function per item kind (audio ad,
 * podcast, video, track). Those functions build buttons, actions and colours from the metadata,
 * the preferences and the current playback actions.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ads.AdConsentSource
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.feat.nowplaying.ui.AudioAdCTA
import com.bribevan.androidradio.feat.nowplaying.ui.AudioAdInfo
import com.bribevan.androidradio.feat.nowplaying.ui.CurrentTrackMediaArtwork
import com.bribevan.androidradio.feat.nowplaying.ui.DialogState
import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingSideEffect
import com.bribevan.androidradio.feat.nowplaying.ui.NowPlayingState
import com.bribevan.androidradio.feat.nowplaying.ui.TogglePlaybackMode
import com.bribevan.androidradio.feat.nowplaying.ui.components.CustomPlayerAction
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.Pin
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.Unpin
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.GetLastPlayedMediaItem
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.NOTHING_PLAYING
import com.bribevan.androidradio.media.RepeatMode
import com.bribevan.androidradio.media.extensions.actionEnabled
import com.bribevan.androidradio.media.extensions.premiumOnly
import com.bribevan.androidradio.media.library.metadata.ext.addedToMyMusic
import com.bribevan.androidradio.media.library.metadata.ext.albumArtUri
import com.bribevan.androidradio.media.library.metadata.ext.audioAdsJson
import com.bribevan.androidradio.media.library.metadata.ext.backgroundVideo
import com.bribevan.androidradio.media.library.metadata.ext.colors
import com.bribevan.androidradio.media.library.metadata.ext.desc
import com.bribevan.androidradio.media.library.metadata.ext.displayIconUri
import com.bribevan.androidradio.media.library.metadata.ext.displaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.isDownloaded
import com.bribevan.androidradio.media.library.metadata.ext.isLiked
import com.bribevan.androidradio.media.library.metadata.ext.isTalkShow
import com.bribevan.androidradio.media.library.metadata.ext.lyrics
import com.bribevan.androidradio.media.library.metadata.ext.mediaId
import com.bribevan.androidradio.media.library.metadata.ext.mediaUri
import com.bribevan.androidradio.media.library.metadata.ext.title
import com.bribevan.androidradio.media.library.metadata.ext.trackList
import com.bribevan.androidradio.media.library.metadata.ext.trackListSynced
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.darkenColor
import com.bribevan.androidradio.util.getDefaultBackgroundGradientColors
import com.bribevan.androidradio.util.parseColorHex
import com.bribevan.androidradio.util.parseColorHexToComposeOrDefault
import com.bribevan.core.designsystem.R as CoreDesignSystemR
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.isNullOrEmpty
import com.bribevan.core.utils.android.uri.orEmpty
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.Cta
import com.bribevan.domain.model.CtaType
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.PlaybackRestrictions
import com.bribevan.domain.usecase.SendAudioAdClicked
import com.bribevan.utils.kotlin.ext.isNotEmptyOrNull
import java.io.File
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import com.bribevan.androidradio.feat.nowplaying.ui.CurrentTrackMetadata
import com.bribevan.androidradio.util.defaultBackgroundGradientColors

/**
 * Screen events such as paywalls, sheets and close requests go out through the delegated
 * ChannelSideEffect using sendEvent. Persistent UI data goes out through the state and
 * isVideoPlaying flows.
 */
class NowPlayingViewModel(
    private val musicServiceConnection: MusicServiceConnection,
    private val pref: PreferenceSettingsManager,
    internal val sendAudioAdClicked: SendAudioAdClicked,
    internal val getLastPlayedMediaItem: GetLastPlayedMediaItem,
    private val playbackRestrictions: PlaybackRestrictions,
    private val addPin: AddLibraryPin,
    private val libraryPinsRepository: LibraryPinsRepository,
    adConsentSource: AdConsentSource,
    private val json: Json,
) : ViewModel(), SideEffect<NowPlayingSideEffect> by ChannelSideEffect<NowPlayingSideEffect>() {
    /**
     * This holds the raw service metadata as last seen by the first init collector. The state
     * combine reads it while deriving but does not observe it, so a change to it alone does not
     * rebuild the state.
     */
    internal var currentMetadata: MediaMetadataCompat = NOTHING_PLAYING
    /**
     * This passes the connection's flow through unchanged. It is exposed by getSkipLimitReached
     * and acknowledged through consumedSkipLimitReached.
     */
    private val skipLimitReached: StateFlow<Boolean> = musicServiceConnection.skipLimitReached
    /**
     * A null value means no dialog is shown. It is set to a removal confirmation in downloadTrack
     * and reset by clearDialogState.
     */
    private val _dialogState = MutableStateFlow<DialogState?>(null)
    /**
     * This holds the init collectors so onCleared can cancel each of them.
     */
    private val jobs = mutableListOf<Job>()
    private var isSkipActionReported: Boolean = false

    /**
     * Only updateState writes this. It starts as NothingPlaying, so the first state is NotPlaying
     * until the service emits an item with an id or a last played item is found.
     */
    private val _nowPlayingMediaMetadata = MutableStateFlow<NowPlayingMetadata>(NothingPlaying)

    /**
     * This is set true by the video fullscreen action and false by minimizePlayer. It is also
     * forced false whenever a non-video item starts playing.
     */
    private val _expandToFullPlayer = MutableStateFlow(false)

    /**
     * This yields the banner ad unit id only when all three inputs agree: the user is not premium,
     * ads are enabled, and consent allows requesting ads. For example, if premium is false,
     * display is true and consent is false, the result is null and no banner is shown. It starts
     * eagerly with null.
     */
    private val _adBannerId =
        combine(pref.hasRJPremium, pref.displayAdsStream, adConsentSource.canRequestAds) { hasRJPremium, displayAds, canRequest ->
            if (!hasRJPremium && displayAds && canRequest) pref.bannerAdUnitId else null
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * This recomputes on any emission from either the repeat mode or the now-playing item, and
     * always takes the current repeat mode value. The lambda ignores the value it receives from
     * nowPlaying.
     */
    private val _repeatMode = musicServiceConnection.repeatMode.combine(musicServiceConnection.nowPlaying) { repeatMode, _ ->
        musicServiceConnection.repeatMode.value
    }.stateIn(viewModelScope, SharingStarted.Eagerly, musicServiceConnection.repeatMode.value)

    /**
     * This bundles three inputs into ExternalFlows so the main state combine stays within four
     * sources.
     */
    private val _externalFlows = combine(
        _expandToFullPlayer,
        _adBannerId,
        _repeatMode,
    ) { fullScreenPlayer, adBannerId, repeatMode ->
        ExternalFlows(
            adBannerId = adBannerId,
            fullScreenPlayer = fullScreenPlayer,
            repeatMode = repeatMode,
        )
    }

    /**
     * This emits a new UI state whenever the metadata, dialog, external settings or playback state
     * change. It starts eagerly as NotPlaying with no dialog.
     */
    val state: StateFlow<NowPlayingState> =
        combine(
            _nowPlayingMediaMetadata,
            _dialogState,
            _externalFlows,
            musicServiceConnection.playbackState,
        ) { nowPlayingMetadata, dialogState, externalFlows, playbackState ->
            val adBannerId = externalFlows.adBannerId
            val repeatMode = externalFlows.repeatMode
            val playbackMode = nowPlayingMetadata.playbackMode
            val fullScreenPlayer = externalFlows.fullScreenPlayer

            // The order of the branches matters. An audio ad is checked before the id-based kinds.
            // A podcast id wins over a video id. Any other non-empty id is treated as a plain
            // track.
            when {
                // This is an equality check against the shared empty NothingPlaying value, not an
                // identity check on a particular emission.
                nowPlayingMetadata == NothingPlaying -> NowPlayingState.NotPlaying(dialogState)
                nowPlayingMetadata.audioAdMetadata != null -> {
                    deriveNowPlayingStateForAudioAd(
                        nowPlayingMetadata,
                        nowPlayingMetadata.audioAdMetadata,
                        dialogState,
                        playbackState,
                    )
                }

                nowPlayingMetadata.id.isPodcast() -> {
                    deriveNowPlayingStateForPodcast(dialogState, nowPlayingMetadata, adBannerId, repeatMode, playbackState)
                }

                nowPlayingMetadata.id.isVideo() -> {
                    if (fullScreenPlayer) {
                        // The expanded layout is used only while the fullscreen flag is set.
                        // Switching to a non-video item clears that flag in init.
                        deriveNowPlayingStateForExpandedVideo(dialogState, playbackState)
                    } else {
                        deriveNowPlayingStateForVideo(
                            nowPlayingMetadata,
                            adBannerId,
                            repeatMode,
                            dialogState,
                            playbackState,
                            playbackMode,
                        )
                    }
                }

                // A non-empty id reaches this branch only after it has failed the podcast and
                // video checks. An empty id that is not NothingPlaying falls through to
                // NotPlaying.
                nowPlayingMetadata.id.isNotEmpty() ->
                    deriveNowPlayingStateForTrack(dialogState, nowPlayingMetadata, adBannerId, repeatMode, playbackState, playbackMode)

                else -> NowPlayingState.NotPlaying(dialogState)
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, NowPlayingState.NotPlaying(null))

    /**
     * This is true only for a video id whose playback is buffering or playing. A paused or stopped
     * video, or any audio item, yields false.
     */
    val isVideoPlaying: StateFlow<Boolean> =
        combine(
            _nowPlayingMediaMetadata,
            musicServiceConnection.playbackState,
        ) { metadata, playbackState ->
            metadata.id.isVideo() && (playbackState?.state == PlaybackStateCompat.STATE_BUFFERING || playbackState?.state == PlaybackStateCompat.STATE_PLAYING)
        }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                _nowPlayingMediaMetadata.value.id.isVideo() && musicServiceConnection.playbackState.value.let {
                    it?.state == PlaybackStateCompat.STATE_BUFFERING || it?.state == PlaybackStateCompat.STATE_PLAYING
                },
            )

    /**
     * Four separate collectors run for the life of the view model. Three of them react to the
     * now-playing item, and one reacts to premium status.
     */
    init {
        jobs.add(
            viewModelScope.launch {
                // A null emission is stored as NOTHING_PLAYING, so currentMetadata is never null.
                musicServiceConnection.nowPlaying.collect { mediaMetadata ->
                    currentMetadata = mediaMetadata ?: NOTHING_PLAYING
                }
            },
        )

        jobs.add(
            viewModelScope.launch {
                // The collector passes even null emissions on, and updateState ignores them. The
                // previous metadata therefore stays on screen when the service emits null.
                musicServiceConnection.nowPlaying.collect { mediaMetadata ->
                    updateState(mediaMetadata)
                }
            },
        )

        jobs.add(
            viewModelScope.launch {
                musicServiceConnection.nowPlaying.collect { mediaMetadata ->
                    // The expanded player is only meant for videos.
                    if (mediaMetadata?.mediaId?.isVideo() != true) _expandToFullPlayer.value = false
                }
            },
        )

        jobs.add(
            viewModelScope.launch {
                // This re-maps the current service item whenever premium status changes. As a
                // result, derived fields are rebuilt with the new entitlement.
                pref.hasRJPremium.collect {
                    updateState(musicServiceConnection.nowPlaying.value)
                }
            },
        )
    }

    /**
     * Podcast items always show album art and offer no audio/video toggle. They always use the
     * skip or seek transport buttons, never the single recently-played button.
     */
    private fun deriveNowPlayingStateForPodcast(
        dialogState: DialogState?,
        nowPlayingMetadata: NowPlayingMetadata,
        adBannerId: String?,
        repeatMode: RepeatMode,
        playbackState: PlaybackStateCompat?,
    ) = NowPlayingState.NowPlayingWithQueue(
        repeatMode,
        CurrentTrackMediaArtwork.Artwork(nowPlayingMetadata.albumArtUri.orEmpty()),
        nowPlayingMetadata.customTrackbarImage,
        playbackRestrictions.canSkipTrack(),
        adBannerId,
        nowPlayingMetadata.colors,
        nowPlayingMetadata.toCurrentTrackMetadata(
            { favoriteTrack(nowPlayingMetadata.id, !nowPlayingMetadata.isLiked) },
            ::downloadTrack,
        ),
        deriveActions(nowPlayingMetadata),
        TogglePlaybackMode.Unsupported,
        ::toggleRepeatMode,
        ::closeNowPlaying,
        dialogState,
        deriveTransportControlsForTrack(playbackState, currentMetadata),
    )

    /**
     * When a background video was accepted by updateState, the track shows a looping video instead
     * of album art. The gradient then becomes the video's overlay colour.
     */
    private fun deriveNowPlayingStateForTrack(
        dialogState: DialogState?,
        nowPlayingMetadata: NowPlayingMetadata,
        adBannerId: String?,
        repeatMode: RepeatMode,
        playbackState: PlaybackStateCompat?,
        playbackMode: TogglePlaybackMode,
    ) = NowPlayingState.NowPlayingWithQueue(
        repeatMode,
        nowPlayingMetadata.videoBackground?.let { video ->
            CurrentTrackMediaArtwork.LoopingVideo(
                uri = video.url.toUriOrEmpty(),
                videoOverlay = video.overlayColor,
                videoBackgroundColor = video.bgColor,
            )
        } ?: CurrentTrackMediaArtwork.Artwork(nowPlayingMetadata.albumArtUri.orEmpty()),
        nowPlayingMetadata.customTrackbarImage,
        playbackRestrictions.canSkipTrack(),
        adBannerId,
        nowPlayingMetadata.videoBackground?.let { video -> GradientColors(video.overlayColor) }
            ?: nowPlayingMetadata.colors,
        nowPlayingMetadata.toCurrentTrackMetadata(
            { favoriteTrack(nowPlayingMetadata.id, !nowPlayingMetadata.isLiked) },
            ::downloadTrack,
        ),
        deriveActions(nowPlayingMetadata),
        playbackMode,
        ::toggleRepeatMode,
        ::closeNowPlaying,
        dialogState,
        if (nowPlayingMetadata.isRecentlyPlayedItem) {
            deriveTransportControlsForRecentlyPlayed()
        } else {
            deriveTransportControlsForTrack(
                playbackState,
                currentMetadata,
            )
        },
    )

    /**
     * The expanded video layout carries only minimize, close, seek permission, dialog and
     * transport controls, with no metadata or actions.
     */
    private fun deriveNowPlayingStateForExpandedVideo(
        dialogState: DialogState?,
        playbackState: PlaybackStateCompat?,
    ) = NowPlayingState.Expanded(
        onMinimize = ::minimizePlayer,
        onClose = ::closeNowPlaying,
        canSeekTrack = playbackRestrictions.canSkipTrack(),
        dialogState = dialogState,
        controls = deriveTransportControlsForTrack(playbackState, currentMetadata),
    )

    /**
     * The inline video layout uses a 16:9 player view and a plain black gradient. It has no custom
     * trackbar image.
     */
    private fun deriveNowPlayingStateForVideo(
        nowPlayingMetadata: NowPlayingMetadata,
        adBannerId: String?,
        repeatMode: RepeatMode,
        dialogState: DialogState?,
        playbackState: PlaybackStateCompat?,
        playbackMode: TogglePlaybackMode,
    ) = NowPlayingState.NowPlayingWithQueue(
        repeatMode,
        CurrentTrackMediaArtwork.SixteenByNineVideoPlayerView(),
        null,
        playbackRestrictions.canSkipTrack(),
        adBannerId,
        GradientColors(Color.Black),
        nowPlayingMetadata.toCurrentTrackMetadata(
            { favoriteTrack(nowPlayingMetadata.id, !nowPlayingMetadata.isLiked) },
            ::downloadTrack,
        ),
        deriveActions(nowPlayingMetadata),
        playbackMode,
        ::toggleRepeatMode,
        ::closeNowPlaying,
        dialogState,
        if (nowPlayingMetadata.isRecentlyPlayedItem) {
            deriveTransportControlsForRecentlyPlayed()
        } else {
            deriveTransportControlsForTrack(
                playbackState,
                currentMetadata,
            )
        },
    )

    /**
     * For an audio ad, the CTA fields come from the decoded ad metadata, the artwork comes from
     * the item's album art, and the controls come from the ad-specific set, where skipping is
     * disabled.
     */
    private fun deriveNowPlayingStateForAudioAd(
        nowPlayingMetadata: NowPlayingMetadata,
        audioAdMetadata: AudioAdMetadata,
        dialogState: DialogState?,
        playbackState: PlaybackStateCompat?,
    ) = NowPlayingState.AudioAd(
        audioAdCTA =
        AudioAdCTA(
            ctaText = audioAdMetadata.ctaText,
            ctaTextColor = audioAdMetadata.ctaTextColor,
            ctaButtonColor = audioAdMetadata.ctaButtonColor,
            link = audioAdMetadata.link,
            type = audioAdMetadata.type,
            onCtaClick = { onAudioAdCtaClicked(nowPlayingMetadata.id, audioAdMetadata) },
        ),
        audioAdInfo =
        AudioAdInfo(
            title = nowPlayingMetadata.title,
            subtitle = nowPlayingMetadata.subtitle,
            artworkUri = nowPlayingMetadata.albumArtUri.orEmpty(),
        ),
        backgroundGradient = nowPlayingMetadata.colors,
        dialogState = dialogState,
        controls = deriveTransportControlsForAudioAd(playbackState),
    )

    /**
     * This runs the suspending CTA handler in viewModelScope, so the click lambda can stay
     * non-suspending.
     */
    private fun onAudioAdCtaClicked(
        mediaId: String,
        audioAdMetadata: AudioAdMetadata,
    ) {
        viewModelScope.launch {
            handleAudioAdCtaClicked(mediaId, audioAdMetadata)
        }
    }

    fun getSkipLimitReached(): StateFlow<Boolean> = skipLimitReached

    /**
     * This tells the connection that the skip-limit event has been handled.
     */
    fun consumedSkipLimitReached() = musicServiceConnection.consumedSkipLimitReachedEvent()

    /**
     * This is read only in updateState, to decide whether a background video replaces the cover.
     */
    private fun visualCoverEnabled() = pref.visualCover

    internal fun clearDialogState() {
        _dialogState.value = null
    }

    internal fun minimizePlayer() {
        _expandToFullPlayer.value = false
    }

    internal fun closeNowPlaying() {
        sendEvent(NowPlayingSideEffect.ClosePlayer)
    }

    /**
     * The checks run in order: an item already downloaded asks for confirmation to remove it;
     * locked premium content shows the premium sheet; an entitled user starts the download; anyone
     * else gets a paywall.
     */
    internal fun downloadTrack() {
        val metadata = _nowPlayingMediaMetadata.value
        if (metadata.isDownloaded) {
            viewModelScope.launch {
                // The dialog's dismiss clears the dialog state. Its confirm removes the download
                // for the id captured when the dialog was opened, then clears the dialog state.
                _dialogState.value =
                    DialogState.RemoveDownloadedMedia(
                        ::clearDialogState,
                        onConfirm = {
                            musicServiceConnection.removeDownloadedMedia(metadata.id)
                            clearDialogState()
                        },
                    )
            }
        } else if (metadata.isLockedPremiumContent()) {
            sendEvent(metadata.toPremiumContentSheetEvent())
        } else if (pref.canDownloadNewMusic && pref.canAccessDownloads) {
            musicServiceConnection.downloadMedia(_nowPlayingMediaMetadata.value.id)
        } else {
            val id = _nowPlayingMediaMetadata.value.id
            // The paywall source follows the id kind with podcast checked first, then video.
            // Everything else counts as a song.
            val paywallSource =
                when {
                    id.isPodcast() -> {
                        PaywallSource.DownloadPodcast
                    }

                    id.isVideo() -> {
                        PaywallSource.DownloadVideo
                    }

                    else -> PaywallSource.DownloadSong
                }
            sendEvent(NowPlayingSideEffect.LaunchPaywall(paywallSource))
        }
    }

    /**
     * This is true only for items marked premium-only while the user currently lacks premium. It
     * reads the preference's current value each time.
     */
    private fun NowPlayingMetadata.isLockedPremiumContent(): Boolean {
        return premiumOnly && !pref.hasRJPremium.value
    }

    /**
     * An empty subtitle is sent as null. A missing artwork uri is sent as null through the safe
     * call.
     */
    private fun NowPlayingMetadata.toPremiumContentSheetEvent(): NowPlayingSideEffect.ShowPremiumContentSheet {
        return NowPlayingSideEffect.ShowPremiumContentSheet(
            title = title,
            subtitle = subtitle.ifEmpty { null },
            artworkUrl = albumArtUri?.toString(),
        )
    }

    /**
     * The pin request uses the id extracted from the action's media id. Only an error result
     * produces a side effect; any other result is ignored.
     */
    fun pinItem(action: Pin) {
        viewModelScope.launch {
            when (
                val result =
                    addPin(
                        itemType = action.itemType,
                        itemId = action.mediaId.extractId(),
                    )
            ) {
                is AddPinResult.Error -> sendEvent(NowPlayingSideEffect.PinError(result.toPinEvent()))
                else -> Unit
            }
        }
    }

    /**
     * Only a GenericResult.Error produces the common unpin-failed event. Success is silent.
     */
    fun unpinItem(action: Unpin) {
        viewModelScope.launch {
            when (libraryPinsRepository.removePin(action.pinId)) {
                is GenericResult.Error ->
                    sendEvent(NowPlayingSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
                else -> Unit
            }
        }
    }

    /**
     * Whether the item is already saved is read from the raw service metadata, while the premium
     * lock check uses the mapped metadata. A saved item can therefore always be removed, even when
     * it is locked.
     */
    fun updateMyMusicLibrary(mediaId: String) {
        val metadata = _nowPlayingMediaMetadata.value
        val itemAlreadySaved = currentMetadata.addedToMyMusic
        if (itemAlreadySaved) {
            musicServiceConnection.removeFromMyMusic(mediaId)
        } else if (metadata.isLockedPremiumContent()) {
            sendEvent(metadata.toPremiumContentSheetEvent())
        } else {
            musicServiceConnection.saveToMyMusic(mediaId)
        }
    }

    fun setHideSuggestedTrack(
        mediaId: String,
        hide: Boolean,
    ) {
        musicServiceConnection.setHideSuggestedTrack(mediaId, hide)
    }

    private fun favoriteTrack(
        mediaId: String,
        isLiked: Boolean,
    ) {
        musicServiceConnection.userRatedItem(mediaId, isLiked)
    }

    internal fun toggleRepeatMode() {
        musicServiceConnection.toggleRepeatMode()
    }

    /**
     * A launch event is sent only when the service currently has an item with a media id.
     * Otherwise the tap does nothing.
     */
    fun addToPlaylistClicked() {
        musicServiceConnection.nowPlaying.value?.mediaId?.let {
            sendEvent(NowPlayingSideEffect.LaunchAddPlaylist(it))
        }
    }

    internal fun skipToNext() {
        musicServiceConnection.skipToNext()
    }

    internal fun fastForward() {
        musicServiceConnection.fastForward()
    }

    internal fun rewind() {
        musicServiceConnection.rewind()
    }

    internal fun skipToPrevious() {
        musicServiceConnection.skipToPrevious()
    }

    fun pause() {
        musicServiceConnection.pausePlayback()
    }

    fun resume() {
        musicServiceConnection.play()
    }

    /**
     * The play/pause decision uses the mapped id, which may belong to a recently played fallback
     * item. It also uses the service's live playback state and item.
     */
    internal fun playPause() {
        val id = _nowPlayingMediaMetadata.value.id
        val nowPlaying = musicServiceConnection.nowPlaying.value
        val playbackState = musicServiceConnection.playbackState.value
        // Paused, buffering and playing all count as prepared. Any other state, or a null state,
        // does not.
        val isPrepared =
            playbackState?.state == PlaybackStateCompat.STATE_PAUSED ||
                playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        val extras = _nowPlayingMediaMetadata.value.extras

        // With no active session the item is started from its media id, passing the extras kept
        // from the last played item so the service can restore it.
        if (playbackState?.state == PlaybackStateCompat.STATE_NONE) {
            musicServiceConnection.playFromMediaId(id, extras)
        } else if (isPrepared && id == nowPlaying?.mediaId) {
            val isPlaying =
                playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState?.state == PlaybackStateCompat.STATE_PLAYING
            if (isPlaying) {
                when {
                    // Because && binds tighter than ||, this reads as pause enabled, or playing
                    // with play/pause enabled. If neither holds, stop is tried.
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PAUSE) ||
                        isPlaying && playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) -> musicServiceConnection.pausePlayback()

                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_STOP) -> {
                        musicServiceConnection.stopPlayback()
                    }

                    else -> {
                        // If neither pause nor stop is allowed, a warning with the enabled action
                        // bits is logged to local and remote sinks. It is sent only if some sink
                        // accepts that destination and priority.
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "NowPlayingViewModel")
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.LocalAndRemote,
                                LogPriority.Warn,
                                "NowPlayingViewModel",
                                "pause/stop clicked for mediaId `$id` but neither pause nor stop are enabled! " +
                                    "actions=${playbackState?.actions}",
                                null,
                            )
                        }
                    }
                }
            } else {
                when {
                    // This reads as play enabled, or play/pause enabled while paused. For example,
                    // a buffering state that allows only play/pause falls to the warning branch.
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY) ||
                        playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) &&
                        playbackState?.state == PlaybackStateCompat.STATE_PAUSED -> musicServiceConnection.play()

                    else -> {
                        val iterator = LogSinks.sinks.iterator()
                        val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, "NowPlayingViewModel")
                        if (sink != null) {
                            Log.sendToSinks(
                                sink,
                                iterator,
                                LogDestination.LocalAndRemote,
                                LogPriority.Warn,
                                "NowPlayingViewModel",
                                "Playable mediaId `$id` clicked but neither play nor pause are enabled!",
                                null,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The collectors run in viewModelScope, and each stored job is cancelled after the base
     * cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        jobs.forEach {
            it.cancel()
        }
    }

    /**
     * This is the only transport option for a recently played fallback item: one primary Play
     * button.
     */
    private fun deriveTransportControlsForRecentlyPlayed(): ImmutableList<TransportControlOption> {
        return persistentListOf(
            TransportControlOption(
                onClick = ::playPause,
                control = TransportControl.Play,
                type = TransportControlOption.Type.Primary,
            ),
        )
    }

    /**
     * Previous and next are always disabled during an audio ad, so only the centre button can be
     * used.
     */
    private fun deriveTransportControlsForAudioAd(playbackState: PlaybackStateCompat?): ImmutableList<TransportControlOption> {
        return persistentListOf(
            TransportControlOption(
                onClick = ::skipToPrevious,
                control = TransportControl.SkipToPrevious,
                enabled = false,
            ),
            TransportControlOption(
                onClick = ::playPause,
                control =
                if ((playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                        playbackState?.state == PlaybackStateCompat.STATE_PLAYING)
                ) {
                    TransportControl.Pause
                } else {
                    TransportControl.Play
                },
                enabled =
                playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY) ||
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) &&
                    playbackState?.state == PlaybackStateCompat.STATE_PAUSED ||
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PAUSE) ||
                    (
                        playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                            playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                        ) &&
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE),
                type = TransportControlOption.Type.Primary,
            ),
            TransportControlOption(
                onClick = ::skipToNext,
                control = TransportControl.SkipToNext,
                enabled = false,
            ),
        )
    }

    /**
     * The talk show check uses the raw service metadata passed in, not the mapped metadata. Each
     * side button is enabled only by its matching playback action bit.
     */
    private fun deriveTransportControlsForTrack(
        playbackState: PlaybackStateCompat?,
        mediaMetadata: MediaMetadataCompat,
    ): ImmutableList<TransportControlOption> {
        // Talk shows seek within the episode instead of skipping tracks.
        val leftOption =
            if (mediaMetadata.isTalkShow) {
                TransportControlOption(
                    onClick = ::rewind,
                    control = TransportControl.Rewind,
                    enabled = playbackState.actionEnabled(PlaybackStateCompat.ACTION_REWIND),
                )
            } else {
                TransportControlOption(
                    onClick = ::skipToPrevious,
                    control = TransportControl.SkipToPrevious,
                    enabled = playbackState.actionEnabled(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS),
                )
            }
        val rightOption =
            if (mediaMetadata.isTalkShow) {
                TransportControlOption(
                    onClick = ::fastForward,
                    control = TransportControl.FastForward,
                    enabled = playbackState.actionEnabled(PlaybackStateCompat.ACTION_FAST_FORWARD),
                )
            } else {
                TransportControlOption(
                    onClick = ::skipToNext,
                    control = TransportControl.SkipToNext,
                    enabled = playbackState.actionEnabled(PlaybackStateCompat.ACTION_SKIP_TO_NEXT),
                )
            }
        // The centre button follows the same icon and enabled rules as the audio ad version,
        // between the two side buttons.
        return persistentListOf(
            leftOption,
            TransportControlOption(
                onClick = ::playPause,
                control =
                if ((playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                        playbackState?.state == PlaybackStateCompat.STATE_PLAYING)
                ) {
                    TransportControl.Pause
                } else {
                    TransportControl.Play
                },
                enabled =
                playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY) ||
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) &&
                    playbackState?.state == PlaybackStateCompat.STATE_PAUSED ||
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PAUSE) ||
                    (
                        playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                            playbackState?.state == PlaybackStateCompat.STATE_PLAYING
                        ) &&
                    playbackState.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE),
                type = TransportControlOption.Type.Primary,
            ),
            rightOption,
        )
    }

    /**
     * Maps [mediaMetadata] to the now playing metadata, falling back to the last played item when it has no media id.
     */
    internal fun updateState(mediaMetadata: MediaMetadataCompat?) {
        // A null emission leaves the current mapped metadata in place.
        if (mediaMetadata == null) return
        if (_nowPlayingMediaMetadata.value.id != mediaMetadata.mediaId) {
            isSkipActionReported = false
        }
        // The first branch handles a regular item, which is a non-empty id that is not an audio
        // ad. The audio ad branch comes next. Anything else falls back to the last played item.
        if (mediaMetadata.mediaId.isNotEmptyOrNull() && !mediaMetadata.mediaId!!.isAudioAd()) {
            val id = mediaMetadata.mediaId!!
            val mediaUri = mediaMetadata.mediaUri

            // Album art is used when it is present and not empty. Otherwise the display icon uri
            // is used.
            val iconUri =
                mediaMetadata.albumArtUri?.takeIf { !it.isNullOrEmpty() }
                    ?: mediaMetadata.displayIconUri
            val title = mediaMetadata.title?.trim() ?: ""
            val subtitle = mediaMetadata.displaySubtitle?.trim() ?: ""
            // Lyrics are dropped for podcasts. The podcast action shows a tracklist instead of
            // lyrics.
            val lyrics = mediaMetadata.lyrics.takeIf { !id.isPodcast() }
            val trackList = mediaMetadata.trackList
            val trackListSynced = mediaMetadata.trackListSynced
            val desc = mediaMetadata.desc
            // The colour string is split on commas, and only the first two entries are used by
            // createNowPlayingBackgroundGradient.
            val colors = mediaMetadata.colors?.split(",")
            val bgVideo =
                mediaMetadata.backgroundVideo?.takeIf { it.hideCover && visualCoverEnabled() }?.run {
                    NowPlayingVideoBackground(
                        url = url,
                        bgColor = bgColorHex.parseColorHexToComposeOrDefault(Color.Black),
                        overlayColor = overlayColorHex.parseColorHexToComposeOrDefault(Color.Black),
                    )
                }
            val customTrackbarImage = mediaMetadata.getString("com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE")
            val isDownloaded = mediaMetadata.isDownloaded
            val isLiked = mediaMetadata.isLiked
            // A toggle is offered only when the item carries an alternate media id key. A video
            // item then offers Audio, and anything else offers Video.
            val playbackMode =
                if (mediaMetadata.containsKey("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID")) {
                    if (mediaMetadata.mediaId?.isVideo() == true) TogglePlaybackMode.Audio else TogglePlaybackMode.Video
                } else {
                    TogglePlaybackMode.Unsupported
                }
            val premiumOnly = mediaMetadata.premiumOnly

            _nowPlayingMediaMetadata.value =
                NowPlayingMetadata(
                    id = id,
                    mediaUri = mediaUri,
                    albumArtUri = iconUri,
                    title = title,
                    subtitle = subtitle,
                    colors = createNowPlayingBackgroundGradient(colors.orEmpty()),
                    lyrics = lyrics,
                    trackList = trackList,
                    trackListSynced = trackListSynced,
                    desc = desc,
                    videoBackground = bgVideo,
                    customTrackbarImage = customTrackbarImage,
                    isLiked = isLiked,
                    isDownloaded = isDownloaded,
                    playbackMode = playbackMode,
                    premiumOnly = premiumOnly,
                )
        } else if (mediaMetadata.mediaId != null && mediaMetadata.mediaId!!.isAudioAd()) {
            // A missing ad payload gives a null Cta, and the defaults below apply. A malformed
            // payload makes decodeFromString throw, and the exception is not caught here.
            val audioAd = mediaMetadata.audioAdsJson?.run { json.decodeFromString<Cta>(this) }
            val ctaButtonColorInt = audioAd?.buttonColor.orEmpty().parseColorHex()
            val ctaButtonColor: Color
            val gradientColors: GradientColors
            // A parsable button colour yields a gradient from that colour to a copy darkened by
            // 0.5. Without one, the button is red and the default gradient is used.
            if (ctaButtonColorInt != null) {
                ctaButtonColor = Color(ctaButtonColorInt)
                gradientColors = GradientColors(ctaButtonColor, darkenColor(ctaButtonColor, 0.5f))
            } else {
                ctaButtonColor = Color.Red
                gradientColors = getDefaultBackgroundGradientColors()
            }
            _nowPlayingMediaMetadata.value =
                NowPlayingMetadata(
                    id = mediaMetadata.mediaId!!,
                    mediaUri = mediaMetadata.mediaUri,
                    albumArtUri = mediaMetadata.albumArtUri,
                    title = mediaMetadata.title?.trim() ?: "",
                    subtitle = mediaMetadata.displaySubtitle?.trim() ?: "",
                    isLiked = false,
                    isDownloaded = false,
                    colors = gradientColors,
                    audioAdMetadata =
                    AudioAdMetadata(
                        title = mediaMetadata.title?.trim() ?: "",
                        subtitle = mediaMetadata.displaySubtitle?.trim() ?: "",
                        ctaText = audioAd?.buttonText ?: "",
                        ctaTextColor = Color.White,
                        ctaButtonColor = ctaButtonColor,
                        type = audioAd?.type ?: CtaType.WebLink,
                        link = audioAd?.link ?: "",
                    ),
                )
        } else {
            // The fallback item is marked as recently played, so the derive functions give it only
            // a Play button. Its extras are kept so playPause can restart it. If no last played
            // item exists, the state becomes NothingPlaying.
            getLastPlayedMediaItem()?.let { item ->
                val description = item.description
                val id = item.mediaId!!
                val mediaUri = description.mediaUri

                // A content uri with a non-empty path is rewritten as a file uri for that path.
                // For example, content with path /data/x.jpg becomes a file uri for /data/x.jpg.
                // Content uris with an empty path, and all other schemes, are kept as they are.
                val iconUri =
                    description.iconUri?.let { uri ->
                        if (uri.scheme == "content") {
                            uri.path?.takeIf { path -> path.isNotEmpty() }?.let { path ->
                                Uri.fromFile(File(path))
                            } ?: uri
                        } else {
                            uri
                        }
                    }

                val title = description.title?.trim()?.toString() ?: ""
                val subtitle = description.subtitle?.trim()?.toString() ?: ""
                _nowPlayingMediaMetadata.value =
                    NowPlayingMetadata(
                        id = id,
                        mediaUri = mediaUri,
                        albumArtUri = iconUri,
                        title = title,
                        subtitle = subtitle,
                        isLiked = false,
                        isDownloaded = false,
                        colors = createNowPlayingBackgroundGradient(emptyList()),
                        extras = item.description.extras,
                        isRecentlyPlayedItem = true,
                    )
            } ?: run {
                _nowPlayingMediaMetadata.value = NothingPlaying
            }
        }
    }

    /**
     * The actions are always ordered as cast, an optional kind-specific action, queue, then more.
     * Only the first matching kind among video, podcast and mp3 adds a middle action, and other
     * ids get none.
     */
    private fun deriveActions(metadata: NowPlayingMetadata): ImmutableList<CustomPlayerAction> {
        return buildSet {
            add(
                CustomPlayerAction.CastButton,
            )
            if (metadata.id.isVideo()) {
                // The fullscreen action only sets the flag. The state combine then switches a
                // video to the expanded layout.
                add(
                    CustomPlayerAction.Action(
                        icon = R.drawable.ic_fullscreen,
                        contentDescriptionResId = R.string.content_description_fullscreen,
                        onClick = {
                            _expandToFullPlayer.value = true
                        },
                    ),
                )
            } else if (metadata.id.isPodcast()) {
                add(
                    CustomPlayerAction.Action(
                        icon = R.drawable.ic_tracklist,
                        enabled = metadata.trackList.isNotEmptyOrNull() || metadata.trackListSynced.isNotEmptyOrNull() || metadata.desc != null,
                        contentDescriptionResId = R.string.content_description_tracklist,
                        onClick = { onTrackListClicked(metadata) },
                    ),
                )
            } else if (metadata.id.isMp3()) {
                add(
                    CustomPlayerAction.Action(
                        icon = RJIcons.lyrics.resourceId,
                        enabled = metadata.lyrics.isNotEmptyOrNull(),
                        contentDescriptionResId = R.string.content_description_lyrics,
                        onClick = { onLyricsClicked(metadata) },
                    ),
                )
            }
            add(
                CustomPlayerAction.Action(
                    icon = RJIcons.queue.resourceId,
                    contentDescriptionResId = R.string.content_description_queue,
                    onClick = ::onQueueClicked,
                ),
            )
            add(
                CustomPlayerAction.Action(
                    icon = CoreDesignSystemR.drawable.ic_more_vertical,
                    contentDescriptionResId = R.string.content_description_more,
                    onClick = ::onMoreMenuClicked,
                ),
            )
        }.toImmutableList()
    }

    internal fun onQueueClicked() {
        sendEvent(NowPlayingSideEffect.LaunchQueueSheet)
    }

    internal fun onMoreMenuClicked() {
        sendEvent(NowPlayingSideEffect.LaunchMoreNowPlayingOptions)
    }

    private fun onTrackListClicked(metadata: NowPlayingMetadata) {
        sendEvent(
            NowPlayingSideEffect.LaunchTrackList(
                mediaId = metadata.id,
                title = metadata.title,
                subtitle = metadata.subtitle,
                desc = metadata.desc,
                trackList = metadata.trackList,
                trackListSynced = metadata.trackListSynced,
            ),
        )
    }

    private fun onLyricsClicked(metadata: NowPlayingMetadata) {
        sendEvent(NowPlayingSideEffect.LaunchLyricsSheet(metadata.title, metadata.subtitle))
    }

    /**
     * Both of the first two entries must parse for a custom gradient to be used. For example, a
     * list holding only #112233 has a null second colour, so the default gradient is returned. An
     * empty list also gives the default.
     */
    private fun createNowPlayingBackgroundGradient(bgColors: List<String>): GradientColors {
        val firstColor = bgColors.getOrNull(0)?.parseColorHex()
        val secondColor = bgColors.getOrNull(1)?.parseColorHex()

        return if (firstColor != null && secondColor != null) {
            GradientColors(Color(firstColor), Color(secondColor))
        } else {
            getDefaultBackgroundGradientColors()
        }
    }

    fun onTogglePlaybackMode() {
        musicServiceConnection.togglePlaybackMode()
    }

    /**
     * This is a snapshot of the three secondary inputs that the main state combine reads together.
     */
    internal data class ExternalFlows(
        val adBannerId: String?,
        val fullScreenPlayer: Boolean,
        val repeatMode: RepeatMode,
    )
}

private const val TAG = "NowPlayingViewModel"

/**
 * This is the shared empty value: an empty id, Uri.EMPTY and the default gradient. The state flow
 * compares against it by equality to show NotPlaying.
 */
internal val NothingPlaying = NowPlayingMetadata(
    "",
    Uri.EMPTY,
    null,
    "",
    "",
    false,
    false,
    defaultBackgroundGradientColors
)

/**
 * This maps the stored metadata to the track card model. A null media uri becomes empty, and the
 * heart and download handlers are passed in by the caller.
 */
internal fun NowPlayingMetadata.toCurrentTrackMetadata(
    onHeartClicked: () -> Unit,
    onDownloadClicked: () -> Unit
) = CurrentTrackMetadata(
    uri = mediaUri.orEmpty(),
    title = title,
    subtitle = subtitle,
    colors = colors,
    description = desc,
    isLiked = isLiked,
    downloaded = isDownloaded,
    onHeartClicked = onHeartClicked,
    onDownloadClicked = onDownloadClicked,
)
