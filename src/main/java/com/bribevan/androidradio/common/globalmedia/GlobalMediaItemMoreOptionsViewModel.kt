/*
 * Backs a more-options sheet for one media item, publishing a MoreMediaOptionsState and handling
 * pin, unpin and follow clicks. Most item types get a fixed state copied from the item. Artists
 * and playlists get a state rebuilt from the pins stream and a per-type details flow. The details
 * flows are filled by loaders launched from init and changed by the follow handlers. followJob and
 * pinJob are checked by every click handler, so at most one follow or pin change runs at a time.
 * Failures are reported through sendEvent side effects rather than through the state.
 */
package com.bribevan.androidradio.common.globalmedia

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.PinUiEvent
import com.bribevan.androidradio.main.mymusic.toPinEvent
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.core.utils.android.uri.toUriOrNull
import com.bribevan.domain.model.AddPinResult
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.GenericResult
import com.bribevan.domain.model.LibraryPin
import com.bribevan.domain.model.PinnableItemType
import com.bribevan.domain.model.canToggleFollowPlaylist
import com.bribevan.domain.repository.ArtistRepository
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.LibraryPinsRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.usecase.AddLibraryPin
import com.bribevan.domain.usecase.FollowArtist
import com.bribevan.domain.usecase.FollowMp3Playlist
import com.bribevan.domain.usecase.UnfollowArtist
import com.bribevan.domain.usecase.UnfollowMP3Playlist
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * showAddToQueue is only copied into baseState. The SideEffect delegation to ChannelSideEffect is
 * what supplies the sendEvent calls used by the click handlers.
 */
