/*
 * Holds the story list and the current position for a story player, and turns user actions into
 * one-shot LiveData events and flow emissions that the screen observes. setStories must run first:
 * it copies the list, sets the index and publishes the first story. goToNextTrack and
 * goToPreviousTrack then move the index, ask the screen to seek and call refreshStoryDetails,
 * which resets the metadata button and refetches the story on a coroutine. Votes and refreshes
 * replace entries in the shared mutable list in place, and republish a story only if the index
 * still points at it. The metadata button state drives followArtist and addOrPlayAbout, which
 * change the button before their repository call runs.
 */
package com.bribevan.androidradio.stories

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.dubsmash.StoryDownloadRepository
import com.bribevan.androidradio.dubsmash.StoryDownloadResult
import com.bribevan.androidradio.media.library.toMediaItem
import com.bribevan.androidradio.media.util.ReelAboutType
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.extractRealAboutType
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.stories.data.MetaDataButton
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.Logger
import com.bribevan.domain.model.FollowedArtist
import com.bribevan.domain.model.VoteResult
import com.bribevan.domain.repository.FollowedArtistsRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.ReelRepository
import com.bribevan.domain.repository.UserPlaysRepository
import com.bribevan.domain.usecase.VoteReel
import com.bribevan.domain.usecase.VoteSelfie
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Tag passed to Logger.e for the vote and selfie-refresh errors.
 */
private const val TAG = "StoryPlayerViewModel"

