/*
 * Builds the lyrics screen's state from MusicServiceConnection's now-playing metadata and playback
 * state. A position flow, sampled on a 250 ms tick and extrapolated while playing, drives the
 * elapsed time and decides which timed line is current. A per-track CanViewLyrics check gates
 * access. Share and paywall requests go out as side effects through the channel delegate, while
 * line taps and slider drags seek the connection. forceScroll is set by a line tap, cleared by any
 * slider movement, and carried in the UI state.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.os.SystemClock
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.buildTrackTime
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.library.metadata.ext.colors
import com.bribevan.androidradio.media.library.metadata.ext.displaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.duration
import com.bribevan.androidradio.media.library.metadata.ext.lyrics
import com.bribevan.androidradio.media.library.metadata.ext.lyricsSnippets
import com.bribevan.androidradio.media.library.metadata.ext.mediaId
import com.bribevan.androidradio.media.library.metadata.ext.title
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.screens.nowplaying.TrackDurationState
import com.bribevan.androidradio.ui.screens.nowplaying.TrackElapsedState
import com.bribevan.androidradio.util.parseColorHex
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.usecase.CanViewLyrics
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * Lyrics of the playing track (lyrics screen and sheet): the plain text or the timed snippets with
 * the line being sung, the track position, play/pause and seeking. Free accounts see a limited
 * number of songs' lyrics per window ([CanViewLyrics]); past it the lyrics show as forbidden.
 */