internal class GlobalMediaItemMoreOptionsViewModel(
    private val item: GlobalMediaItem,
    showAddToQueue: Boolean,
    private val appScope: AppCoroutineScope,
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val libraryPinsRepository: LibraryPinsRepository,
    private val playlistRepository: PlaylistRepository,
    private val artistRepository: ArtistRepository,
    private val followArtist: FollowArtist,
    private val unfollowArtist: UnfollowArtist,
    private val followMp3Playlist: FollowMp3Playlist,
    private val unfollowMp3Playlist: UnfollowMP3Playlist,
    private val addLibraryPin: AddLibraryPin,
) : ViewModel(),
    SideEffect<GlobalMediaItemMoreOptionsSideEffect> by ChannelSideEffect() {
    /**
     * followJob and pinJob run on appScope, so they can outlive this ViewModel; while either is
     * active, every click handler returns without doing anything.
     */
    private var followJob: Job? = null
    private var pinJob: Job? = null
    /**
     * Runs on viewModelScope and is cancelled before any replacement is launched, so only one
     * cache confirmation updates inLibrary at a time.
     */
    private var cacheConfirmJob: Job? = null

    /**
     * Falls back to the title when artistName is null; it is the case-insensitive match key in
     * followedArtist and the query for getArtist.
     */
    private val artistName = item.artistName ?: item.title

    private val playlistId: String = extractId(item.mediaId)

    /**
     * Chooses between the MP3 and video playlist loaders in loadPlaylistDetails.
     */
    private val isMp3Playlist = item.mediaId.startsWith("__MP3_PLAYLIST_ID__")

    /**
     * Initial value of state and the template every rebuilt state copies, so fields not overridden
     * by the build functions always come straight from the item.
     */
    private val baseState =
        MoreMediaOptionsState(
            title = item.title,
            subtitle = item.subtitle,
            thumbnail = item.thumbnail.toUriOrNull(),
            type = item.type,
            mediaId = item.mediaId,
            shareLink = item.shareText,
            isSynced = item.isSynced,
            addedToMyMusic = item.addedToMyMusic,
            albumId = item.albumId,
            podcastShowPermLink = item.podcastShowPermLink,
            showAddToQueue = showAddToQueue,
        )

    /**
     * Lazy, so the stream is only collected when an artist code path first reads it. A null value
     * means the list is not loaded yet, which is distinct from an empty list.
     */
    private val followedArtists: StateFlow<List<FollowedArtist>?> by lazy {
        followedArtistsRepository.getFollowedArtistsStream()
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /**
     * Both stay null until loaded. Because updates use it?.copy, optimistic flips and rollbacks
     * leave a null value as null.
     */
    private val artistDetails = MutableStateFlow<ArtistDetails?>(null)
    private val playlistDetails = MutableStateFlow<PlaylistDetails?>(null)

    val state: StateFlow<MoreMediaOptionsState> =
        when (item.type) {
            MediaItemType.Artist -> {
                // A StateFlow always holds a value, so followedArtists and artistDetails never
                // hold up combine. Until the combined flow emits, state keeps showing baseState.
                combine(followedArtists, libraryPinsRepository.pinsStream(), artistDetails) { artists, pins, details ->
                    buildArtistState(artists, pins, details)
                }.stateIn(viewModelScope, SharingStarted.Eagerly, baseState)
            }

            MediaItemType.Playlist -> {
                combine(playlistDetails, libraryPinsRepository.pinsStream()) { details, pins ->
                    buildPlaylistState(details, pins)
                }.stateIn(viewModelScope, SharingStarted.Eagerly, baseState)
            }

            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> {
                // These types never change state, so pin and follow handling does nothing for
                // them.
                MutableStateFlow(baseState)
            }
        }

    /**
     * canFollow mirrors whether the fetched artist exposes its follow control.
     */
    private data class ArtistDetails(
        val shareLink: String?,
        val canFollow: Boolean,
        val following: Boolean,
    )

    /**
     * A null following means no follow toggle is offered. inLibrary alone decides whether the
     * playlist is pin-eligible.
     */
    private data class PlaylistDetails(
        val shareLink: String?,
        val following: Boolean?,
        val inLibrary: Boolean,
    )

    /**
     * state is declared above this block, so it already exists when the loaders start writing the
     * details flows it combines.
     */
    init {
        when (item.type) {
            MediaItemType.Artist -> loadArtistDetails()
            MediaItemType.Playlist -> loadPlaylistDetails()
            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> {}
        }
    }

    fun pinClicked() {
        if (followJob?.isActive == true) return // block while a follow is in progress
        if (pinJob?.isActive == true) return
        // Returns silently for non-pinnable types. For artists it also returns when
        // followedArtists is not loaded yet or the artist is not in it, so only followed artists
        // can be pinned.
        val type = pinnableItemType() ?: return
        val requestId = pinRequestItemId() ?: return
        val cachedId = pinCachedItemId() ?: return
        pinJob =
            appScope.launch {
                when (val result = addLibraryPin(type, requestId)) {
                    AddPinResult.Success -> {
                        // Wait (bounded) for the new pin to show up in the cached pins.
                        withTimeoutOrNull(CACHE_AWAIT_TIMEOUT_MS) {
                            libraryPinsRepository.pinsStream().first { pins ->
                                pins.any { it.itemType == type && it.itemId == cachedId }
                            }
                        }
                    }

                    is AddPinResult.Error -> {
                        sendEvent(
                            GlobalMediaItemMoreOptionsSideEffect.PinError(
                                result.toPinEvent(),
                            ),
                        )
                    }
                }
            }
    }

    /**
     * pinId is taken as given; no item-type check is made here.
     */
    fun unpinClicked(pinId: Int) {
        if (followJob?.isActive == true) return // symmetric with pin: block while following
        if (pinJob?.isActive == true) return
        pinJob =
            appScope.launch {
                val result = libraryPinsRepository.removePin(pinId)
                if (result is GenericResult.Error) {
                    sendEvent(GlobalMediaItemMoreOptionsSideEffect.PinError(PinUiEvent.Common.UnpinFailed))
                }
            }
    }

    @Suppress("detekt:CyclomaticComplexMethod")
    fun followClicked(follow: Boolean) {
        if (followJob?.isActive == true) return // block re-entry while a follow is in progress
        if (pinJob?.isActive == true) return // block follow while a pin is in progress
        when (item.type) {
            MediaItemType.Artist -> {
                followArtistClicked(follow)
            }

            MediaItemType.Playlist -> {
                followPlaylistClicked(follow)
            }

            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> {
                // Non-followable types ignore the click.
                Unit
            }
        }
    }

    private fun followArtistClicked(follow: Boolean) {
        // Uses the followed artist entity when one matches. Otherwise it builds one with
        // artistName as both id and name and empty strings for missing images or share link. For
        // example, a null artistName with title "X" gives id "X".
        val artist = followedArtists.value?.let { followedArtist(it) }
            ?: FollowedArtist(
                id = artistName,
                name = artistName,
                photo = item.thumbnail ?: "",
                thumbnail = item.thumbnail ?: "",
                shareLink = artistDetails.value?.shareLink ?: "",
            )
        followJob =
            appScope.launch {
                val success =
                    if (follow) {
                        followArtist(artist)
                    } else {
                        unfollowArtist(artist)
                    }
                // On success only the following flag changes, and only if details were loaded.
                // buildArtistState still reports true while the artist remains in followedArtists.
                if (success) {
                    artistDetails.update {
                        it?.copy(following = follow)
                    }
                    // Pins are only refreshed after a successful unfollow.
                    if (!follow) libraryPinsRepository.refreshPins()
                } else {
                    Log.d(TAG, "Artist ${if (follow) "follow" else "unfollow"} failed")
                    sendEvent(
                        GlobalMediaItemMoreOptionsSideEffect.FollowError(
                            if (follow) {
                                R.string.follow_artist_error
                            } else {
                                R.string.unfollow_artist_error
                            },
                        ),
                    )
                }
            }
    }

    @Suppress("detekt:NestedBlockDepth")
    private fun followPlaylistClicked(follow: Boolean) {
        // Captured before the optimistic flip so that a failure can restore the pre-click values.
        val prev = playlistDetails.value
        // Optimistic flip. inLibrary is reset here and only becomes true again once
        // a cached read confirms the playlist (see confirmPinEligibilityOnceCached).
        // Also cancel any still-in-flight cache confirm from a prior follow.
        cacheConfirmJob?.cancel()
        // Setting inLibrary to false also turns pinStatus into NotEligible immediately, before the
        // network call finishes.
        playlistDetails.update { it?.copy(following = follow, inLibrary = false) }
        followJob =
            appScope.launch {
                val success =
                    if (follow) {
                        followMp3Playlist(playlistId)
                    } else {
                        unfollowMp3Playlist(playlistId)
                    }
                if (success) {
                    // Following: confirm pin eligibility in the background once cached.
                    // Unfollowing: refresh pins.
                    if (follow) {
                        // A newly followed playlist may reach the cache later, so eligibility is
                        // awaited in the background rather than assumed.
                        confirmPinEligibilityOnceCached()
                    } else {
                        // After an unfollow, inLibrary stays false and the pins are refreshed.
                        libraryPinsRepository.refreshPins()
                    }
                } else {
                    // Roll back both flags to pre-click values.
                    playlistDetails.update { it?.copy(following = prev?.following, inLibrary = prev?.inLibrary ?: false) }
                    // This case arises when a failed unfollow started from a not-in-library state,
                    // for example a pending confirmation that was cancelled at the click. A new
                    // confirmation lets inLibrary become true again.
                    if (!follow && prev != null && !prev.inLibrary) {
                        confirmPinEligibilityOnceCached()
                    }
                    sendEvent(
                        GlobalMediaItemMoreOptionsSideEffect.FollowError(
                            if (follow) {
                                R.string.follow_playlist_error
                            } else {
                                R.string.unfollow_playlist_error
                            },
                        ),
                    )
                }
            }
    }

    /**
     * Cancels any earlier confirmation first so that a stale result cannot overwrite a newer one.
     */
    private fun confirmPinEligibilityOnceCached() {
        cacheConfirmJob?.cancel()
        cacheConfirmJob =
            viewModelScope.launch {
                // inLibrary (and so pin eligibility) follows whether the playlist
                // showed up in the cache before the timeout.
                val cached = awaitPlaylistCached()
                // A timeout yields false, so a playlist that never reaches the cache within 10 s
                // stays not pin-eligible.
                playlistDetails.update { it?.copy(inLibrary = cached) }
            }
    }

    private fun buildArtistState(
        artists: List<FollowedArtist>?,
        pins: List<LibraryPin>,
        details: ArtistDetails?,
    ): MoreMediaOptionsState {
        // Re-resolved on every emission, so both the following flag and the pin status track
        // changes to the followed-artists list.
        val artist = artists?.let { followedArtist(it) }
        // Priority order is the item's own share text, then the followed artist's non-empty link,
        // then the fetched details link.
        val shareLink =
            item.shareText
                ?: artist?.shareLink?.takeIf { it.isNotEmpty() }
                ?: details?.shareLink
        // A followed artist is always following. Details not loaded gives null. A followable
        // artist uses the fetched flag. A non-followable artist shows true only if already
        // followed, otherwise null; for example, canFollow=false with following=false gives null.
        val following =
            when {
                artist != null -> true
                details == null -> null
                details.canFollow -> details.following
                details.following -> true
                else -> null
            }
        // Pin status is keyed by the followed artist's entity id; unfollowed artists are never
        // eligible.
        val status = artist?.let { toPinStatus(pins, PinnableItemType.ARTIST, it.id) } ?: PinStatus.NotEligible
        return baseState.copy(shareLink = shareLink, pinStatus = status, following = following)
    }

    private fun buildPlaylistState(
        details: PlaylistDetails?,
        pins: List<LibraryPin>,
    ): MoreMediaOptionsState {
        val shareLink = details?.shareLink
        val following = details?.following
        // Only playlists confirmed in the library can be pinned, looked up by playlistId.
        val status =
            if (details?.inLibrary == true) {
                toPinStatus(pins, PinnableItemType.PLAYLIST, playlistId)
            } else {
                PinStatus.NotEligible
            }
        return baseState.copy(shareLink = shareLink, pinStatus = status, following = following)
    }

    private fun toPinStatus(
        pins: List<LibraryPin>,
        type: PinnableItemType,
        itemId: String,
    ): PinStatus {
        // Matches on both type and id, so an artist and a playlist sharing an id string do not
        // collide. Only the first match is used.
        val pin = pins.find { it.itemType == type && it.itemId == itemId }
        return pin?.let { PinStatus.Pinned(it.pinId) } ?: PinStatus.NotPinned
    }

    /**
     * Case-insensitive name match; the first matching entry wins, and every artist lookup in this
     * class goes through here.
     */
    private fun followedArtist(artists: List<FollowedArtist>): FollowedArtist? = artists.find { it.name.equals(artistName, ignoreCase = true) }

    /** The pinnable item type, or null for never-pinnable types. */
    private fun pinnableItemType(): PinnableItemType? =
        when (item.type) {
            MediaItemType.Artist -> PinnableItemType.ARTIST
            MediaItemType.Playlist -> PinnableItemType.PLAYLIST
            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> null
        }

    /** The id the API call is made with (artist name / playlist id). */
    private fun pinRequestItemId(): String? =
        when (item.type) {
            // The request uses the followed artist's name while the cache lookup uses its id. Both
            // are null when the list is not loaded or the artist is not followed, which makes
            // pinClicked return.
            MediaItemType.Artist -> followedArtists.value?.let { followedArtist(it)?.name }
            MediaItemType.Playlist -> playlistId
            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> null
        }

    /** The id the cache/state half is keyed by (artist entity id / playlist id). */
    private fun pinCachedItemId(): String? =
        when (item.type) {
            MediaItemType.Artist -> followedArtists.value?.let { followedArtist(it)?.id }
            MediaItemType.Playlist -> playlistId
            MediaItemType.Mp3,
            MediaItemType.Album,
            MediaItemType.Podcast,
            MediaItemType.Show,
            MediaItemType.Video,
            -> null
        }

    private fun loadArtistDetails() {
        viewModelScope.launch {
            // Suspends until followedArtists holds its first loaded list.
            val artists = followedArtists.filterNotNull().first()
            val followed = followedArtist(artists)
            if (followed != null) {
                artistDetails.value =
                    ArtistDetails(
                        shareLink = followed.shareLink.takeIf { it.isNotEmpty() },
                        canFollow = true,
                        following = true,
                    )
                // Keep the following flag in sync with the followed-artists stream,
                // so it updates when the user unfollows this artist.
                followedArtists.filterNotNull().collect { updatedArtists ->
                    artistDetails.update {
                        it?.copy(following = followedArtist(updatedArtists) != null)
                    }
                }
                return@launch
            }
            // Reached only for artists not followed when the list first loads. A null response
            // leaves artistDetails null, so following stays null and no pin is offered.
            val response = artistRepository.getArtist(artistName)
            artistDetails.value =
                response?.let {
                    ArtistDetails(
                        shareLink = it.shareLink.takeIf { s -> s.isNotEmpty() },
                        canFollow = it.followers?.show == true,
                        following = it.followers?.following == true,
                    )
                }
        }
    }

    private fun loadPlaylistDetails() {
        viewModelScope.launch {
            if (isMp3Playlist) {
                loadMp3PlaylistDetails()
            } else {
                playlistDetails.value = loadVideoPlaylistDetails()
            }
        }
    }

    /**
     * MP3 playlist details load. A cached playlist is in the library right away;
     * otherwise the featured playlist is fetched and, for playlists the user follows
     * or owns, pin eligibility is confirmed once the playlist is cached.
     */
    private suspend fun loadMp3PlaylistDetails() {
        // First read the local cache.
        val cachedPlaylist = playlistRepository.getMp3Playlist(playlistId)
        // A cached playlist is pin-eligible immediately. Its following flag is exposed only when
        // the user's role allows toggling the follow.
        if (cachedPlaylist != null) {
            playlistDetails.value =
                PlaylistDetails(
                    shareLink = cachedPlaylist.playlist.shareLink.takeIf { it.isNotEmpty() },
                    following =
                        if (cachedPlaylist.playlist.userRole.canToggleFollowPlaylist) {
                            cachedPlaylist.playlist.following
                        } else {
                            null
                        },
                    inLibrary = true,
                )
            return
        }

        // Cache miss: fall back to the featured playlist.
        // Gate on isUserPlaylist || isFollowing (not isFollowing alone).
        val featuredPlaylist = playlistRepository.getFeaturedMp3Playlist(playlistId) ?: return
        playlistDetails.value =
            PlaylistDetails(
                shareLink = featuredPlaylist.shareLink,
                following = if (featuredPlaylist.isUserPlaylist) null else featuredPlaylist.isFollowing,
                inLibrary = false,
            )
        // Only followed or own playlists are expected to appear in the cache, so only those wait
        // for confirmation.
        if (featuredPlaylist.isFollowing || featuredPlaylist.isUserPlaylist) {
            confirmPinEligibilityOnceCached()
        }
    }

    /**
     * True once the playlist is served from the local cache, false on timeout.
     */
    private suspend fun awaitPlaylistCached(): Boolean =
        withTimeoutOrNull(CACHE_AWAIT_TIMEOUT_MS) {
            // Completes on the first emission that contains playlistId. The list itself is
            // non-null, so the comparison with null reflects only whether the wait timed out.
            playlistRepository.observeUserPlaylists().first { playlists ->
                playlists.any { it.id == playlistId }
            }
        } != null

    /**
     * VIDEO playlist branch: shareLink only. following stays null and the
     * playlist is never in the library.
     */
    private suspend fun loadVideoPlaylistDetails(): PlaylistDetails {
        // A missing featured playlist still produces non-null details, with a null share link.
        val featuredVideoPlaylist = playlistRepository.getFeaturedVideoPlaylist(playlistId)
        return PlaylistDetails(
            shareLink = featuredVideoPlaylist?.shareLink,
            following = null,
            inLibrary = false,
        )
    }

    private companion object {
        private const val TAG = "GlobalMediaItemMoreOptionsViewModel"

        /**
         * One shared 10 s limit bounds both the wait for a new pin to appear and the wait for a
         * playlist to reach the cache.
         */
        private const val CACHE_AWAIT_TIMEOUT_MS = 10_000L
    }
}
