/*
 * Loads the media browser's children under mediaId, turns them into Dubsmash stories for
 * mediaItems, and turns story item actions into one-shot UI events. The subscription starts in
 * init and ends in onCleared, and refresh unsubscribes before it subscribes again. Each children
 * callback replaces the whole list: filtering and conversion run on defaultDispatcher, and the
 * result is set back on mainDispatcher. Swipe and delete actions edit that same held list, and
 * play actions pass it to the player. Download progress goes through fileDownloading, while
 * Instagram sharing reports through downloadEvent.
 */
package com.bribevan.androidradio.stories

import android.net.Uri
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.dubsmash.StoryDownloadRepository
import com.bribevan.androidradio.dubsmash.StoryDownloadResult
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "MyMusicStoriesViewModel"

class MyMusicStoriesViewModel(
    private val mediaId: String,
    private val storyDownloadRepository: StoryDownloadRepository,
    private val musicServiceConnection: MusicServiceConnection,
    private val mainDispatcher: MainCoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    /**
     * Set to DOWNLOADING when a download starts, then to SUCCESS or ERROR once the repository
     * returns.
     */
    private val _fileDownloading = MutableLiveData<Event<StoryDownloadStatus>>()
    val fileDownloading: LiveData<Event<StoryDownloadStatus>> = _fileDownloading

    private val _showMenu = MutableLiveData<Event<Story>>()
    val showMenu: LiveData<Event<Story>> = _showMenu

    private val _mediaItems = MutableLiveData<List<Story.Dubsmash>>()
    /**
     * Observers are notified only when the new list differs by equals from the last one, so a
     * reload with identical stories causes no update.
     */
    val mediaItems: LiveData<List<Story.Dubsmash>> = _mediaItems.distinctUntilChanged()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, and emit
     * suspends until every active collector has taken it.
     */
    private val _downloadEvent = MutableSharedFlow<DownloadEvent>()
    val downloadEvent: SharedFlow<DownloadEvent> = _downloadEvent

    private val _launchStoryPlayer = MutableLiveData<Event<StoryPlayerParams>>()
    val launchStoryPlayer: LiveData<Event<StoryPlayerParams>> = _launchStoryPlayer

    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            children: MutableList<MediaBrowserCompat.MediaItem>
        ) {
            Logger.d("onChildrenLoaded parentId=$parentId children size=${children.size}", TAG)
            // This can run again after refresh, and each call replaces the whole published list.
            convert(children)
        }

        override fun onError(parentId: String) {

        }
    }

    init {
        subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    fun refresh() {
        subscribe(refresh = true)
    }

    private fun subscribe(refresh: Boolean = false) {
        if (refresh) {
            // Unsubscribing first lets the same callback be registered again so that a fresh
            // children load is delivered.
            musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
        }
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
    }

    private fun convert(mediaItems: List<MediaBrowserCompat.MediaItem>) {
        // The coroutine is launched on the main dispatcher so that the final assignment to value
        // happens on the main thread, as LiveData requires.
        viewModelScope.launch(mainDispatcher) {
            val converted = withContext(defaultDispatcher) {
                mediaItems
                    .filter {
                        it.mediaId != null &&
                                it.description.iconUri != null &&
                                it.description.mediaUri != null &&
                                it.description.extras != null
                    }
                    .map {
                        Story.Dubsmash.fromMediaItem(it)
                    }
            }
            _mediaItems.value = converted
        }
    }

    private fun downloadStory(file: Uri, filename: String) {
        viewModelScope.launch(mainDispatcher) {
            val isSuccess = storyDownloadRepository.downloadToExternalPublicStorage(filename, file)
            _fileDownloading.value =
                Event(if (isSuccess) StoryDownloadStatus.SUCCESS else StoryDownloadStatus.ERROR)
        }
    }

    private fun shareVideoToInstagram(video: Uri) {
        viewModelScope.launch(mainDispatcher) {
            // Emitted before the conversion starts so the UI can show progress while it runs.
            _downloadEvent.emit(DownloadEvent.DownloadingVideo)
            val path = storyDownloadRepository.convertUriToFile(video)
            _downloadEvent.emit(
                when (path) {
                    StoryDownloadResult.Error -> DownloadEvent.ErrorCreatingVideo
                    is StoryDownloadResult.DownloadedFile -> DownloadEvent.CreatedVideo(path.file)
                    is StoryDownloadResult.IsLocalFile -> DownloadEvent.CreatedVideo(path.file)
                    is StoryDownloadResult.CopiedFile -> DownloadEvent.CreatedVideo(path.file)
                }
            )
        }
    }

    sealed class DownloadEvent {
        object DownloadingVideo : DownloadEvent()
        data class CreatedVideo(val file: File) : DownloadEvent()
        object ErrorCreatingVideo : DownloadEvent()
    }

    fun handleAction(action: MyMusicStoryItemAction) {
        when (action) {
            is DownloadStoryAction -> {
                _fileDownloading.value = Event(StoryDownloadStatus.DOWNLOADING)
                // Locale.US keeps the digits in ASCII on any device locale. The name is STORY_
                // plus year, month, day, hour, minute, second and milliseconds joined by
                // underscores, then .mp4.
                val dateFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS", Locale.US)
                val date = dateFormat.format(Date())
                val filename = "STORY_$date.mp4"
                downloadStory(action.file, filename)
            }
            is PlayStoryAction -> {
                // Playback starts only when stories exist, and startIndex is passed on unchecked.
                if (stories.isNotEmpty()) {
                    _launchStoryPlayer.value = Event(
                        StoryPlayerParams(
                            stories,
                            action.startIndex
                        )
                    )
                }
            }
            is ShowMenuAction -> {
                _showMenu.value = Event(action.story)
            }
            is SwipeDeleteAction -> {
                // Editing a copy gives a new list, so distinctUntilChanged sees a change. Mutating
                // the held list in place would make the old and new values equal, and no update
                // would be sent.
                val stories = stories.toMutableList()
                // The index must be within the current list, or removeAt throws
                // IndexOutOfBoundsException.
                stories.removeAt(action.index)
                _mediaItems.value = stories
            }
            is DeleteStoryAction -> {
                // This removes every story with a matching id. If nothing matches, the new list
                // equals the old one and observers are not notified.
                _mediaItems.value = stories.filter { it.id != action.story.id }
            }
            is ShareToInstagramAction -> shareVideoToInstagram(action.video)
        }
    }

    /**
     * This is an empty list until the first children load sets a value.
     */
    private val stories
        get() = _mediaItems.value ?: listOf()

}