class LyricsViewModel(
    private val musicServiceConnection: MusicServiceConnection,
    private val pref: PreferenceSettingsManager,
    private val canViewLyrics: CanViewLyrics,
) : ViewModel(), SideEffect<LyricsSideEffects> by ChannelSideEffect() {

    /**
     * Passed straight through from the connection; consumedSkipLimitReached tells the connection
     * the event was handled.
     */
    val skipLimitReached: StateFlow<Boolean> = musicServiceConnection.skipLimitReached

    /**
     * Started eagerly and seeded from the connection's current value, so metadata is available
     * before anything collects.
     */
    val nowPlayingMetadata: StateFlow<LyricsPlayingMetadata> = musicServiceConnection.nowPlaying
        .map { it.toLyricsMetadata() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, musicServiceConnection.nowPlaying.value.toLyricsMetadata())

    /** Set by a tap on a line so the list scrolls to it even while the user has scrolled away. */
    private val forceScroll = MutableStateFlow(false)

    /** The playback position in milliseconds, re-read from the session state four times a second. */
    private val positionMs: StateFlow<Long> = combine(
        musicServiceConnection.playbackState,
        flow { while (true) { emit(Unit); delay(POSITION_TICK_MS) } },
    ) { state, _ -> state.currentPositionMs() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0L)

    /**
     * Both arguments are the duration, so the elapsed text is the formatted total length, and the
     * float is in seconds; for example, 215000 ms gives 215f.
     */
    val trackDurationState: StateFlow<TrackDurationState> = nowPlayingMetadata
        .map { TrackDurationState(buildTrackTime(it.durationMs, it.durationMs).elapsed, it.durationMs / 1000f) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TrackDurationState("0:00", 0f))

    /**
     * Milliseconds become seconds for the slider; for example, position 65000 gives 65f.
     */
    val trackElapsedState: StateFlow<TrackElapsedState> = combine(positionMs, nowPlayingMetadata) { position, meta ->
        val time = buildTrackTime(position, meta.durationMs)
        TrackElapsedState(time.elapsed, position / 1000f, time.remaining)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), TrackElapsedState("0:00", 0f, "-0:00"))

    /** Seeking is offered only for a track with a known length. */
    val enableProgressBar: StateFlow<Boolean> = nowPlayingMetadata
        .map { it.durationMs > 0 }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Buffering counts as playing, so the button shows Pause and pauses during buffering. The
     * value is null only until the first playback state is mapped.
     */
    val transportControls: StateFlow<TransportControlOption?> = musicServiceConnection.playbackState
        .map { state ->
            val playing = state.state == PlaybackStateCompat.STATE_PLAYING ||
                state.state == PlaybackStateCompat.STATE_BUFFERING
            TransportControlOption(
                control = if (playing) TransportControl.Pause else TransportControl.Play,
                onClick = if (playing) musicServiceConnection::pausePlayback else musicServiceConnection::play,
                type = TransportControlOption.Type.Primary,
            )
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Access is checked once per track; a permitted track counts one view against the limit. */
    private val access = nowPlayingMetadata
        .map { it.id }
        .distinctUntilChanged()
        .mapLatest { mediaId ->
            if (mediaId.isEmpty() || canViewLyrics(mediaId)) LyricsAccess.Permitted
            else LyricsAccess.Forbidden(pref.lyricsLimitErrorMessage.takeIf { it.isNotEmpty() })
        }

    /**
     * Combines the raw nowPlaying because it needs the lyrics fields. combine emits nothing until
     * every source has emitted, so the state stays null until the first access check finishes.
     */
    val lyricsUiState: StateFlow<LyricsUiStateData?> = combine(
        musicServiceConnection.nowPlaying,
        access,
        positionMs,
        forceScroll,
    ) { meta, access, position, force ->
        val seconds = position / 1000f
        // Uses an empty list when the track has no timed lyrics, so currentIndex is then -1 and no
        // line is highlighted.
        val timed = meta.lyricsSnippets.orEmpty()
        // The line being sung is the last one that has started.
        val currentIndex = timed.indexOfLast { it.timeInSecond <= seconds }
        // Example with lines starting at 0, 5, 10, 15 and 20 s and a position of 11.2 s:
        // currentIndex is 2, index 2 is SELECTED, 1 and 3 are ADJACENT, 0 is ELAPSED, and 4 is
        // NORMAL. Before the first line starts, index 0 is ADJACENT and the rest are NORMAL.
        val snippets = timed.mapIndexed { index, snippet ->
            LyricsSnippet(
                id = snippet.id,
                text = snippet.lyrics,
                timeInSecond = snippet.timeInSecond,
                state = when {
                    // The when checks run in order, so the line just before the current one is
                    // ADJACENT rather than ELAPSED.
                    index == currentIndex -> LyricsSnippetState.SELECTED
                    index == currentIndex + 1 || index == currentIndex - 1 -> LyricsSnippetState.ADJACENT
                    index < currentIndex -> LyricsSnippetState.ELAPSED
                    else -> LyricsSnippetState.NORMAL
                },
            )
        }.toImmutableList()
        // The plain text is filled in independently of the timed snippets; either, both or neither
        // may be empty.
        val lyrics = meta.lyrics.orEmpty()
        // Sharing needs access and some text, either plain or timed.
        LyricsUiStateData(
            lyrics = lyrics,
            lyricsSnippets = snippets,
            currentIndex = currentIndex,
            shareIsAvailable = access == LyricsAccess.Permitted && (lyrics.isNotEmpty() || snippets.isNotEmpty()),
            forceScroll = force,
            access = access,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Marks the connection's skip-limit event as handled.
     */
    fun consumedSkipLimitReached() = musicServiceConnection.consumedSkipLimitReachedEvent()

    /**
     * Sends a one-off ShowShare event for the screen to act on.
     */
    fun onShareClick() = sendEvent(LyricsSideEffects.ShowShare)

    /**
     * Opens the paywall with ViewLyrics as its source.
     */
    fun onGetPremiumClick() = sendEvent(LyricsSideEffects.ShowPaywall(PaywallSource.ViewLyrics))

    /** A tap on a line plays from where it starts. */
    fun onSnippetClick(timeInSecond: Float) {
        // Stays true until the next slider movement, so the list follows the new highlighted line.
        forceScroll.value = true
        // Seconds become milliseconds; for example, 12.5 gives 12500.
        musicServiceConnection.seekTo((timeInSecond * 1000).toLong())
    }

    /** The slider reports seconds; the seek is sent once the drag has finished. */
    fun seekTo(seconds: Float, finished: Boolean) {
        // Any slider movement clears forceScroll, even mid-drag. Positions during the drag are not
        // sent.
        forceScroll.value = false
        if (finished) musicServiceConnection.seekTo((seconds * 1000).toLong())
    }

    private fun MediaMetadataCompat.toLyricsMetadata(): LyricsPlayingMetadata {
        // colors is a comma-separated list, and only its first entry is parsed and filtered. If
        // colors is absent, or parsing or filtering yields null, the grey fallback is used.
        val background = colors?.split(",")?.firstOrNull()?.parseColorHex()
            ?.let(::filterLyricsBackground) ?: Color(0xFF505050)
        // The same colour is used for both the background and the toolbar, and title and subtitle
        // are trimmed.
        return LyricsPlayingMetadata(
            id = mediaId.orEmpty(),
            title = title?.trim().orEmpty(),
            subtitle = displaySubtitle?.trim().orEmpty(),
            durationMs = duration,
            color = background,
            toolbarColor = background,
        )
    }

    private fun PlaybackStateCompat.currentPositionMs(): Long {
        // When not playing, the stored position is exact. Otherwise, for example, position 30000
        // with an update 1000 ms ago gives 31000 at speed 1.0 and 31500 at speed 1.5.
        if (state != PlaybackStateCompat.STATE_PLAYING) return position
        // The session reports the position at its last update; playing time since then is added.
        val sinceUpdate = SystemClock.elapsedRealtime() - lastPositionUpdateTime
        return position + (sinceUpdate * playbackSpeed).toLong()
    }

    private companion object {
        /**
         * A tick of 250 ms gives four position samples a second. distinctUntilChanged drops
         * repeated positions, such as while paused.
         */
        const val POSITION_TICK_MS = 250L
    }
}
