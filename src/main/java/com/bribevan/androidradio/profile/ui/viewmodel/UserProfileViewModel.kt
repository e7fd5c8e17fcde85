package com.bribevan.androidradio.profile.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.profile.GetProfilePlaylists
import com.bribevan.androidradio.profile.ProfilePlaylistSummary
import com.bribevan.androidradio.profile.usersmediaitems.toArtistItem
import com.bribevan.androidradio.profile.usersmediaitems.toPlaylistItem
import com.bribevan.androidradio.ui.model.DialogState
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.ListeningActivity
import com.bribevan.domain.model.ProfileArtist
import com.bribevan.domain.model.UserProfile
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Maps the profile load state and the current dialog into the screen's ui state.
 */
internal fun buildUiState(
    profile: ProfileLoad,
    dialogState: DialogState<UserProfileDialog>?,
): UserProfileUiState =
    when (profile) {
        // Loading and failure drop dialogState, so an open dialog vanishes until the profile loads
        // again.
        ProfileLoad.Loading -> UserProfileUiState.Loading
        ProfileLoad.Failed -> UserProfileUiState.Error
        is ProfileLoad.Loaded -> UserProfileUiState.Success(profile.content, dialogState)
    }

/**
 * Owns the profile page's content, dialog, and one-off side effects.
 *
 * It loads the user's profile and its playlists, handles following and unfollowing the profiled
 * user, and forwards share, playback and playlist navigation requests to the host.
 */
