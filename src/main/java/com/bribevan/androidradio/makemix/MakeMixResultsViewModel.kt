/*
 * Loads a mix for the given artist ids, starts playing its first song, and lets the user play or
 * pause, pick songs, remove songs and save the mix as a playlist. Five sources feed one UI state
 * through buildUiState: the loaded mix, a load-failure flag, whether this screen has started
 * playback, the running playlist job, and the playback source's now-playing and state. User
 * actions arrive through onIntent. Paywall and premium prompts and playlist outcomes leave as side
 * effects through the channel delegate. A song counts as current only after playFrom has set
 * startedPlayback and the playing media id equals that song's "__MP3_ID__/" id.
 */
package com.bribevan.androidradio.makemix

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.MakeMixPlaybackSource
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.util.isAudioAd
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.MakeMix
import com.bribevan.domain.model.MakeMixSong
import com.bribevan.domain.repository.MakeMixRepository
import com.bribevan.domain.usecase.PlaylistsUseCase
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MakeMixResultsViewModel(
    private val args: MakeMixResultsArgs,
    private val makeMixRepository: MakeMixRepository,
    private val playlistsUseCase: PlaylistsUseCase,
    private val playbackSource: MakeMixPlaybackSource,
    private val evaluateSelectPlayGate: EvaluateSelectPlayGate,
) : ViewModel(), SideEffect<MakeMixResultsSideEffect> by ChannelSideEffect<MakeMixResultsSideEffect>() {

    /**
     * Stays null until the repository returns a mix, and stays null if the load fails, so the
     * status reads Loading or Failed.
     */
    private val mix = MutableStateFlow<MakeMix?>(null)
    private val loadFailed = MutableStateFlow(false)
    /**
     * Set by playFrom and cleared only when removal empties the mix during playback. While it is
     * false, currentSong returns null even if the playing media id matches a song.
     */
    private val startedPlayback = MutableStateFlow(false)
    /**
     * Non-null while a playlist is being created. It blocks a second create and also drives
     * isCreatingPlaylist.
     */
    private val createPlaylistJob = MutableStateFlow<Job?>(null)

    /**
     * nowPlaying and playbackState are paired in an inner combine so the outer combine takes five
     * flows. Eager sharing keeps uiState.value up to date without a collector, which matters
     * because onRemoveSongClicked reads removeEnabled from it.
     */
    val uiState: StateFlow<MakeMixResultsUiState> = combine(
        mix,
        loadFailed,
        startedPlayback,
        createPlaylistJob,
        combine(playbackSource.nowPlaying, playbackSource.playbackState) { nowPlaying, playbackState ->
            nowPlaying to playbackState
        },
    ) { currentMix, isFailed, started, createJob, playbackInfo ->
        buildUiState(
            mix = currentMix,
            loadFailed = isFailed,
            startedPlayback = started,
            isCreatingPlaylist = createJob != null,
            nowPlaying = playbackInfo.first,
            playbackState = playbackInfo.second,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = buildUiState(
            mix = mix.value,
            loadFailed = loadFailed.value,
            startedPlayback = startedPlayback.value,
            isCreatingPlaylist = createPlaylistJob.value != null,
            nowPlaying = playbackSource.nowPlaying.value,
            playbackState = playbackSource.playbackState.value,
        ),
    )

    /**
     * The load runs once per view model, and a null result marks failure. Playback starts from the
     * first song without a tap; an empty mix leaves playback unstarted.
     */
    init {
        viewModelScope.launch {
            val loadedMix = makeMixRepository.makeMix(args.artistIds)
            mix.value = loadedMix
            loadFailed.value = loadedMix == null
            loadedMix?.songs?.firstOrNull()?.let { playFrom(it) }
        }
    }

    fun onIntent(intent: MakeMixResultsIntent) {
        when (intent) {
            MakeMixResultsIntent.PlayPauseClicked -> onPlayPauseClicked()
            is MakeMixResultsIntent.SongClicked -> onSongClicked(intent.songId)
            is MakeMixResultsIntent.RemoveSongClicked -> onRemoveSongClicked(intent.songId)
            MakeMixResultsIntent.CreatePlaylistClicked -> onCreatePlaylistClicked()
        }
    }

    /**
     * With no current song (playback not started, or something outside the mix is playing), this
     * starts from the first song. Otherwise it toggles, and buffering counts as playing, so a tap
     * while buffering pauses.
     */
    private fun onPlayPauseClicked() {
        val currentMix = mix.value
        val songs = currentMix?.songs.orEmpty()
        val current = currentSong()
        if (current == null) {
            songs.firstOrNull()?.let { playFrom(it) }
            return
        }
        val state = playbackSource.playbackState.value?.state
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            playbackSource.pausePlayback()
        } else {
            playbackSource.play()
        }
    }

    /**
     * Tapping the song that is already current does nothing. Any other song is checked by the gate
     * first, and only Allowed or NotApplicable leads to playback.
     */
    private fun onSongClicked(songId: Int) {
        val currentMix = mix.value ?: return
        val tapped = currentMix.songs.firstOrNull { it.id == songId } ?: return
        if (tapped == currentSong()) return

        when (
            val result = evaluateSelectPlayGate(
                mediaId = getMediaId(tapped),
                trigger = PlaybackTrigger.DirectSelect,
                premiumOnly = tapped.premiumOnly,
            )
        ) {
            EvaluateSelectPlayGate.Result.Allowed,
            EvaluateSelectPlayGate.Result.NotApplicable,
            -> playFrom(tapped)
            is EvaluateSelectPlayGate.Result.Blocked -> {
                sendEvent(MakeMixResultsSideEffect.LaunchPaywall(result.paywallSource))
            }
            EvaluateSelectPlayGate.Result.BlockedPremiumContent -> {
                sendEvent(
                    MakeMixResultsSideEffect.ShowPremiumContent(
                        title = tapped.title,
                        subtitle = tapped.artist,
                        artworkUrl = tapped.thumbnailUrl,
                    ),
                )
            }
        }
    }

    /**
     * removeEnabled is false while an audio ad plays after playback started, so removal is ignored
     * then. The song leaves the repository and the local mix before any playback change, even when
     * nothing has played yet.
     */
    private fun onRemoveSongClicked(songId: Int) {
        if (!uiState.value.removeEnabled) return
        val currentMix = mix.value ?: return
        val songs = currentMix.songs
        val index = songs.indexOfFirst { it.id == songId }
        if (index < 0) return

        val removed = songs[index]
        val wasCurrent = currentSong()
        val updatedSongs = songs - removed

        makeMixRepository.removeSong(songId)
        mix.update { mixState ->
            mixState?.copy(songs = updatedSongs)
        }

        if (!startedPlayback.value) return
        // A song that is not current only loses its queue slot, and only if a matching slot id is
        // found.
        if (removed != wasCurrent) {
            queueSlotId(removed)?.let(playbackSource::removeQueueItem)
            return
        }

        // The removed current song had a follower in the old list, so the follower plays. If
        // playback was not playing or buffering, it is passed with prepare set instead. Example:
        // removing song 2 of 3 while paused prepares song 3.
        if (index < songs.lastIndex) {
            val next = songs[index + 1]
            val state = playbackSource.playbackState.value?.state
            val shouldPause = !(state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING)
            playFrom(next, shouldPause)
            return
        }

        // The removed current song was last, so playback wraps to the first remaining song, always
        // with prepare. Example: removing song 3 of 3 prepares song 1.
        if (updatedSongs.isNotEmpty()) {
            playFrom(updatedSongs.first(), prepare = true)
            return
        }

        // The mix is now empty, so playback pauses and startedPlayback is cleared, which leaves no
        // song current.
        playbackSource.pausePlayback()
        startedPlayback.value = false
    }

    /**
     * Ignored when there is no mix, the mix is empty, or a job is running. The ids come from the
     * mix captured at the click, so removals made during creation do not change what is sent.
     */
    private fun onCreatePlaylistClicked() {
        val currentMix = mix.value ?: return
        if (currentMix.songs.isEmpty() || createPlaylistJob.value != null) return
        createPlaylistJob.value = viewModelScope.launch {
            val result = playlistsUseCase.createPlaylistWithMp3s(
                playlistName = currentMix.playlistName,
                mp3Ids = currentMix.songs.map { it.id },
            )
            // The job is cleared before the outcome is sent, so the creating state ends whatever
            // the result is.
            createPlaylistJob.value = null
            when (result) {
                is CreatePlaylistResult.ReadyToOpen -> {
                    // The new playlist opens by its "__MP3_PLAYLIST_ID__/" media id. A playlist
                    // that was created but is unavailable closes the screen, and a failure shows
                    // an error.
                    sendEvent(
                        MakeMixResultsSideEffect.OpenPlaylist(
                            mediaId = "__MP3_PLAYLIST_ID__/${result.playlistId}",
                        ),
                    )
                }
                is CreatePlaylistResult.CreatedButUnavailable -> {
                    sendEvent(MakeMixResultsSideEffect.Close)
                }
                CreatePlaylistResult.Failure -> {
                    sendEvent(MakeMixResultsSideEffect.ShowCreatePlaylistFailed)
                }
            }
        }
    }

    /**
     * Every play request from this screen goes through here. startedPlayback is marked before the
     * request so currentSong can match the new track, and the extras tag the queue with
     * QUEUE_TYPE_MAKE_MIX.
     */
    private fun playFrom(
        song: MakeMixSong,
        prepare: Boolean = false,
    ) {
        startedPlayback.value = true
        playbackSource.playFromMediaId(
            mediaId = getMediaId(song),
            extras = bundleOf("com.bribevan.androidradio.ATTR_QUEUE_TYPE" to QUEUE_TYPE_MAKE_MIX),
            prepare = prepare,
        )
    }

    private fun currentSong(): MakeMixSong? = currentSong(
        songs = mix.value?.songs.orEmpty(),
        startedPlayback = startedPlayback.value,
        nowPlaying = playbackSource.nowPlaying.value,
    )

    /**
     * Returns null when playback is not started, there are no songs, or nothing is playing with a
     * media id. Otherwise it returns the first mix song whose composed media id equals the playing
     * one.
     */
    private fun currentSong(
        songs: List<MakeMixSong>?,
        startedPlayback: Boolean,
        nowPlaying: MediaMetadataCompat?,
    ): MakeMixSong? {
        if (!startedPlayback) return null
        val list = songs ?: return null
        val nowMediaId = nowPlaying?.description?.mediaId ?: return null
        return list.firstOrNull { getMediaId(it) == nowMediaId }
    }

    /**
     * Looks for a queue item with this song's media id whose user-queued flag is not 1; a missing
     * flag counts as 0. Returns that item's slot id, or null when there is no queue, no match or
     * no slot id.
     */
    private fun queueSlotId(song: MakeMixSong): String? {
        val item = playbackSource.queue.value?.firstOrNull { item ->
            item.description.mediaId == getMediaId(song) &&
                item.description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", 0L) != 1L
        } ?: return null
        return item.description.extras?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID")
    }

    /**
     * Song id 42 becomes "__MP3_ID__/42". The same id is used for play requests, current-song
     * matching, the queue lookup and the gate.
     */
    private fun getMediaId(song: MakeMixSong): String = "__MP3_ID__/${song.id}"

    /**
     * A present mix wins over the failure flag when choosing the status. isPlaying needs a current
     * song from this mix, so playback of anything else never shows as playing. Duration is the
     * summed song lengths, for example 180 + 200 gives 380. The background color comes from the
     * first song only.
     */
    private fun buildUiState(
        mix: MakeMix?,
        loadFailed: Boolean,
        startedPlayback: Boolean,
        isCreatingPlaylist: Boolean,
        nowPlaying: MediaMetadataCompat?,
        playbackState: PlaybackStateCompat?,
    ): MakeMixResultsUiState {
        val currentMix = mix
        val songs = currentMix?.songs.orEmpty()
        val current = currentSong(
            songs = songs,
            startedPlayback = startedPlayback,
            nowPlaying = nowPlaying,
        )

        return MakeMixResultsUiState(
            status = when {
                currentMix != null -> MakeMixResultsStatus.Ready
                loadFailed -> MakeMixResultsStatus.Failed
                else -> MakeMixResultsStatus.Loading
            },
            title = currentMix?.title.orEmpty(),
            songs = songs
                .map {
                    MakeMixSongItem(
                        id = it.id,
                        title = it.title,
                        artist = it.artist,
                        thumbnailUrl = it.thumbnailUrl,
                        explicit = it.explicit,
                        isCurrent = it == current,
                    )
                }
                .toImmutableList(),
            durationSeconds = songs.sumOf { it.durationSeconds }.toInt(),
            isPlaying = current != null && (
                playbackState?.state == PlaybackStateCompat.STATE_PLAYING ||
                    playbackState?.state == PlaybackStateCompat.STATE_BUFFERING
                ),
            backgroundColorHex = songs.firstOrNull()?.backgroundColorHex,
            isCreatingPlaylist = isCreatingPlaylist,
            // Removing songs is disabled while an audio ad is playing.
            removeEnabled = !(
                startedPlayback &&
                    nowPlaying?.description?.mediaId?.isAudioAd() == true
                ),
        )
    }

    companion object {
        /**
         * Sent in each play request's extras under the queue type key.
         */
        private const val QUEUE_TYPE_MAKE_MIX = 10
    }
}
