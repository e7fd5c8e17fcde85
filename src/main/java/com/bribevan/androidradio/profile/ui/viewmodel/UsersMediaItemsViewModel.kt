/*
 * Builds and publishes one of five kinds of list for a user as a State through a StateFlow. The
 * list kind and user name are read from SavedStateHandle keys each time they are accessed, and the
 * kind decides both the toolbar title and where the data comes from. load() sends FOLLOWERS and
 * FOLLOWING to RJRepository list calls. The other kinds come from one UserAccountRepository
 * profile fetch, and its parts are mapped into list items or stories. A failed or empty fetch
 * leaves the previous state or publishes empty lists.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.profile.ArtistItem
import com.bribevan.androidradio.profile.MediaListItem
import com.bribevan.androidradio.profile.PlaylistItem
import com.bribevan.androidradio.profile.ProfileItem
import com.bribevan.androidradio.stories.Story
import com.bribevan.domain.repository.UserAccountRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * mainDispatcher is used only by the profile-based launch in load(); the follower and following
 * launches run on viewModelScope's own default dispatcher.
 */
internal class UsersMediaItemsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val appContext: Context,
    private val rjRepository: RJRepository,
    private val userAccountRepository: UserAccountRepository,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : ViewModel() {
    /**
     * Chosen from the saved state; it drives both the title and the data source in load().
     */
    enum class Type {
        PLAYLISTS,
        FOLLOWED_ARTISTS,
        FOLLOWING,
        FOLLOWERS,
        STORIES
    }

    /**
     * Only STORIES fills stories, and every other kind fills items. The empty defaults let each
     * branch set just its own field.
     */
    data class State(
        val type: Type,
        val toolbarTitle: String,
        val stories: List<Story.Dubsmash> = listOf(),
        val items: List<MediaListItem> = listOf(),
    )

    /**
     * May be null. load() turns null into an empty string for titles and list calls, so the
     * STORIES title becomes " Stories", but it passes the raw value to getUserProfile.
     */
    private val userName: String?
        get() = savedStateHandle["UsersMediaItemsFragment.USER_NAME_KEY"]

    /**
     * The !! throws if the key is absent, and _state reads this during construction, so the
     * ViewModel cannot be created without it.
     */
    private val type: Type
        get() = savedStateHandle["UsersMediaItemsFragment.MEDIA_TYPE_KEY"]!!

    /**
     * Holds an empty title and empty lists until a load() coroutine publishes.
     */
    private val _state = MutableStateFlow(State(type, ""))
    val state: StateFlow<State> = _state

    /**
     * Each call launches a new coroutine without cancelling earlier ones, so overlapping calls
     * race and the last to finish sets the state.
     */
    fun load() {
        val title = when (type) {
            Type.PLAYLISTS -> "Playlists"
            Type.FOLLOWED_ARTISTS -> "Artist Following"
            Type.STORIES -> "${userName.orEmpty()} Stories"
            Type.FOLLOWING -> "${userName.orEmpty()} Following"
            Type.FOLLOWERS -> "${userName.orEmpty()} Followers"
        }

        // An Error result publishes nothing. The return keeps FOLLOWERS from also running the
        // profile path below.
        if (type == Type.FOLLOWERS) {
            viewModelScope.launch {
                when (val response = rjRepository.getFollowersList(userName.orEmpty())) {
                    is APIResult.Error -> {

                    }

                    is APIResult.Success -> {
                        // Username "amy" gives link "__PROFILE_ID__/amy", and the same username
                        // also fills value.
                        val userProfiles = response.data.map { user ->
                            ProfileItem(
                                type = "profile",
                                link = "__PROFILE_ID__/${user.username}",
                                value = user.username,
                                thumbnail = user.thumbnail,
                                displayName = user.displayName
                            )
                        }
                        // Replaces the whole State, so stories is reset to empty.
                        _state.value = State(type, title, items = userProfiles)
                    }
                }
            }
            return
        }

        // Same flow as FOLLOWERS, using the following list instead.
        if (type == Type.FOLLOWING) {
            viewModelScope.launch {
                when (val response = rjRepository.getFollowingList(userName.orEmpty())) {
                    is APIResult.Error -> {

                    }

                    is APIResult.Success -> {
                        val userProfiles = response.data.map { user ->
                            ProfileItem(
                                type = "profile",
                                link = "__PROFILE_ID__/${user.username}",
                                value = user.username,
                                thumbnail = user.thumbnail,
                                displayName = user.displayName
                            )
                        }
                        _state.value = State(type, title, items = userProfiles)
                    }
                }
            }
            return
        }

        viewModelScope.launch(mainDispatcher) {
            // A null profile makes every branch below produce an empty list.
            val myProfile = userAccountRepository.getUserProfile(1, userName)

            // The when yields a list or null for PLAYLISTS and FOLLOWED_ARTISTS, and the trailing
            // let publishes it with null turned into an empty list.
            when (type) {
                Type.PLAYLISTS -> {
                    // Inside run, unqualified names resolve on playlist first. The subtitle is the
                    // plural resource chosen and formatted with itemsCount.
                    myProfile?.playlists?.map { userPlaylist ->
                        val playlist = userPlaylist.playlist
                        playlist.run {
                            PlaylistItem(
                                type,
                                id = "__MP3_PLAYLIST_ID__/$id",
                                title,
                                subtitle = String.format(
                                    appContext.resources.getQuantityString(
                                        R.plurals.playlist_subtitle,
                                        itemsCount,
                                        itemsCount
                                    )
                                ),
                                thumbnail,
                                myplaylist = this.myplaylist
                            )
                        }
                    }
                }

                Type.FOLLOWED_ARTISTS -> {
                    // The artist id is prefixed into artistName; photo and name fill the thumbnail
                    // and display name.
                    myProfile?.artists?.map { artist ->
                        ArtistItem(
                            type = artist.type,
                            artistName = "__ARTIST_NAME__/${artist.id}",
                            artistThumbnail = artist.photo,
                            artistDisplayName = artist.name
                        )
                    }
                }

                // return@launch skips the trailing let, so items stays empty for stories.
                Type.STORIES -> {
                    val stories = myProfile?.selfies?.map { selfie ->
                        Story.Dubsmash.fromSelfie(selfie)
                    } ?: emptyList()
                    _state.value = State(type, title, stories = stories)
                    return@launch
                }

                // Handled separately
                Type.FOLLOWING, Type.FOLLOWERS -> {
                    // Never reached, because load() returns before this launch for these kinds;
                    // the branch keeps the when exhaustive.
                    return@launch
                }
            }.let { items ->
                _state.value = State(type, title, items = items ?: emptyList())
            }
        }
    }
}
