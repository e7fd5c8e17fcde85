/*
 * Holds an editable draft of one MP3 playlist: the title, description, privacy and cover, plus a
 * working track list with its own selection. It saves only the parts that differ from the loaded
 * playlist. The playlist flow from PlaylistsUseCase seeds the draft once, remaps the tracks on
 * every emission and then publishes the playlist, which moves uiState out of Loading. User intents
 * enter through onIntent and change the draft, the tracks, the selection or the dialog, while sync
 * and library events patch the status of individual tracks. Done checks the name, then calls
 * UpdateMp3Playlist or UpdateMp3PlaylistItems depending on the user's role, and reports the
 * outcome through sendEvent.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.model.toUI
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.Mp3PlaylistCoverChange
import com.bribevan.domain.model.PlaylistWithItems
import com.bribevan.domain.model.canEditPlaylistInfo
import com.bribevan.domain.usecase.PlaylistsUseCase
import com.bribevan.domain.usecase.UpdateMp3Playlist
import com.bribevan.domain.usecase.UpdateMp3PlaylistItems
import java.util.concurrent.CancellationException
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.collections.immutable.toImmutableSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * sendEvent, used throughout, comes from the SideEffect interface, which is implemented by
 * delegation to ChannelSideEffect.
 */
class EditPlaylistViewModel(
    private val savedStateHandle: SavedStateHandle,
    internal val syncedMusicRepository: SyncedMusicRepository,
    internal val myMusicRepository: MyMusicRepository,
    private val useCase: PlaylistsUseCase,
    private val updateMp3Playlist: UpdateMp3Playlist,
    private val updateMp3PlaylistItems: UpdateMp3PlaylistItems,
    private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel(), SideEffect<EditPlaylistEvent> by ChannelSideEffect() {

    /**
     * Stays null until the playlist flow first emits, and while it is null uiState stays Loading.
     */
    internal val _playlistStateFlow = MutableStateFlow<PlaylistWithItems?>(null)
    /**
     * Null until the first playlist arrives; every editor below uses current?.copy, so an edit
     * made before then is dropped.
     */
    private val _pendingChanges = MutableStateFlow<PendingPlaylistChanges?>(null)
    /**
     * The working list that is shown, reordered and trimmed locally; its order is the order that
     * gets saved.
     */
    private val _playlistTracks = MutableStateFlow<ImmutableList<EditPlaylistTrack>>(persistentListOf())
    /**
     * Holds itemKey values, which is item.toString() for loaded tracks and "temp:N" for tracks
     * added here.
     */
    internal val _selectedIds = MutableStateFlow<ImmutableSet<String>>(persistentSetOf())
    private val _dialogState = MutableStateFlow<DialogState<EditPlaylistDialogStates>?>(null)
    private val _saving = MutableStateFlow(false)
    /**
     * Raised once per added track and never reset, so temporary keys stay unique for the life of
     * this ViewModel.
     */
    private var nextTempItemKey = 0L

    /**
     * Emits Content only when both the playlist and the draft are present; either one being null
     * yields Loading.
     */
    private val baseUiState: Flow<EditPlaylistUiState> = combine(
        _playlistStateFlow,
        _pendingChanges,
        _playlistTracks,
        _selectedIds,
        _saving,
    ) { playlistWithItems, pendingPlaylistChanges, playlistTracks, selectedIds, saving ->
        playlistWithItems ?: return@combine EditPlaylistUiState.Loading
        pendingPlaylistChanges ?: return@combine EditPlaylistUiState.Loading

        EditPlaylistUiState.Content(
            playlistDetails = playlistWithItems.playlist.let {
                PlaylistDetailsState(
                    id = it.id,
                    photo = it.photo,
                    title = it.title,
                    hasCustomPhoto = it.customPhoto,
                    userRole = it.userRole,
                    followersCount = it.followers,
                    durationInSeconds = playlistWithItems.totalDurationInSeconds,
                    lastUpdateDate = it.lastUpdate,
                    playlistBgColor = it.bgColor,
                )
            },
            originalDesc = playlistWithItems.playlist.desc,
            originalIsPrivatePlaylist = !playlistWithItems.playlist.isPublic,
            originalMp3ItemIds = playlistWithItems.items.map { it.id }.toImmutableList(),
            pendingChanges = pendingPlaylistChanges,
            tracks = playlistTracks,
            selectedIds = selectedIds,
            saving = saving,
        )
    }

    /**
     * The dialog is merged in a separate step so that it attaches only to Content, and Eagerly
     * keeps the state computed even with no collector.
     */
    val uiState: StateFlow<EditPlaylistUiState> = combine(
        baseUiState,
        _dialogState,
    ) { uiState, dialogState ->
        when (uiState) {
            // Any dialog set while still loading is not shown until Content exists.
            EditPlaylistUiState.Loading -> uiState
            is EditPlaylistUiState.Content -> uiState.copy(dialogState = dialogState)
        }
    }.stateIn(viewModelScope, started = SharingStarted.Eagerly, initialValue = EditPlaylistUiState.Loading)

    /**
     * Read from SavedStateHandle on every access, and error() throws IllegalStateException when
     * the argument is absent.
     */
    private val mediaId: String
        get() = savedStateHandle.get<String>("com.bribevan.androidradio.ATTR_MEDIA_ID") ?: error("mediaId is required")

    private val playlistId: String
        get() = getItemIdFromMediaId(mediaId)

    init {
        viewModelScope.launch {
            // The order matters: the draft and the tracks are set before the playlist, so the
            // first Content emission already carries both; each later emission remaps the tracks,
            // which replaces local additions, deletions and reordering.
            useCase.getMyMp3PlaylistFlow(playlistId, false).collect { mp3PlaylistWithItems ->
                initializeEditStateIfNeeded(mp3PlaylistWithItems)
                mapPlaylistItems(mp3PlaylistWithItems)
                _playlistStateFlow.value = mp3PlaylistWithItems
            }
        }

        viewModelScope.launch {
            // Only tracks whose item id matches the event id are changed; failed syncs leave the
            // state as it is.
            syncedMusicRepository.syncEvent.collect { event ->
                when (event) {
                    is SyncEvent.Removed -> updateSyncStatus(
                        id = event.id,
                        newStatus = SyncStatus.STATUS_NOT_SYNCED,
                    )

                    is SyncEvent.Failed -> Unit

                    is SyncEvent.Success -> updateSyncStatus(
                        id = event.id,
                        newStatus = SyncStatus.STATUS_SYNCED,
                    )
                }
            }
        }

        viewModelScope.launch {
            try {
                // Any non-cancellation error ends this collection, so no further library events
                // are applied after it.
                myMusicRepository.myMusicEvent.collect { event ->
                    when (event) {
                        is MyMusicEvent.AddedToLibrary -> updateMyMusicStatus(event.id, true)
                        is MyMusicEvent.RemovedFromLibrary -> updateMyMusicStatus(event.id, false)
                        is MyMusicEvent.Failed -> Unit
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope still stops this coroutine instead of
                // being swallowed by the catch-all below.
                throw e
            } catch (e: Throwable) {
                // Failures of the event stream are ignored
            }
        }
    }

    /**
     * The single entry point for UI actions; each branch hands off to one private handler or emits
     * one event.
     */
    fun onIntent(intent: EditPlaylistIntent) {
        when (intent) {
            EditPlaylistIntent.RemoveCover -> removeCover()
            is EditPlaylistIntent.ChangeCoverClicked -> changeCoverClicked(intent.hasCustomPhoto)
            is EditPlaylistIntent.DescriptionChanged -> descriptionChanged(intent.newDesc)
            is EditPlaylistIntent.DoneClicked -> doneClicked(intent.saveInput)
            EditPlaylistIntent.TogglePlaylistPrivatePublic -> togglePlaylistPrivatePublic()
            is EditPlaylistIntent.ThumbnailChanged -> playlistThumbnailChanged(intent.thumbnailUri)
            // A failed crop only raises an event and leaves the draft untouched.
            EditPlaylistIntent.ThumbnailCropFailed -> sendEvent(EditPlaylistEvent.CropPhotoError)
            is EditPlaylistIntent.TitleChanged -> titleChanged(intent.newTitle)
            is EditPlaylistIntent.ToggleSelection -> toggleSelection(intent.selectionKey)
            EditPlaylistIntent.DeleteSelectedTracks -> deleteSelectedTracks()
            is EditPlaylistIntent.TrackSelected -> trackSelected(intent.track)
            is EditPlaylistIntent.ConfirmDuplicateTrackAddition -> confirmDuplicateTrackAddition(intent.track)
            is EditPlaylistIntent.MoveTrack -> moveTrack(intent.from, intent.to)
        }
    }

    private fun togglePlaylistPrivatePublic() {
        _pendingChanges.update { current ->
            current?.copy(isPrivatePlaylist = !current.isPrivatePlaylist)
        }
    }

    private fun descriptionChanged(newDesc: String) {
        // take() counts UTF-16 chars, so a 200-char description keeps its first 180.
        _pendingChanges.update { current -> current?.copy(desc = newDesc.take(180)) }
    }

    private fun titleChanged(newTitle: String) {
        // A 45-char title is cut to its first 40 chars.
        _pendingChanges.update { current -> current?.copy(name = newTitle.take(40)) }
    }

    private fun changeCoverClicked(hasCustomPhoto: Boolean) {
        // The dialog carries its own dismiss callback, which clears the slot again.
        _dialogState.value = DialogState(
            dialog = EditPlaylistDialogStates.ShowChangePhotoOptions(
                hasCustomPhoto = hasCustomPhoto,
            ),
        ) {
            _dialogState.value = null
        }
    }

    private fun removeCover() {
        // Clearing thumbnailUri here makes toCoverChange resolve to Remove even after a photo was
        // picked earlier.
        _pendingChanges.update { current ->
            current?.copy(removeCover = true, thumbnailUri = null)
        }
    }

    private fun playlistThumbnailChanged(thumbnailUri: Uri) {
        // Stored as a string and turned back into a Uri by toCoverChange; a new pick cancels an
        // earlier removal.
        _pendingChanges.update { current ->
            current?.copy(
                removeCover = false,
                thumbnailUri = thumbnailUri.toString(),
            )
        }
    }

    private fun toggleSelection(itemKey: String) {
        _selectedIds.update { current ->
            if (current.contains(itemKey)) {
                current.minus(itemKey).toImmutableSet()
            } else {
                current.plus(itemKey).toImmutableSet()
            }
        }
    }

    private fun clearSelection() {
        _selectedIds.value = persistentSetOf()
    }

    private fun deleteSelectedTracks() {
        // The selection is captured first so that the filter and the clear act on the same set.
        val selectedIds = _selectedIds.value
        _playlistTracks.update { tracks ->
            tracks.filter { it.itemKey !in selectedIds }.toImmutableList()
        }
        clearSelection()
    }

    private fun trackSelected(item: MediaItemUI.Mp3) {
        // A duplicate opens a confirmation dialog instead of adding; a confirmation later arrives
        // as ConfirmDuplicateTrackAddition.
        if (isDuplicateTrack(item)) {
            _dialogState.value = DialogState(
                dialog = EditPlaylistDialogStates.ShowDuplicateTrackConfirmation(item),
            ) {
                _dialogState.value = null
            }
            return
        }

        addTrack(item)
    }

    private fun confirmDuplicateTrackAddition(track: MediaItemUI.Mp3) {
        // Adds without checking again, because the duplicate was already accepted.
        addTrack(track)
    }

    private fun moveTrack(from: Int, to: Int) {
        _playlistTracks.update { tracks ->
            if (from !in tracks.indices || to !in tracks.indices || from == to) {
                tracks
            } else {
                tracks.toMutableList().apply {
                    // Removal happens first, so to refers to the final position: [A,B,C,D] with
                    // from=0 and to=2 becomes [B,C,A,D].
                    add(to, removeAt(from))
                }.toImmutableList()
            }
        }
    }

    private fun isDuplicateTrack(item: MediaItemUI.Mp3): Boolean {
        // Item ids derived from media ids are compared rather than itemKey, so a track added twice
        // under different temp keys still counts as a duplicate.
        val itemId = getItemIdFromMediaId(item.mediaId)
        return _playlistTracks.value.any { getItemIdFromMediaId(it.mediaId) == itemId }
    }

    private fun addTrack(item: MediaItemUI.Mp3) {
        _playlistTracks.update { tracks ->
            // A listing id already in the playlist is replaced by one below the smallest present
            val nextListingId = if (tracks.any { it.item.listingId == item.listingId }) {
                (tracks.minOfOrNull { it.item.listingId } ?: 0L) - 1L
            } else {
                item.listingId
            }
            // update may rerun this lambda if the value changed concurrently, which can only skip
            // numbers, so keys stay unique.
            nextTempItemKey += 1
            tracks.plus(
                EditPlaylistTrack(
                    item = item.copy(listingId = nextListingId),
                    itemKey = "temp:$nextTempItemKey",
                    mediaId = item.mediaId,
                ),
            ).toImmutableList()
        }
    }

    private fun doneClicked(saveInput: EditPlaylistSaveInput) {
        when (val preparation = buildDoneClickPreparation(saveInput)) {
            // A blank name stops the save before any coroutine starts.
            SavePreparation.NameRequired -> sendEvent(EditPlaylistEvent.PlaylistNameRequired)
            is SavePreparation.Ready -> viewModelScope.launch {
                // The flag drives the saving field of Content.
                _saving.value = true
                try {
                    when (performSave(preparation.snapshot)) {
                        SaveResult.Success -> {
                            clearSelection()
                            sendEvent(EditPlaylistEvent.SaveSuccess)
                        }

                        SaveResult.Failure -> sendEvent(
                            EditPlaylistEvent.SomethingWentWrongError(null),
                        )
                    }
                } finally {
                    // Reset in finally, so it also clears when performSave throws or the coroutine
                    // is cancelled.
                    _saving.value = false
                }
            }
        }
    }

    private fun buildDoneClickPreparation(saveInput: EditPlaylistSaveInput): SavePreparation {
        // isBlank treats whitespace-only names such as "   " as missing.
        if (saveInput.pendingChanges.name.isBlank()) return SavePreparation.NameRequired

        return SavePreparation.Ready(
            snapshot = SaveSnapshot(saveInput = saveInput),
        )
    }

    private suspend fun performSave(snapshot: SaveSnapshot): SaveResult {
        val saveInput = snapshot.saveInput
        // A requested cover removal or replacement always counts as a metadata change, even if it
        // matches the current cover.
        val metadataChanged = saveInput.originalDesc != snapshot.normalizedDesc ||
            saveInput.originalTitle != saveInput.pendingChanges.name ||
            saveInput.originalIsPrivatePlaylist != saveInput.pendingChanges.isPrivatePlaylist ||
            saveInput.pendingChanges.removeCover ||
            saveInput.pendingChanges.thumbnailUri != null
        // List equality is used, so a pure reorder also counts as a track change.
        val tracksChanged = saveInput.currentMp3ItemIds != saveInput.originalMp3ItemIds
        val orderedItemIds = if (tracksChanged) {
            saveInput.currentMp3ItemIds
        } else {
            saveInput.originalMp3ItemIds
        }

        // Roles that can edit the info send the metadata and the tracks together; other roles can
        // save only tracks, and their metadata edits are not sent.
        val shareResult = if (saveInput.userRole.canEditPlaylistInfo) {
            // Nothing changed, so Success is returned without any call to the use cases.
            if (!metadataChanged && !tracksChanged) return SaveResult.Success
            updateMp3Playlist(
                id = playlistId,
                name = saveInput.pendingChanges.name,
                desc = snapshot.normalizedDesc.orEmpty(),
                isPrivatePlaylist = saveInput.pendingChanges.isPrivatePlaylist,
                coverChange = saveInput.pendingChanges.toCoverChange(),
                trackIds = orderedItemIds,
            )
        } else {
            // For a role without info rights, a reorder alone still reaches
            // updateMp3PlaylistItems.
            if (!tracksChanged) return SaveResult.Success
            updateMp3PlaylistItems(
                playlistId = playlistId,
                mp3ItemIds = orderedItemIds,
            )
        }

        // The use case's Boolean maps straight to Success or Failure; a thrown exception is not
        // mapped and leaves through doneClicked's finally.
        return if (shareResult) SaveResult.Success else SaveResult.Failure
    }

    private fun PendingPlaylistChanges.toCoverChange(): Mp3PlaylistCoverChange = when {
        // A chosen thumbnail wins over removeCover. Removing the cover afterwards clears
        // thumbnailUri.
        thumbnailUri != null -> Mp3PlaylistCoverChange.Replace(Uri.parse(thumbnailUri))
        // Reached only with no thumbnail picked; with neither set, no cover request is made.
        removeCover -> Mp3PlaylistCoverChange.Remove
        else -> Mp3PlaylistCoverChange.None
    }

    internal fun initializeEditStateIfNeeded(
        playlistWithItems: PlaylistWithItems,
    ) {
        // Later playlist emissions do not overwrite the user's unsaved edits.
        if (_pendingChanges.value != null) return

        _pendingChanges.value = PendingPlaylistChanges(
            name = playlistWithItems.playlist.title,
            desc = playlistWithItems.playlist.desc,
            isPrivatePlaylist = !playlistWithItems.playlist.isPublic,
            removeCover = false,
            thumbnailUri = null,
        )
    }

    internal fun updateMyMusicStatus(id: String, added: Boolean) {
        viewModelScope.launch {
            // Matches tracks by the item id taken from their media id, and every match is updated.
            _playlistTracks.update { tracks ->
                tracks.map { track ->
                    if (getItemIdFromMediaId(track.mediaId) != id) return@map track
                    val newSyncStatus = when {
                        // Removal from the library always marks a track not synced; being added
                        // counts as synced only when the item is already downloaded.
                        !added -> SyncStatus.STATUS_NOT_SYNCED
                        track.item.isDownloaded -> SyncStatus.STATUS_SYNCED
                        else -> SyncStatus.STATUS_NOT_SYNCED
                    }
                    track.copy(
                        item = track.item.applyLocalStateIfMp3(
                            isAddedToMyMusic = added,
                            syncStatus = newSyncStatus,
                        ),
                    )
                }.toImmutableList()
            }
        }
    }

    internal fun updateSyncStatus(id: String, newStatus: SyncStatus) {
        viewModelScope.launch {
            _playlistTracks.update { tracks ->
                tracks.map { track ->
                    if (getItemIdFromMediaId(track.mediaId) != id) return@map track
                    track.copy(
                        item = track.item.applyLocalStateIfMp3(
                            isAddedToMyMusic = track.item.isAddedToMyMusic || newStatus == SyncStatus.STATUS_SYNCED,
                            syncStatus = newStatus,
                        ),
                    )
                }.toImmutableList()
            }
        }
    }

    internal suspend fun mapPlaylistItems(
        mp3PlaylistWithItems: PlaylistWithItems,
    ) {
        // The mapping runs on defaultDispatcher, with one sync-status lookup and one library
        // lookup per item.
        val (mappedTracks, selectedIds) = withContext(defaultDispatcher) {
            val bgColors = GradientColors.fromJoinedString(mp3PlaylistWithItems.playlist.bgColor)
            // Each track's media id takes the form "__MP3_PLAYLIST_ID__/<playlist id>|<item id>",
            // which is also the key used for those lookups.
            val mp3PlaylistId = "__MP3_PLAYLIST_ID__/" + mp3PlaylistWithItems.playlist.id
            // Badges are shown for every track once any single item has a collaborator; tracks
            // without one fall back to the playlist owner.
            val showCollaboratorBadges = mp3PlaylistWithItems.items.any { it.collaborator != null }

            val items = mp3PlaylistWithItems.items.mapIndexed { index, it ->
                val generatedItemKey = mp3PlaylistId + "|" + it.id
                val syncStatus = SyncStatus.fromStatus(
                    syncedMusicRepository.getSyncStatusSuspend(generatedItemKey),
                )
                val collaboratorUi = (it.collaborator?.toUI()
                    ?: mp3PlaylistWithItems.playlist.owner?.toMediaCollaboratorUi())
                    .takeIf { showCollaboratorBadges }
                val isAdded = myMusicRepository.isAddedToMyMusic(generatedItemKey)
                EditPlaylistTrack(
                    item = MediaItemUI.Mp3(
                        it.item,
                        it.id.toInt(),
                        generatedItemKey,
                        it.thumbnail ?: it.photo,
                        syncStatus == SyncStatus.STATUS_SYNCED,
                        isAdded,
                        it.explicit,
                        it.shareLink,
                        (index + 1).takeIf { mp3PlaylistWithItems.playlist.showTrackNumbers },
                        bgColors.topColorHex,
                        bgColors.bottomColorHex,
                        it.artist,
                        it.song,
                        it.artistTags.toImmutableList(),
                        null,
                        collaboratorUi,
                    ),
                    itemKey = it.item.toString(),
                    mediaId = generatedItemKey,
                )
            }

            val availableIds = items.map(EditPlaylistTrack::itemKey).toSet()
            // Selected keys missing from the new list are dropped, which includes every "temp:N"
            // key.
            items.toImmutableList() to _selectedIds.value.intersect(availableIds).toImmutableSet()
        }

        // The two writes are separate, so a collector of the combined state may briefly see the
        // new tracks paired with the old selection.
        _playlistTracks.value = mappedTracks
        _selectedIds.value = selectedIds
    }
}