class UserProfileViewModel(
    private val userName: String?,
    private val rjRepository: RJRepository,
    private val userAccountRepository: UserAccountRepository,
    private val getProfilePlaylists: GetProfilePlaylists,
    private val preferences: GlobalPreferencesRepository,
) : ViewModel(), SideEffect<UserProfileSideEffect> by ChannelSideEffect() {
    /** Whether this is the signed-in user's own profile. */
    private val isOwnProfile = userName == null || userName == preferences.username
    private val profile = MutableStateFlow<ProfileLoad>(ProfileLoad.Loading)
    private val dialogState = MutableStateFlow<DialogState<UserProfileDialog>?>(null)

    val uiState: StateFlow<UserProfileUiState> =
        combine(profile, dialogState, ::buildUiState)
            .stateIn(viewModelScope, SharingStarted.Eagerly, buildUiState(profile.value, dialogState.value))

    private var followJob: Job? = null
    // Cancelled when a follow change starts, so a silent reload can't overwrite the follow update.
    private var refreshJob: Job? = null

    init {
        loadProfile()
    }

    fun onIntent(intent: UserProfileIntent) {
        when (intent) {
            UserProfileIntent.Retry -> loadProfile()
            UserProfileIntent.ProfileEdited -> refreshProfile()
            UserProfileIntent.FollowClicked -> followClicked()
            UserProfileIntent.UnfollowConfirmed -> unfollowConfirmed()
            UserProfileIntent.MoreClicked -> moreClicked()
            UserProfileIntent.ListeningActivityClicked -> listeningActivityClicked()
            is UserProfileIntent.PlaylistClicked -> playlistClicked(intent.mediaId)
        }
    }

    /** Starts the page load; a missing profile becomes the failed state. */
    private fun loadProfile() {
        viewModelScope.launch {
            profile.value = ProfileLoad.Loading
            profile.value = fetchProfile() ?: ProfileLoad.Failed
        }
    }

    /**
     * Starts a silent profile reload (unlike [loadProfile], which resets to
     * [ProfileLoad.Loading]), keeping the current page shown; a missing profile leaves it as is.
     */
    private fun refreshProfile() {
        // Only the latest reload is kept for cancelling; an earlier one still running is cancelled
        // here.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            fetchProfile()?.let { profile.value = it }
        }
    }

    /** Fetches the user's profile and playlists, or `null` if the profile response is missing. */
    private suspend fun fetchProfile(): ProfileLoad.Loaded? {
        // For the own profile no username is sent, so the request is for the signed-in user.
        val userProfile = userAccountRepository
            .getUserProfile(INCLUDE_STATS, if (isOwnProfile) null else userName)
            ?: return null
        val playlists = getProfilePlaylists(userProfile)
        return userProfile.toLoadedProfile(playlists)
    }

    /** Follows with a single tap; unfollows after a confirmation. Requires a username to be set. */
    private fun followClicked() {
        // Taps during an in-flight change are ignored, so no second request or confirm dialog can
        // start.
        if (followJob?.isActive == true) return
        if (!preferences.username.isNullOrEmpty()) {
            // Throws if the page has not loaded, since requireLoaded is used.
            if (requireLoaded().content.following) {
                showDialog(UserProfileDialog.ConfirmUnfollow)
            } else {
                setFollowing(following = true)
            }
        } else {
            showDialog(UserProfileDialog.UsernameRequired)
        }
    }

    /** The unfollow confirmation was affirmed. */
    private fun unfollowConfirmed() {
        // The dialog is closed even if setFollowing then returns early.
        dialogState.value = null
        setFollowing(following = false)
    }

    /**
     * Follows or unfollows the profiled user and updates the button in place; a failed change reverts the button.
     *
     * On success the response's follower count replaces the shown count.
     */
    private fun setFollowing(following: Boolean) {
        // Without a username there is nothing to follow, so the button is left untouched and no
        // request is sent.
        val username = requireLoaded().content.username ?: return
        // Repeats the check in followClicked because unfollowConfirmed reaches this path without
        // it.
        if (followJob?.isActive == true) return
        // Cancel any reload in flight so a stale page can't overwrite the follow update.
        refreshJob?.cancel()
        // The button flips before the request is sent, so every outcome below must either keep
        // this value or set it back to `!following`.
        updateContent { it.copy(following = following) }
        followJob = viewModelScope.launch {
            when (val result = if (following) rjRepository.followUser(username) else rjRepository.unfollowUser(username)) {
                is APIResult.Success -> updateContent {
                    // A reply that arrives but reports no success is treated like an error: the
                    // follower count stays and the button reverts.
                    if (result.data.success) it.copy(followersCount = result.data.followersCount)
                    else it.copy(following = !following)
                }
                is APIResult.Error -> {
                    // This iterator is handed to both calls below together with the sink it found,
                    // so both must use the same iterator instance.
                    val iterator = LogSinks.sinks.iterator()
                    val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
                    if (sink != null) {
                        Log.sendToSinks(
                            sink,
                            iterator,
                            LogDestination.LocalAndRemote,
                            LogPriority.Warn,
                            TAG,
                            "Follow change failed",
                            result.exception,
                        )
                    }
                    // Failure only reverts the button; no dialog or side effect tells the user.
                    updateContent { it.copy(following = !following) }
                }
            }
        }
    }

    /** Asks the host app to share this profile via the page's share link, if the backend provided one. */
    private fun moreClicked() {
        val content = requireLoaded().content
        // Without a share link the tap does nothing.
        val shareLink = content.shareLink ?: return
        sendEvent(
            UserProfileSideEffect.ShowShareSheet(
                shareLink,
                content.username,
                content.photoUrl,
            ),
        )
    }

    /**
     * Asks the host app to browse the tapped listening-activity item; a playlist is opened as a
     * browsable item rather than played.
     */
    private fun listeningActivityClicked() {
        // With no listening activity there is nothing to browse, so the tap is ignored.
        val activity = requireLoaded().listeningActivity ?: return
        sendEvent(
            UserProfileSideEffect.BrowseMediaItem(
                mediaId = activity.toMediaId(),
                browsable = activity.type == ListeningActivity.Type.PLAYLIST,
                extras = activity.toPlayExtras(),
            ),
        )
    }

    /** Visits the playlist that was tapped. */
    private fun playlistClicked(mediaId: String) {
        sendEvent(UserProfileSideEffect.NavigateToPlaylist(mediaId))
    }

    /** Replaces the shown dialog with [dialog]; dismissing it hides it. */
    private fun showDialog(dialog: UserProfileDialog) {
        // Showing a dialog replaces any open one; its dismiss callback clears whatever dialog is
        // current.
        dialogState.value = DialogState(dialog) { dialogState.value = null }
    }

    /** Applies [transform] to the loaded content; a no-op unless the profile has loaded. */
    private fun updateContent(transform: (UserProfileContent) -> UserProfileContent) {
        profile.update { load ->
            when (load) {
                is ProfileLoad.Loaded -> load.copy(content = transform(load.content))
                // A follow result that lands after a Retry reset the page to Loading or Failed is
                // dropped here.
                ProfileLoad.Loading, ProfileLoad.Failed -> load
            }
        }
    }

    /** The loaded page; throws if an intent arrives before the profile has loaded. */
    private fun requireLoaded(): ProfileLoad.Loaded =
        checkNotNull(profile.value as? ProfileLoad.Loaded) {
            "The profile page raised an intent before the profile had loaded"
        }

    /**
     * Maps this profile and its [playlists] to the page content; empty strings become missing,
     * and the own profile counts the fetched playlists instead of the reported count.
     */
    private fun UserProfile.toLoadedProfile(playlists: List<ProfilePlaylistSummary>): ProfileLoad.Loaded {
        // Only the first 4 playlists are shown. On the own profile the count is all fetched ones:
        // 7 fetched gives 4 cards and a count of 7.
        val displayedPlaylists = playlists.take(MAX_PLAYLISTS_SECTION_SIZE)
        // Artists with a badge go to the top-fan section; the rest fill the favorites list.
        val (topFanArtists, favoriteArtists) = artists.orEmpty().partition { it.badgeUrl != null }
        return ProfileLoad.Loaded(
            content = UserProfileContent(
                isMyProfile = isSelf,
                name = name,
                verified = verify,
                username = username.takeUnless { it.isNullOrEmpty() },
                bio = bio.takeUnless { it.isNullOrEmpty() },
                photoUrl = (photo ?: defaultPhoto).takeUnless { it.isNullOrEmpty() },
                premium = hasActiveSubscription,
                playlistsCount = if (isSelf) playlists.size else playlistsCount,
                followersCount = followersCount,
                followingCount = followingCount,
                following = isFollowing,
                followsYou = followsYou,
                listeningActivity = listeningActivity?.toProfileListeningActivity(),
                shareLink = shareLink.takeUnless { it.isNullOrEmpty() },
                playlists = displayedPlaylists.map { it.toPlaylistItem() }.toImmutableList(),
                topListenerArtists = topFanArtists.take(MAX_TOP_LISTENER_SECTION_SIZE).map { it.toArtistItem() }
                    .toImmutableList(),
                artists = favoriteArtists.take(MAX_ARTISTS_SECTION_SIZE).map { it.toArtistItem() }
                    .toImmutableList(),
            ),
            listeningActivity = listeningActivity,
        )
    }

    /** The one-line now-playing summary, or `null` when the activity carries no label to show. */
    private fun ListeningActivity.toProfileListeningActivity(): ProfileListeningActivity? = when (type) {
        ListeningActivity.Type.SONG, ListeningActivity.Type.VIDEO -> {
            // An empty song or artist counts as missing, and then nothing is shown.
            val song = song.takeUnless { it.isNullOrEmpty() }
            val artist = artist.takeUnless { it.isNullOrEmpty() }
            if (song != null && artist != null) {
                ProfileListeningActivity(video = type == ListeningActivity.Type.VIDEO, title = song, artist = artist)
            } else {
                null
            }
        }
        // Podcasts and playlists show only their title, never an artist, and are never marked as
        // video.
        ListeningActivity.Type.PODCAST, ListeningActivity.Type.PLAYLIST ->
            title.takeUnless { it.isNullOrEmpty() }?.let { ProfileListeningActivity(video = false, title = it, artist = null) }
    }

    /** The media id for this activity, in the `<type prefix>/<id>` form. */
    private fun ListeningActivity.toMediaId(): String {
        val type = when (this.type) {
            ListeningActivity.Type.SONG -> "__MP3_ID__"
            ListeningActivity.Type.VIDEO -> "__VIDEO_ID__"
            ListeningActivity.Type.PODCAST -> "__PODCAST_ID__"
            ListeningActivity.Type.PLAYLIST -> "__MP3_PLAYLIST_ID__"
        }
        // For example, a song with id 42 gives "__MP3_ID__/42".
        return "$type/$id"
    }

    /** Extras for the browse request: the premium flag and, when known, the track's label and art. */
    private fun ListeningActivity.toPlayExtras(): Bundle = Bundle().apply {
        putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", premiumOnly)
        // Podcasts and playlists have no song, so their title is used. If both are null, a null
        // string is stored.
        putString("com.bribevan.androidradio.ATTR_SONG_NAME", song ?: title)
        // Missing artist or art leaves the key out of the bundle.
        artist?.let { putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it) }
        thumbnail?.let { putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", it) }
    }

    companion object {
        private const val TAG = "UserProfileViewModel"
        private const val MAX_PLAYLISTS_SECTION_SIZE = 4
        private const val MAX_TOP_LISTENER_SECTION_SIZE = 4
        private const val MAX_ARTISTS_SECTION_SIZE = 16
        /**
         * Passed as the first argument of getUserProfile on every fetch.
         */
        private const val INCLUDE_STATS = 1
    }
}
