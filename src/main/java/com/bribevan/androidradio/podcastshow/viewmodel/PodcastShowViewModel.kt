/*
 * Loads one podcast show, found by the media id in saved state, into pageState and combines it
 * with the open dialog, the premium flag and the now-playing item to publish uiState. The UI sends
 * PodcastShowIntent values to onIntent. Each handler either emits a one-off side effect over the
 * channel or starts a repository call in viewModelScope. Sync and My Music event streams patch
 * single episodes inside the loaded content. All edits to content go through updateContent, which
 * changes nothing while the page is Loading or in Error.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.artist.viewmodel.GetMediaLibraryState
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.common.models.toMediaOptions
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.podcastShowEpisodeMediaId
import com.bribevan.androidradio.sync.ObserveSyncEvents
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.FollowedPodcastShowsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.MyMusicLibraryEvent
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.usecase.AddLibraryPin
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PodcastShowViewModel(
    private val podcastsRepository: PodcastsRepository,
    private val buildPodcastShowPage: BuildPodcastShowPage,
    private val getMediaLibraryState: GetMediaLibraryState,
    observeSyncEvents: ObserveSyncEvents,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val followedPodcastShowsRepository: FollowedPodcastShowsRepository,
    private val pref: GlobalPreferencesRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val addPinLibrary: AddLibraryPin,
    observeNowPlayingItem: ObserveNowPlayingItem,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), SideEffect<PodcastShowSideEffect> by ChannelSideEffect() {

    /**
     * Construction fails with IllegalArgumentException when the navigation argument is missing, so
     * the screen cannot exist without a show id.
     */
    private val mediaId: String = savedStateHandle.get<String>(
        "PodcastShowFragment.MEDIA_ID"
    ) ?: throw IllegalArgumentException("Required value was null.")

    /**
     * Loading and following use the bare id. Play ids and download-all use the full mediaId.
     */
    private val showId: String = mediaId.extractId()

    private val pageState = MutableStateFlow<PageState>(PageState.Loading)
    private val dialogState = MutableStateFlow<DialogState<PodcastShowDialog>?>(null)
    /**
     * Holds the current load so a new load can cancel it, and the reload after a follow goes
     * through the same cancellation.
     */
    private var loadJob: Job? = null
    /**
     * Kept so followClicked can ignore taps while a follow or unfollow request is still running.
     */
    private var followJob: Job? = null

    /**
     * Started eagerly, so the combined state is computed at once. The initial value is built
     * synchronously with a null now-playing item, so the first frame shows no playback state on
     * any episode.
     */
    val uiState = combine(
        pageState, dialogState, pref.hasRJPremium, observeNowPlayingItem(),
        ::buildUiState,
    ).stateIn(
        viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = buildUiState(pageState.value, dialogState.value, pref.hasRJPremium.value, null),
    )

    init {
        viewModelScope.launch {
            // Success, removal and failure of a sync all re-read the episode's library state, so
            // the download indicator matches the stored result even after a failed sync.
            observeSyncEvents().collect { event ->
                when (event) {
                    is SyncEvent.Success -> refreshLibraryState(event.id)
                    is SyncEvent.Removed -> refreshLibraryState(event.id)
                    is SyncEvent.Failed -> refreshLibraryState(event.id)
                }
            }
        }
        viewModelScope.launch {
            // A failed My Music change leaves the episode untouched, because the shown flag was
            // never changed optimistically for it.
            myMusicLibraryRepository.eventBus.collect { event ->
                when (event) {
                    is MyMusicLibraryEvent.Success -> refreshLibraryState(event.id)
                    is MyMusicLibraryEvent.Removed -> refreshLibraryState(event.id)
                    is MyMusicLibraryEvent.Failed -> Unit
                }
            }
        }
    }

    fun onIntent(intent: PodcastShowIntent) {
        when (intent) {
            PodcastShowIntent.Load -> loadShow()
            PodcastShowIntent.ShuffleClicked -> shuffleClicked()
            PodcastShowIntent.DownloadAllClicked -> downloadAllClicked()
            PodcastShowIntent.DownloadAllConfirmed -> downloadAllConfirmed()
            PodcastShowIntent.RemoveDownloadsConfirmed -> removeDownloads()
            PodcastShowIntent.RemoveFromMyMusicConfirmed -> removeFromMyMusic()
            PodcastShowIntent.MoreClicked -> showDialog(PodcastShowDialog.MoreOptions)
            PodcastShowIntent.ShareClicked -> shareClicked()
            PodcastShowIntent.FollowClicked -> followClicked()
            is PodcastShowIntent.EpisodeClicked -> episodeClicked(intent.mediaId)
            is PodcastShowIntent.EpisodeMoreClicked -> episodeMoreClicked(intent.mediaId)
            is PodcastShowIntent.SyncItem -> syncItemClicked(intent.mediaId, intent.isSynced)
            is PodcastShowIntent.UpdateMyMusic -> addToMyMusic(intent.mediaId, intent.isAdded)
            is PodcastShowIntent.PinItemClicked -> pin(intent.itemType, intent.mediaId.extractId())
            is PodcastShowIntent.UnpinClicked -> unpin(intent.pinId)
        }
    }

    /**
     * Runs on every emission of any of the four sources. Passing matches that is always true makes
     * mapEpisodes apply the now-playing transform to every episode. allEpisodesDownloaded takes
     * the premium flag, so the same content can give a different download-all state when premium
     * changes.
     */
    private fun buildUiState(
        pageState: PageState,
        dialogState: DialogState<PodcastShowDialog>?,
        hasPremium: Boolean,
        nowPlaying: NowPlayingItem?,
    ): PodcastShowUiState = when (pageState) {
        PageState.Loading -> PodcastShowUiState.Loading
        PageState.Error -> PodcastShowUiState.Error
        is PageState.Loaded -> {
            val content = pageState.content
            PodcastShowUiState.Success(
                content.mapEpisodes(
                    matches = { true },
                    transform = { episode ->
                        episode.copy(playbackState = nowPlaying?.playbackStateIfMatches(episode.id))
                    },
                ),
                allEpisodesDownloaded = content.allEpisodesDownloaded(hasPremium),
                dialogState = dialogState,
            )
        }
    }

    private fun loadedContent(): PodcastShowContent? =
        (pageState.value as? PageState.Loaded)?.content

    /**
     * Changes that arrive while the page is Loading or in Error are dropped, not queued. Callers
     * must not expect them to reappear after a later load.
     */
    private fun updateContent(transform: (PodcastShowContent) -> PodcastShowContent) {
        pageState.update { state ->
            when (state) {
                PageState.Loading,
                PageState.Error,
                -> state
                is PageState.Loaded -> PageState.Loaded(transform(state.content))
            }
        }
    }

    private fun showDialog(dialog: PodcastShowDialog) {
        // The dismiss callback clears the dialog. Calling this again replaces any dialog that is
        // already open.
        dialogState.value = DialogState(dialog = dialog) { dialogState.value = null }
    }

    private fun loadShow() {
        // Cancelling the previous load stops an older, slower response from overwriting a newer
        // one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Only Error goes back to Loading. A page already Loaded stays visible while it
            // refreshes, for example after a follow change.
            if (pageState.value is PageState.Error) pageState.value = PageState.Loading
            val show = podcastsRepository.loadPodcastShow(showId)
            if (show == null) {
                // When a refresh fails but content is already shown, the stale content is kept
                // instead of being replaced by the error screen.
                if (pageState.value !is PageState.Loaded) pageState.value = PageState.Error
                return@launch
            }
            pageState.value = PageState.Loaded(buildPodcastShowPage(show))
        }
    }

    private fun refreshLibraryState(id: String) {
        // Events for ids that match no episode on this page are ignored, and so are events that
        // arrive before the page has loaded.
        val episode = loadedContent()?.episodes?.firstOrNull { it.isLibraryItem(id) } ?: return
        viewModelScope.launch {
            val libraryState = getMediaLibraryState(episode.id)
            // The update matches by episode id after the suspend. If the page reloaded in the
            // meantime, it applies to the new content, but only if that episode is still in it.
            updateContent { content ->
                content.mapEpisodes(
                    matches = { it.id == episode.id },
                    transform = {
                        it.copy(
                            syncStatus = libraryState.syncStatus,
                            isAddedToMyMusic = libraryState.isAddedToMyMusic,
                        )
                    },
                )
            }
        }
    }

    private fun shuffleClicked() {
        val content = loadedContent() ?: return
        // Prefers the first episode that is not premium-only and falls back to the first episode.
        // An empty list emits nothing.
        val episode =
            content.episodes.firstOrNull { !it.premiumOnly } ?: content.episodes.firstOrNull() ?: return
        sendEvent(
            PodcastShowSideEffect.PlayEpisode(
                mediaId = playMediaId(episode),
                extras = episode.toPlayExtras().apply {
                    // These flags are added on top of the episode's normal play extras, so that
                    // playback starts in shuffle mode and records the shuffle button as its
                    // trigger.
                    putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
                    putString("com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER", "ShuffleButton")
                },
            )
        )
    }

    private fun episodeClicked(mediaId: String) {
        val episode = loadedContent()?.findEpisode(mediaId) ?: return
        sendEvent(
            PodcastShowSideEffect.PlayEpisode(
                mediaId = playMediaId(episode),
                extras = episode.toPlayExtras()
            )
        )
    }

    private fun playMediaId(episode: PodcastEpisode): String {
        // Every play request is scoped to the show by combining the show's full media id with the
        // episode's numeric id.
        return podcastShowEpisodeMediaId(mediaId, episode.episodeId)
    }

    private fun episodeMoreClicked(mediaId: String) {
        val episode = loadedContent()?.findEpisode(mediaId) ?: return
        sendEvent(
            PodcastShowSideEffect.ShowMediaOptionsMenu(
                episode.toMediaItemData().toMediaOptions().copy(
                    showRemoveFromPlaylist = false,
                    pinStatus = derivePinStatus(episode),
                ),
            )
        )
    }

    private fun derivePinStatus(episode: PodcastEpisode): PinStatus {
        // Only episodes in My Music can be pinned. The lookup reads the repository's cached pins
        // synchronously and makes no network call.
        if (!episode.isAddedToMyMusic) return PinStatus.NotEligible
        val pin = libraryPinsRepository.cachedPins
            .firstOrNull {
                it.itemType == PinnableItemType.PODCAST &&
                    it.itemId == episode.episodeId.toString()
            }
        // A matching pin that has no pinId is treated as not pinned.
        return pin?.pinId?.let { PinStatus.Pinned(it) } ?: PinStatus.NotPinned
    }

    private fun shareClicked() {
        val content = loadedContent() ?: return
        // Without a share link no menu is shown. The thumbnail falls back to the full photo URL.
        val link = content.shareLink ?: return
        sendEvent(
            PodcastShowSideEffect.ShowShareMenu(
                title = content.title,
                shareLink = link,
                thumbnail = content.thumbnailUrl ?: content.photoUrl,
                artworkUri = content.photoUrl,
                bgColors = content.bgColors,
            )
        )
    }

    private fun followClicked() {
        val content = loadedContent() ?: return
        // Repeated taps during a request are ignored, so two rapid taps cannot toggle the state
        // twice.
        if (followJob?.isActive == true) return
        val nextFollowing = !content.following
        // Optimistic update, reverted if the request fails.
        updateContent { it.copy(following = nextFollowing) }
        followJob = viewModelScope.launch {
            val success = if (nextFollowing) {
                followedPodcastShowsRepository.followShow(showId)
            } else {
                followedPodcastShowsRepository.unfollowShow(showId)
            }
            // On success the show is reloaded to pick up the server's data. On failure only the
            // following flag is flipped back.
            if (success) {
                loadShow()
            } else {
                updateContent { it.copy(following = !nextFollowing) }
            }
        }
    }

    private fun canDownload(): Boolean {
        return pref.canDownloadNewMusic && pref.canAccessDownloads
    }

    private fun downloadAllClicked() {
        val content = loadedContent() ?: return
        // When every episode is already downloaded, the button offers removal, and this happens
        // even if new downloads are not allowed. Only starting downloads is gated by the paywall.
        if (content.allEpisodesDownloaded(pref.hasRJPremium.value)) {
            showDialog(PodcastShowDialog.RemoveDownloads)
        } else if (!canDownload()) {
            sendEvent(PodcastShowSideEffect.LaunchPaywall(PaywallSource.DownloadAllPodcasts))
        } else {
            showDialog(PodcastShowDialog.ConfirmDownloadAll)
        }
    }

    private fun downloadAllConfirmed() {
        // The confirmation dialog is closed before the whole-show download is requested by its
        // full media id.
        dialogState.value = null
        downloadedLibraryRepository.downloadPodcastShow(mediaId)
    }

    private fun removeDownloads() {
        val content = loadedContent() ?: return
        // Only fully synced episodes are removed. Episodes still syncing are left alone. The list
        // is captured before the coroutine starts.
        val toRemove = content.episodes.filter { it.syncStatus == SyncStatus.STATUS_SYNCED }
        viewModelScope.launch {
            toRemove.forEach { downloadedLibraryRepository.removeMedia(it.id) }
        }
    }

    private fun removeFromMyMusic() {
        val content = loadedContent() ?: return
        // Removes every episode currently shown as added, in one call with the list of their ids.
        val toRemove = content.episodes.filter { it.isAddedToMyMusic }
        viewModelScope.launch { myMusicLibraryRepository.removeFromLibrary(toRemove.map { it.id }) }
    }

    private fun syncItemClicked(mediaId: String, isSynced: Boolean) {
        // Removing a download is always allowed. Only starting a new download can open the
        // paywall.
        if (!isSynced && !canDownload()) {
            sendEvent(PodcastShowSideEffect.LaunchPaywall(PaywallSource.DownloadPodcast))
        } else {
            syncItem(mediaId, isSynced)
        }
    }

    private fun syncItem(mediaId: String, isSynced: Boolean) {
        // The new status is shown at once, before the repository finishes. Later sync events
        // correct it through refreshLibraryState.
        val newSyncStatus = if (isSynced) {
            viewModelScope.launch { downloadedLibraryRepository.removeMedia(mediaId) }
            SyncStatus.STATUS_NOT_SYNCED
        } else {
            downloadedLibraryRepository.downloadMusic(mediaId)
            SyncStatus.STATUS_SYNCING
        }
        updateContent { content ->
            content.mapEpisodes(
                matches = { it.id == mediaId },
                transform = { it.copy(syncStatus = newSyncStatus) },
            )
        }
    }

    private fun addToMyMusic(mediaId: String, isAdded: Boolean) {
        viewModelScope.launch {
            // isAdded is the episode's current state, so the call toggles it. The visible flag
            // changes only when the library event bus reports back.
            if (isAdded) {
                myMusicLibraryRepository.removeFromLibrary(mediaId)
            } else {
                myMusicLibraryRepository.addToLibrary(mediaId)
            }
        }
    }

    private fun pin(itemType: PinnableItemType, itemId: String) {
        viewModelScope.launch {
            val result = addPinLibrary(itemType, itemId)
            // A successful pin emits nothing. Only an error result is turned into a pin error
            // event.
            if (result is AddPinResult.Error) {
                sendEvent(PodcastShowSideEffect.PinError(result.toPinEvent()))
            }
        }
    }

    private fun unpin(pinId: Int) {
        viewModelScope.launch {
            val result = libraryPinsRepository.removePin(pinId)
            if (result is GenericResult.Error) {
                result.reason
                // Every removal error is reported as the same generic unpin failure, whatever its
                // reason.
                sendEvent(PodcastShowSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
            }
        }
    }
}
