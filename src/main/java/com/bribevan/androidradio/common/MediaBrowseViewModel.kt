/*
 * Turns user actions from media-browsing screens into one-shot navigation events. A screen calls
 * handleAction with an Action, and the when maps each Action subclass to its matching Event by
 * copying its fields across. emitEvent then publishes that event on a shared flow, which the
 * screen collects to navigate, open players, links or paywalls. The class keeps no other state,
 * and only its nested Factory can build it, because the constructor is private.
 */
package com.bribevan.androidradio.common

import com.bribevan.androidradio.media.MediaType
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.reel.PlayableReel
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The main dispatcher is injected rather than taken from Dispatchers.Main, so emitEvent runs on
 * whatever dispatcher the Factory was given.
 */
class MediaBrowseViewModel private constructor(
    private val mainDispatcher: MainCoroutineDispatcher
) : ViewModel() {

    /**
     * The flow is built with no replay and no extra buffer. An event emitted while no collector is
     * subscribed is dropped, not stored, and emit suspends until every active collector has taken
     * it.
     */
    private val _event: MutableSharedFlow<Event> = MutableSharedFlow<Event>()
    /**
     * Read-only view of _event, so only this class can emit.
     */
    val event: SharedFlow<Event> = _event

    /**
     * A pure mapping with no checks: each Action subclass has one branch and yields exactly one
     * Event, with null or empty fields forwarded unchanged. For example, MediaClicked("id", true)
     * becomes BrowseMediaItem("id", true, null).
     */
    fun handleAction(action: Action) {
        when (action) {
            is Action.SeeAllArtists -> emitEvent(Event.LaunchUsersFollowArtists(action.userName))
            is Action.SeeAllBadges -> emitEvent(Event.LaunchUsersBadges(action.userName))
            is Action.SeeAllPlaylists -> emitEvent(Event.LaunchUsersPlaylists(action.userName))
            is Action.ReelClicked -> emitEvent(Event.LaunchReelsPlayer(action.index, action.reels))
            is Action.MediaClicked -> emitEvent(
                Event.BrowseMediaItem(
                    action.mediaId,
                    action.browsable,
                    action.extras
                )
            )

            is Action.SeeAllFollowers -> emitEvent(Event.LaunchUsersFollowers(action.userName))
            is Action.SeeAllFollowing -> emitEvent(Event.LaunchUsersFollowing(action.userName))
            is Action.HandleMediaItem -> emitEvent(Event.HandleMediaItem(action.mediaItem))
            is Action.NavigateToHome -> emitEvent(Event.NavigateToHome)
            is Action.NavigateToMyMusic -> emitEvent(Event.NavigateToMyMusic)
            is Action.NavigateToPaywallScreen -> emitEvent(Event.LaunchPaywallScreen(action.source))
            is Action.LaunchLink -> emitEvent(Event.LaunchLink(action.link))
            is Action.NavigateToConfirmEmail -> emitEvent(Event.LaunchConfirmEmail(action.email))
            is Action.NavigateToPersonalDetails -> emitEvent(Event.LaunchPersonalDetails)
            is Action.SeeMoreSearchResults -> emitEvent(Event.LaunchSeeMoreSearchResults(action.query, action.type))

            is Action.PlaylistCollaboratorsClicked -> emitEvent(
                Event.NavigateToPlaylistCollaborators(
                    playlistId = action.playlistId,
                    playlistTitle = action.playlistTitle,
                    owner = action.owner,
                    collaborators = action.collaborators,
                    myPlaylist = action.myPlaylist
                )
            )
        }
    }

    /**
     * Each event gets its own coroutine in viewModelScope, so handleAction returns at once even
     * while emit waits on a slow collector. Pending emits are cancelled when the view model is
     * cleared.
     */
    private fun emitEvent(event: Event) {
        viewModelScope.launch(mainDispatcher) {
            _event.emit(event)
        }
    }


    sealed class Event {
        data class BrowseMediaItem(
            val mediaId: String,
            val isBrowsable: Boolean,
            val extras: Bundle?
        ) : Event()

        data class HandleMediaItem(
            val mediaItem: MediaBrowserCompat.MediaItem
        ) : Event()


        /**
         * index is not checked against the size of reels here; it travels as given.
         */
        data class LaunchReelsPlayer(val index: Int, val reels: List<PlayableReel>) : Event()

        /**
         * A null userName is forwarded as is, as with the other user-list events.
         */
        data class LaunchUsersFollowArtists(val userName: String?) : Event()

        data class LaunchUsersBadges(val userName: String?) : Event()


        data class LaunchUsersPlaylists(val userName: String?) : Event()

        data class LaunchUsersFollowers(val userName: String?) : Event()

        data class LaunchUsersFollowing(val userName: String?) : Event()

        data object NavigateToHome : Event()

        data object NavigateToMyMusic : Event()

        data class LaunchPaywallScreen(val paywallSource: PaywallSource) : Event()

        data class LaunchLink(val link: String) : Event()

        data class LaunchConfirmEmail(val email: String) : Event()

        data object LaunchPersonalDetails : Event()

        /** Every search hit of one type for a query (SeeMoreSearchFragment). */
        data class LaunchSeeMoreSearchResults(val query: String, val type: MediaType) : Event()

        /**
         * Carries the same five fields as PlaylistCollaboratorsClicked, copied by name in
         * handleAction.
         */
        data class NavigateToPlaylistCollaborators(
            val playlistId: String,
            val playlistTitle: String,
            val owner: PlaylistOwner,
            val collaborators: List<PlaylistCollaborator>,
            val myPlaylist: Boolean
        ) : Event()
    }

    sealed class Action {

        data class ReelClicked(
            val index: Int,
            val reels: List<PlayableReel>
        ) : Action()


        /**
         * extras defaults to null so callers may omit it; browsable lands in
         * BrowseMediaItem.isBrowsable.
         */
        data class MediaClicked(
            val mediaId: String,
            val browsable: Boolean,
            val extras: Bundle? = null
        ) : Action()

        data class HandleMediaItem(val mediaItem: MediaBrowserCompat.MediaItem) : Action()

        data class SeeAllArtists(val userName: String?) : Action()

        data class SeeAllBadges(val userName: String?) : Action()

        data class SeeAllPlaylists(val userName: String?) : Action()

        data class SeeAllFollowers(val userName: String?) : Action()

        data class SeeAllFollowing(val userName: String?) : Action()

        data object NavigateToHome : Action()

        data object NavigateToMyMusic : Action()

        data class NavigateToPaywallScreen(val source: PaywallSource) : Action()

        data class LaunchLink(val link: String) : Action()

        data class NavigateToConfirmEmail(val email: String) : Action()

        data object NavigateToPersonalDetails : Action()

        data class SeeMoreSearchResults(val query: String, val type: MediaType) : Action()

        data class PlaylistCollaboratorsClicked(
            val playlistId: String,
            val playlistTitle: String,
            val owner: PlaylistOwner,
            val collaborators: List<PlaylistCollaborator>,
            val myPlaylist: Boolean
        ) : Action()
    }

    /** Makes the view model for the screens that the Dagger graph injects (DaggerApplicationComponent). */
    class Factory(private val mainDispatcher: MainCoroutineDispatcher) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because T is erased at runtime. The object returned is a
         * MediaBrowseViewModel whatever modelClass names, and only this nested class can reach the
         * private constructor.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MediaBrowseViewModel(mainDispatcher) as T
    }
}
