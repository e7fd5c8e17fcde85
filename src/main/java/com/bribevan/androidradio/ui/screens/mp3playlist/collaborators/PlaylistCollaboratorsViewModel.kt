/*
 * Drives a screen that lists a playlist's creator and its collaborators. The creator, playlist ID,
 * title, ownership flag and collaborator list are read from the SavedStateHandle, and construction
 * fails with IllegalArgumentException if any of them is absent. Four flows hold the collaborator
 * list, a one-shot action, a navigation event and an error, and they are combined into one
 * CollaboratorsUiState whose rows provideRowsReady rebuilds on every change. A more-options
 * request opens a sheet; the option picked there triggers a leave or remove call, whose error goes
 * to errorState and whose success sets a navigation event.
 */
package com.bribevan.androidradio.ui.screens.mp3playlist.collaborators

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.ui.model.NavigationEvent
import com.bribevan.androidradio.ui.model.SingleActionState
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.usecase.LeavePlaylist
import com.bribevan.domain.usecase.RemovePlaylistCollaborator
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.bribevan.domain.model.PlaylistCollaborator as DomainPlaylistCollaborator

/**
 * pref is read only for the current username, which decides which collaborator row gets the leave
 * option when the playlist is not the user's.
 */
class PlaylistCollaboratorsViewModel(
    private val pref: GlobalPreferencesRepository,
    private val leavePlaylist: LeavePlaylist,
    private val removePlaylistCollaborator: RemovePlaylistCollaborator,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * This mutable list is edited in place by removeFromPlaylist, so it always matches the rows
     * shown, while collaboratorsState only ever receives copies of it.
     */
    val collaborators = savedStateHandle.get<MutableList<DomainPlaylistCollaborator>>("PlaylistCollaboratorsFragment.PLAYLIST_COLLABORATORS_KEY")
        ?: throw IllegalArgumentException("Collaborators should be passed to the PlaylistCollaboratorsFragment")
    private val collaboratorsState = MutableStateFlow<List<DomainPlaylistCollaborator>>(collaborators)
    /**
     * Null here, and in navigation and errorState, means nothing is pending for the UI.
     */
    private val actionState = MutableStateFlow<SingleActionState<CollaboratorsSingleActionStates>?>(null)
    private val navigation = MutableStateFlow<NavigationEvent<CollaboratorsNavigation>?>(null)
    private val errorState = MutableStateFlow<GenericResult.Error?>(null)

    private val owner = savedStateHandle.get<PlaylistOwner>("PlaylistCollaboratorsFragment.PLAYLIST_OWNER_KEY")
        ?: throw IllegalArgumentException("Owner should be passed to the PlaylistCollaboratorsFragment")
    private val playlistId = savedStateHandle.get<String>("PlaylistCollaboratorsFragment.PLAYLIST_ID_KEY")
        ?: throw IllegalArgumentException("Playlist ID should be passed to the PlaylistCollaboratorsFragment")
    /**
     * When true, every collaborator row offers removal; when false, at most the current user's own
     * row offers leaving.
     */
    private val myPlaylist = savedStateHandle.get<Boolean>("PlaylistCollaboratorsFragment.PLAYLIST_MINE_KEY")
        ?: throw IllegalArgumentException("Playlist Mine should be passed to the PlaylistCollaboratorsFragment")
    private val playlistName = savedStateHandle.get<String>("PlaylistCollaboratorsFragment.PLAYLIST_TITLE_KEY")
        ?: throw IllegalArgumentException("Playlist Name should be passed to the PlaylistCollaboratorsFragment")

    /**
     * The lambda's collaborators parameter shadows the property, so rows come from the flow's
     * current value; Eagerly starts combining at construction rather than waiting for a collector.
     */
    val uiState: StateFlow<CollaboratorsUiState> = combine(
        collaboratorsState,
        actionState,
        errorState,
        navigation
    ) { collaborators, actionState, errorState, navigation ->
        val collaboratorsDataState = CollaboratorsDataState(
            collaborators = provideRowsReady(collaborators),
            playlistId = playlistId,
            playlistName = playlistName
        )
        CollaboratorsUiState(
            data = collaboratorsDataState,
            navigationEvent = navigation,
            singleActionState = actionState,
            errorState = errorState
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CollaboratorsUiState(
            data = CollaboratorsDataState(
                collaborators = persistentListOf(),
                playlistId = playlistId,
                playlistName = playlistName
            )
        )
    )

    fun showMoreOptionsRequested(collaborator: PlaylistCollaborator) {
        // internalConsume resets actionState to null, so once the sheet has been handled later
        // uiState values no longer carry the request.
        actionState.value = SingleActionState(
            CollaboratorsSingleActionStates.DisplayMoreOptionsSheet(collaborator),
            internalConsume = {
                actionState.value = null
            }
        )
    }

    /**
     * Clearing after display keeps the same error from being shown again when uiState is re-read.
     */
    fun onErrorShown() {
        errorState.value = null
    }

    fun onMoreOptionSelected(option: PlaylistCollaborator.Option) {
        when (option) {
            PlaylistCollaborator.Option.LeavePlaylist -> {
                leaveThePlaylist()
            }

            is PlaylistCollaborator.Option.RemoveCollaborator -> {
                removeFromPlaylist(option.collaborationId)
            }
        }
    }

    private fun leaveThePlaylist() {
        viewModelScope.launch {
            // Runs in viewModelScope, so the call is cancelled if the ViewModel is cleared before
            // it returns.
            when (val result = leavePlaylist(playlistId)) {
                is GenericResult.Error -> {
                    errorState.value = result
                }

                is GenericResult.Success -> {
                    // The list is not updated on success because the Close event ends the screen.
                    navigation.value = NavigationEvent(
                        event = CollaboratorsNavigation.Close,
                        internalConsume = { clearNavigationEvent() }
                    )
                }
            }
        }
    }

    private fun removeFromPlaylist(collaborationId: String) {
        viewModelScope.launch {
            when (val result = removePlaylistCollaborator(playlistId = playlistId, collaborationId = collaborationId)) {
                is GenericResult.Error -> {
                    errorState.value = result
                }

                is GenericResult.Success -> {
                    // Example: with collaborators a and b, removing b's collaborationId leaves
                    // only a, and the rebuilt rows become the creator followed by a.
                    collaborators.removeIf { it.collaborationId == collaborationId }
                    // a copy is needed, the state flow ignores the same list instance
                    collaboratorsState.value = collaborators.toList()
                    // SetResult, unlike Close, keeps the screen open with the shortened list;
                    // clearNavigationEvent lets the event be handled only once.
                    navigation.value = NavigationEvent(
                        event = CollaboratorsNavigation.SetResult,
                        internalConsume = { clearNavigationEvent() }
                    )
                }
            }
        }
    }

    /**
     * Rows are always the creator first, with no options, then each collaborator in list order, so
     * two collaborators give three rows.
     */
    private fun provideRowsReady(collaborators: List<DomainPlaylistCollaborator>): ImmutableList<PlaylistCollaborator> {
        val uiRows = mutableListOf<PlaylistCollaborator>()
        val username = pref.username

        // we have to make sure we send the proper data to UI
        // we separate cases based on playlist owner, then based on username if playlist is not owned by current user
        uiRows.add(
            PlaylistCollaborator(
                mediaId = owner.username?.let { getProfileMediaId(it) },
                thumbnail = owner.thumbnail,
                displayName = owner.displayName,
                role = PlaylistCollaborator.Role.CREATOR,
                actionOptions = persistentListOf()
            )
        )
        collaborators.forEach { collaborator ->
            uiRows.add(
                PlaylistCollaborator(
                    mediaId = collaborator.username?.let { getProfileMediaId(it) },
                    thumbnail = collaborator.thumbnail,
                    displayName = collaborator.displayName,
                    role = PlaylistCollaborator.Role.COLLABORATOR,
                    actionOptions = when {
                        // myPlaylist is checked first, so on the user's own playlist each
                        // collaborator gets only the remove option, even a row whose username
                        // equals the current user's.
                        myPlaylist -> persistentListOf(PlaylistCollaborator.Option.RemoveCollaborator(collaborator.collaborationId))
                        username == collaborator.username -> persistentListOf(PlaylistCollaborator.Option.LeavePlaylist)
                        else -> persistentListOf()
                    }
                )
            )
        }
        return uiRows.toImmutableList()
    }

    /**
     * For a username "alice" this returns "__PROFILE_ID__/alice"; a null username yields a null
     * mediaId at the call sites.
     */
    private fun getProfileMediaId(username: String) = "__PROFILE_ID__/" + username

    /**
     * Passed as the internalConsume callback of each navigation event, so a handled event does not
     * fire again.
     */
    private fun clearNavigationEvent() {
        navigation.value = null
    }
}
