/*
 * Loads one kind of list for a user's profile, chosen by the saved Type, and exposes it as a
 * StateFlow while sending navigation events through a side-effect channel. A load starts at
 * construction and again on each Retry. Each run of loadFlow emits Loading and then either Success
 * or Error. Click intents read the current Success content to pick where to navigate.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.androidradio.profile.GetProfilePlaylists
import com.bribevan.androidradio.profile.ProfilePlaylistSummary
import com.bribevan.androidradio.profile.badges.share.ShareBadgeArgs
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.data.service.model.UserProfileItem
import com.bribevan.domain.model.ProfileArtist
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class UsersMediaItemsViewModel(
    savedStateHandle: SavedStateHandle,
    private val rjRepository: RJRepository,
    private val userAccountRepository: UserAccountRepository,
    private val getProfilePlaylists: GetProfilePlaylists,
    private val preferences: GlobalPreferencesRepository,
) : ViewModel(), SideEffect<UsersMediaItemsSideEffect> by ChannelSideEffect() {

    /**
     * A null userName is treated as the logged-in user, both for canShareBadges and for the
     * username in shared badges.
     */
    private val userName: String? = savedStateHandle["UsersMediaItemsFragment.USER_NAME_KEY"]
    /**
     * True only for a logged-in viewer looking at their own profile, e.g. stored username "Alice"
     * and userName "alice" gives true.
     */
    private val canShareBadges: Boolean =
        preferences.isLoggedIn && (userName == null || userName.equals(preferences.username, ignoreCase = true))
    /**
     * Construction throws if the arguments carry no media type.
     */
    private val type: Type = requireNotNull(savedStateHandle.get<Type>("UsersMediaItemsFragment.MEDIA_TYPE_KEY"))

    /**
     * The one-slot buffer lets onIntent call tryEmit without suspending while a trigger is still
     * pending.
     */
    private val loadTriggers = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * onStart supplies the first trigger, and flatMapLatest cancels an unfinished load when Retry
     * fires. Eagerly starts loading at construction, before the UI collects.
     */
    val uiState: StateFlow<UsersMediaItemsUiState> = loadTriggers
        .onStart { emit(Unit) }
        .flatMapLatest { loadFlow() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = UsersMediaItemsUiState.Loading(type, userName)
        )

    fun onIntent(intent: UsersMediaItemsIntent) {
        when (intent) {
            is UsersMediaItemsIntent.MediaItemClicked -> handleMediaItemClicked(intent.mediaId)
            UsersMediaItemsIntent.SeeAllBadgesClicked -> sendEvent(UsersMediaItemsSideEffect.NavigateToBadges(userName))
            is UsersMediaItemsIntent.ShareBadgeClicked -> shareBadge(intent.badge)
            UsersMediaItemsIntent.Retry -> loadTriggers.tryEmit(Unit)
        }
    }

    private fun handleMediaItemClicked(mediaId: String) {
        // Reads the content of the current Success state: Playlists opens the playlist screen, and
        // every other content kind opens the media screen with the same id.
        val effect = when (val content = (uiState.value as UsersMediaItemsUiState.Success).content) {
            is UsersMediaItemsContent.Playlists -> UsersMediaItemsSideEffect.NavigateToPlaylist(mediaId)
            is UsersMediaItemsContent.MediaItems,
            is UsersMediaItemsContent.Artists,
            is UsersMediaItemsContent.Badges -> UsersMediaItemsSideEffect.NavigateToMedia(mediaId)
        }
        sendEvent(effect)
    }

    private fun shareBadge(badge: ArtistBadgeItem) {
        sendEvent(
            UsersMediaItemsSideEffect.NavigateToShareBadge(
                ShareBadgeArgs(
                    artistName = badge.name,
                    photoUrl = badge.photoUrl,
                    badgeUrl = badge.badgeUrl,
                    month = badge.month,
                    color = badge.backgroundColor.toArgb(),
                    username = userName ?: preferences.username,
                )
            )
        )
    }

    /**
     * Emitting Loading first makes a Retry show loading again instead of the old Error. A null
     * result from loadContent becomes Error.
     */
    internal fun loadFlow(): Flow<UsersMediaItemsUiState> = flow {
        emit(UsersMediaItemsUiState.Loading(type, userName))
        emit(
            loadContent()?.let { UsersMediaItemsUiState.Success(type, userName, it) }
                ?: UsersMediaItemsUiState.Error(type, userName)
        )
    }

    private suspend fun loadContent(): UsersMediaItemsContent? = when (type) {
        Type.FOLLOWERS -> loadProfileList { rjRepository.getFollowersList(userName.orEmpty()) }
        Type.FOLLOWING -> loadProfileList { rjRepository.getFollowingList(userName.orEmpty()) }
        Type.PLAYLISTS -> loadUserProfile()?.let {
            UsersMediaItemsContent.Playlists(
                items = getProfilePlaylists(it).map(ProfilePlaylistSummary::toPlaylistItem).toImmutableList()
            )
        }

        // Only the leading run of artists that have a badge URL feeds the badge row, capped at
        // MAX_BADGES_ABOVE_ARTISTS. For artists A(badge), B(badge), C(none), D(badge) the row
        // holds A and B. Entries whose conversion returns null are then dropped.
        Type.FOLLOWED_ARTISTS -> loadUserProfile()?.let { profile ->
            val artists = profile.artists.orEmpty()
            UsersMediaItemsContent.Artists(
                badges = artists
                    .takeWhile { it.badgeUrl != null }
                    .take(MAX_BADGES_ABOVE_ARTISTS)
                    .mapNotNull { it.toBadgeItemOrNull(shareEnabled = canShareBadges) }
                    .toImmutableList(),
                items = artists
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                    .map(ProfileArtist::toArtistItem)
                    .toImmutableList()
            )
        }

        // A null badge list from the repository ends in the Error state.
        Type.BADGES -> userAccountRepository.getArtistBadges(userName)?.let { badges ->
            UsersMediaItemsContent.Badges(
                items = badges
                    .mapNotNull { it.toBadgeItemOrNull(shareEnabled = canShareBadges) }
                    .toImmutableList()
            )
        }
    }

    /**
     * Runs the given fetch and maps a successful list to profile items. An APIResult.Error becomes
     * null, which loadFlow shows as Error.
     */
    private suspend fun loadProfileList(
        fetch: suspend () -> APIResult<List<UserProfileItem>>
    ): UsersMediaItemsContent.MediaItems? = when (val result = fetch()) {
        is APIResult.Success -> UsersMediaItemsContent.MediaItems(
            items = result.data.map(UserProfileItem::toProfileItem).toImmutableList()
        )

        is APIResult.Error -> null
    }

    private suspend fun loadUserProfile(): UserProfile? = userAccountRepository.getUserProfile(1, userName)

    enum class Type {
        PLAYLISTS,
        FOLLOWED_ARTISTS,
        FOLLOWING,
        FOLLOWERS,
        BADGES
    }

    private companion object {
        /**
         * Limit on badges shown above the followed-artists list.
         */
        const val MAX_BADGES_ABOVE_ARTISTS = 3
    }
}