class StoryPlayerViewModel
    (
    private val repo: RJRepository,
    private val voteSelfie: VoteSelfie,
    private val voteReel: VoteReel,
    private val storyDownloadRepository: StoryDownloadRepository,
    private val userPlayRepository: UserPlaysRepository,
    private val pref: PreferenceSettingsManager,
    private val reelRepository: ReelRepository,
    private val playlistRepository: PlaylistRepository,
    private val followedArtistsRepository: FollowedArtistsRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
) : ViewModel() {
    // Index into stories of the story on screen. It is changed only by setStories,
    // updateCurrentIndex and the next/previous methods, and coroutines compare against it to drop
    // results for a story the user has left.
    private var currentWindowIndex = 0
    // Kept so that each refreshMetaDataButtonState call cancels the previous lookup, so a slow
    // lookup for an earlier story cannot overwrite the button.
    private var refreshMetaDataButtonStateJob: Job? = null

    // Publishes the story whose details the screen shows: set by setStories, after a successful
    // vote on the visible story, and after a successful refresh.
    private val currentStoryDetails = MutableLiveData<Event<Story>>()
    fun getCurrentStoryDetails(): LiveData<Event<Story>> = currentStoryDetails

    private val onShareStoryClicked = MutableLiveData<Event<Story>>()
    fun getOnShareStoryClicked(): LiveData<Event<Story>> = onShareStoryClicked

    private val onItemClicked = MutableLiveData<Event<MediaItem>>()
    fun getOnItemClicked(): LiveData<Event<MediaItem>> = onItemClicked

    private val onUserProfileClicked = MutableLiveData<Event<String>>()
    fun getOnUserProfileClicked(): LiveData<Event<String>> = onUserProfileClicked

    // Carries the index the player should seek to after a next/previous move; exitStoryPlayer
    // fires instead when the move would pass either end of the list.
    private val _onSeekToTrack = MutableLiveData<Event<Int>>()
    val onSeekToTrack: LiveData<Event<Int>> = _onSeekToTrack
    private val _exitStoryPlayer = MutableLiveData<Event<Unit>>()
    val exitStoryPlayer: LiveData<Event<Unit>> = _exitStoryPlayer

    // Created with no replay and no buffer, so values emitted while nobody collects are dropped,
    // and emit suspends until the current collectors take each value.
    private val _downloadEvent = MutableSharedFlow<DownloadEvent>()
    val downloadEvent: SharedFlow<DownloadEvent> = _downloadEvent

    // A null value means no button is shown. It is set at the start of every refresh, and when the
    // about item has no matching type or no usable id.
    private val _metaDataButton = MutableStateFlow<MetaDataButton?>(null)
    val metaDataButton: StateFlow<MetaDataButton?> = _metaDataButton.asStateFlow()

    // Mutable copy owned by this view model. Votes and refreshes swap one entry at an index with
    // removeAt plus add, which keeps the size and order unchanged.
    private var stories: MutableList<Story> = mutableListOf()

    // Progress of turning a shared video into a file: DownloadingVideo comes first, then either
    // CreatedVideo or ErrorCreatingVideo.
    sealed class DownloadEvent {
        data class CreatedVideo(val file: File) : DownloadEvent()
        object DownloadingVideo : DownloadEvent()
        object ErrorCreatingVideo : DownloadEvent()
    }

    // Emits DownloadingVideo, then maps each of the three file results of convertUriToFile to
    // CreatedVideo carrying its file, and maps Error to ErrorCreatingVideo.
    fun shareVideoToInstagram(video: Uri) {
        viewModelScope.launch {
            _downloadEvent.emit(DownloadEvent.DownloadingVideo)
            val resultEvent = when (val result = storyDownloadRepository.convertUriToFile(video)) {
                is StoryDownloadResult.DownloadedFile -> DownloadEvent.CreatedVideo(result.file)
                is StoryDownloadResult.IsLocalFile -> DownloadEvent.CreatedVideo(result.file)
                is StoryDownloadResult.CopiedFile -> DownloadEvent.CreatedVideo(result.file)
                StoryDownloadResult.Error -> DownloadEvent.ErrorCreatingVideo
            }
            _downloadEvent.emit(resultEvent)
        }
    }

    // Must be called before the navigation and click methods, which index into stories.
    // initialIndex must lie in 0..lastIndex or the read below throws, so an empty list always
    // throws here. It does not call refreshStoryDetails or refreshMetaDataButtonState.
    fun setStories(stories: List<Story>, initialIndex: Int) {
        this.stories.clear()
        // toMutableList makes a copy, so the swaps made by votes and refreshes stay out of the
        // caller's list.
        this.stories = stories.toMutableList()
        currentWindowIndex = initialIndex
        currentStoryDetails.value = Event(stories[initialIndex])
    }

    // Indexes directly, so it throws if setStories has not run. It returns null when the current
    // story has no about item.
    fun getCurrentAbout(): MediaItem? {
        return stories[currentWindowIndex].about
    }

    // Takes windowIndex as given, with no bounds check, seek event or refresh. Later reads throw
    // if the index lies outside the list.
    fun updateCurrentIndex(windowIndex: Int) {
        currentWindowIndex = windowIndex
    }

    // Reports a play for the current story's id with the fixed label "selfie" for every story
    // type. Nothing is sent when no stories are set.
    fun sendUserPlayerEvent() {
        if (stories.isNotEmpty())
            userPlayRepository.send(stories[currentWindowIndex].id.toString(), "selfie")
    }

    fun goToNextTrack() {
        if (stories.isEmpty())
            return
        // Example: with 3 stories at index 1, lastIndex 2 > 1, so the index becomes 2, the seek
        // event carries 2 and story 2 is refreshed. At index 2 the exit event fires instead and
        // the index stays the same.
        if (stories.lastIndex > currentWindowIndex) {
            currentWindowIndex++
            _onSeekToTrack.value = Event(currentWindowIndex)
            refreshStoryDetails(currentWindowIndex)
        } else {
            _exitStoryPlayer.value = Event(Unit)
        }
    }

    // Mirror of goToNextTrack: at index 0 the exit event fires. Otherwise the index drops by one,
    // the seek event carries the new index and that story is refreshed.
    fun goToPreviousTrack() {
        if (stories.isEmpty())
            return
        if (currentWindowIndex == 0)
            _exitStoryPlayer.value = Event(Unit)
        else {
            currentWindowIndex--
            _onSeekToTrack.value = Event(currentWindowIndex)
            refreshStoryDetails(currentWindowIndex)
        }
    }

    fun onAboutItemClicked() {
        // getOrNull means an out-of-range index, or a story without an about item, emits nothing.
        stories.getOrNull(currentWindowIndex)?.about?.also {
            onItemClicked.value = Event(it)
        }
    }

    // Only a Dubsmash story with a non-null userName emits a profile event; Reel stories do
    // nothing. Indexes directly, so setStories must have run.
    fun profileClicked() {
        (stories[currentWindowIndex] as? Story.Dubsmash)?.userName?.also {
            onUserProfileClicked.value = Event(it)
        }
    }

    fun voteClicked() {
        if (stories.isEmpty())
            return
        // Copies the index into a local so the coroutine writes the result back to the story that
        // was voted on, even if the user moves on before the vote returns.
        val currentWindowIndex = currentWindowIndex
        val currentStory = stories[currentWindowIndex]
        viewModelScope.launch {
            // voteSelfie and voteReel are invoked with the story id as a string. A Failed result
            // is only logged, and the story stays as it was.
            when (val voteResult = when (currentStory) {
                is Story.Dubsmash -> voteSelfie(currentStory.id.toString())
                is Story.Reel -> voteReel(currentStory.id.toString())
            }) {
                is VoteResult.Failed -> Logger.e("error occurred voting for story", null, TAG)
                is VoteResult.Success -> {
                    // Both branches copy only likesPretty and liked from the result. They are
                    // separate because copy is called on each concrete story type.
                    val updatedStory = when (currentStory) {
                        is Story.Dubsmash -> {
                            currentStory.copy(
                                likesPretty = voteResult.likesPretty,
                                liked = voteResult.liked,
                            )
                        }
                        is Story.Reel -> {
                            currentStory.copy(
                                likesPretty = voteResult.likesPretty,
                                liked = voteResult.liked,
                            )
                        }
                    }
                    // Replaces the entry at the captured index whatever the current index is now,
                    // so the list keeps the new like state for when the user comes back.
                    stories.removeAt(currentWindowIndex)
                    stories.add(currentWindowIndex, updatedStory)
                    // Compares the property with the captured local, so details are republished
                    // only if the voted story is still on screen.
                    if (this@StoryPlayerViewModel.currentWindowIndex == currentWindowIndex) {
                        currentStoryDetails.value = Event(updatedStory)
                    }
                }
            }
        }
    }

    fun shareClicked() {
        if (stories.isEmpty())
            return
        onShareStoryClicked.value = Event(stories[currentWindowIndex])
    }

    // windowIndex must be a valid index. The button is recomputed for every story but from
    // currentWindowIndex, not windowIndex, so the two agree only when callers pass the current
    // index, as next/previous do. The network refresh runs only when hashId is non-null.
    fun refreshStoryDetails(windowIndex: Int) {
        val currentStory = stories[windowIndex]
        val storyHashId = currentStory.hashId
        refreshMetaDataButtonState()

        if (storyHashId != null) {
            when (currentStory) {
                is Story.Dubsmash -> refreshSelfieInfo(windowIndex, storyHashId)
                is Story.Reel -> refreshReelInfo(windowIndex, storyHashId)
            }
        }
    }

    // The fetched selfie is applied only if the user is still on windowIndex and the entry there
    // still has the same hashId, so a late response cannot overwrite a different story. Errors are
    // logged with their exception.
    private fun refreshSelfieInfo(windowIndex: Int, storyHashId: String) {
        viewModelScope.launch {
            when (val selfieResult = repo.fetchSelfie(storyHashId)) {
                is APIResult.Success -> {
                    //Check whether this is current playing track
                    if (currentWindowIndex == windowIndex && storyHashId == stories[windowIndex].hashId) {
                        val updatedStory =
                            Story.Dubsmash.fromSelfie(selfieResult.data)
                        stories.removeAt(windowIndex)
                        stories.add(windowIndex, updatedStory)
                        currentStoryDetails.value = Event(updatedStory)
                    }
                }
                is APIResult.Error -> Logger.e(
                    "error occurred refreshing story",
                    selfieResult.exception,
                    TAG
                )
            }
        }
    }

    // getReel may return null, and its queue may lack an entry with this hashId. Either case, or a
    // changed index or entry, ends in the else branch and logs an error.
    private fun refreshReelInfo(windowIndex: Int, storyHashId: String) {
        viewModelScope.launch {
            reelRepository.getReel(storyHashId)?.reelsQueue?.firstOrNull {
                it.hashId == storyHashId
            }.also { reelsQueue ->
                if (reelsQueue != null && currentWindowIndex == windowIndex && storyHashId == stories[windowIndex].hashId) {
                    // Rebuilds the Reel positionally from the queue entry. The id is converted
                    // with toInt, the thumbnail and hls are parsed as Uri, and a null title
                    // becomes an empty string. The metadata is mapped to the about MediaItem with
                    // getPlaylistType passed in as a function reference.
                    val updatedStory = Story.Reel(
                        reelsQueue.id.toInt(),
                        Uri.parse(reelsQueue.thumbnail),
                        reelsQueue.title.orEmpty(),
                        Uri.parse(reelsQueue.hls),
                        reelsQueue.likesPretty,
                        reelsQueue.liked,
                        reelsQueue.hashId,
                        reelsQueue.shareLink,
                        reelsQueue.metadata?.toMediaItem(null, false, pref, ::getPlaylistType, null),
                        reelsQueue.subtitle,
                    )
                    stories.removeAt(windowIndex)
                    stories.add(windowIndex, updatedStory)
                    currentStoryDetails.value = Event(updatedStory)
                } else {
                    Logger.e("error occurred refreshing reel")
                }
            }
        }
    }

    fun followArtist() {
        // Acts only while the button is Follow. following is read before it is flipped, so true
        // leads to unfollowArtist and false to followArtist.
        val button = metaDataButton.value as? MetaDataButton.Follow ?: return
        val shouldUnfollow = button.following
        // The button is updated before the repository call, so the UI shows the new state at once.
        _metaDataButton.value = button.copy(following = !shouldUnfollow)
        viewModelScope.launch {
            if (shouldUnfollow) {
                followedArtistsRepository.unfollowArtist(button.artist)
            } else {
                followedArtistsRepository.followArtist(button.artist)
            }
        }
    }

    // Play opens the about item through onAboutItemClicked, and Add adds it to the library. Follow
    // and null do nothing here, because following goes through followArtist.
    fun addOrPlayAbout() {
        when (metaDataButton.value) {
            MetaDataButton.Play -> onAboutItemClicked()
            MetaDataButton.Add -> addToMyMusic()
            is MetaDataButton.Follow, null -> Unit
        }
    }

    private fun addToMyMusic() {
        // Returns without touching the button when there is no about item or it has no mediaId.
        // Otherwise it shows Play right away and adds the item by mediaId in the background.
        val about = getCurrentAbout() ?: return
        val mediaId = about.mediaId ?: return
        _metaDataButton.value = MetaDataButton.Play
        viewModelScope.launch {
            myMusicLibraryRepository.addToLibrary(mediaId)
        }
    }

    fun refreshMetaDataButtonState() {
        // Clears the button first so nothing stale shows while the lookup runs, then cancels any
        // earlier lookup before starting a new one.
        _metaDataButton.value = null
        refreshMetaDataButtonStateJob?.cancel()
        refreshMetaDataButtonStateJob = viewModelScope.launch {
            // Reads the about item of currentWindowIndex when the coroutine runs. With no about
            // item the button stays null.
            val about = getCurrentAbout() ?: return@launch
            val type = about.extractRealAboutType()
            _metaDataButton.value = when (type) {
                // Builds a FollowedArtist from the about item's description. The title serves as
                // both name and id, and the icon URI, or an empty string, fills both image fields.
                // The button starts from whether that id is already followed.
                ReelAboutType.ARTIST -> {
                    val artistName = about.description.title.toString()
                    val artistId = about.description.title.toString()
                    val image = about.description.iconUri?.toString().orEmpty()
                    val largeImage = about.description.iconUri?.toString().orEmpty()
                    val followedArtist = FollowedArtist(artistId, artistName, image, largeImage, "")
                    MetaDataButton.Follow(
                        followedArtistsRepository.isArtistFollowed(followedArtist.id),
                        followedArtist
                    )
                }
                // These types need no library lookup and always show Play.
                ReelAboutType.MY_MP3_PLAYLIST,
                ReelAboutType.FEATURED_MP3_PLAYLIST,
                ReelAboutType.FEATURED_VIDEO_PLAYLIST,
                ReelAboutType.MY_MUSIC_LIKED,
                ReelAboutType.MEMORIES,
                ReelAboutType.REEL -> MetaDataButton.Play
                // For podcast, MP3 and video, the id comes from extractId on mediaId and must
                // parse as an Int, so a missing or non-numeric id gives no button. An item already
                // in the library shows Play; otherwise it shows Add.
                ReelAboutType.PODCAST -> {
                    val podcastId = about.mediaId?.extractId()?.toIntOrNull()
                    if (podcastId == null) {
                        null
                    } else {
                        if (myMusicLibraryRepository.isAddedToLibrary(
                                podcastId,
                                MyMusicLibraryRepository.ItemType.Podcast
                            )
                        ) {
                            MetaDataButton.Play
                        } else {
                            MetaDataButton.Add
                        }
                    }
                }
                ReelAboutType.MP3 -> {
                    val mp3Id = about.mediaId?.extractId()?.toIntOrNull()
                    if (mp3Id == null) {
                        null
                    } else {
                        if (myMusicLibraryRepository.isAddedToLibrary(
                                mp3Id,
                                MyMusicLibraryRepository.ItemType.Mp3
                            )
                        ) {
                            MetaDataButton.Play
                        } else {
                            MetaDataButton.Add
                        }
                    }
                }
                ReelAboutType.VIDEO -> {
                    val videoId = about.mediaId?.extractId()?.toIntOrNull()
                    if (videoId == null) {
                        null
                    } else {
                        if (myMusicLibraryRepository.isAddedToLibrary(
                                videoId,
                                MyMusicLibraryRepository.ItemType.Video
                            )
                        ) {
                            MetaDataButton.Play
                        } else {
                            MetaDataButton.Add
                        }
                    }
                }
                // Albums use the same id parse, but they check isAlbumAddedToMyMusic and pass the
                // id back as a string.
                ReelAboutType.ALBUM -> {
                    val albumId = about.mediaId?.extractId()?.toIntOrNull()
                    if (albumId == null) {
                        null
                    } else {
                        if (myMusicLibraryRepository.isAlbumAddedToMyMusic(albumId.toString())) {
                            MetaDataButton.Play
                        } else {
                            MetaDataButton.Add
                        }
                    }
                }
                else -> null
            }
        }
    }

    // Passed to toMediaItem as a function reference. It returns the my-playlist string when
    // isFollowedOrMyPlaylist is true, and the featured-playlist string otherwise.
    private suspend fun getPlaylistType(playlistId: String): String {
        return if (playlistRepository.isFollowedOrMyPlaylist(playlistId)) {
            "PLAYLIST_TYPE_MY_PLAYLIST"
        } else {
            "PLAYLIST_TYPE_FEATURED_PLAYLIST"
        }
    }
}
