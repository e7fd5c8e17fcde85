/*
 * Presents the podcasts under one media id as a sorted, searchable list and acts on that list.
 * Children arrive through a media browser subscription into _episodes. combine then joins them
 * with the stored sort option and the Searchable delegate's query and focus to build each State.
 * Sync and library events call subscribe with refresh, so the list reloads after those changes.
 * shuffle and downloadAllEpisodes read state.value, so they act on the episodes currently shown,
 * including a search-filtered list.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.MyMusicEvent
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncEvent
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.Logger
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.SortOption
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MyMusicPodcastsViewModel(
  private val mediaId: String,
  private val musicServiceConnection: MusicServiceConnection,
  private val downloadedLibraryRepository: DownloadedLibraryRepository,
  private val myMusicLibraryRepository: MyMusicLibraryRepository,
  private val syncedMusicRepository: SyncedMusicRepository,
  private val myMusicRepository: MyMusicRepository,
  pref: GlobalPreferencesRepository,
  private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault())
) : ViewModel(), Searchable by DefaultSearchable() {

  /**
   * A State built from all defaults is the initial value of state until combine first emits.
   */
  data class State(
    val allEpisodesDownloaded: Boolean = false,
    val showTopBar: Boolean = false,
    val episodes: List<MediaItemUI> = emptyList(),
    val searchTerm: String = "",
    val isSearchFocused: Boolean = false
  )

  /**
   * Holds the raw children from the latest load, keeping only items with a non-null mediaId, which
   * toPodcast relies on for its !! call.
   */
  private val _episodes: MutableStateFlow<List<MediaBrowserCompat.MediaItem>> = MutableStateFlow(emptyList())

  private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
    override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
      _episodes.value = children.filter { it.mediaId != null }
    }

    /**
     * A load error leaves _episodes unchanged, so the previous list stays shown.
     */
    override fun onError(parentId: String) {}
  }

  /**
   * Eager sharing with pref.sortOption as the initial value means a sort order is known before the
   * stream emits anything.
   */
  private val _selectedSort: StateFlow<SortOption> = pref.sortOptionStream.stateIn(
    viewModelScope,
    SharingStarted.Eagerly,
    pref.sortOption
  )

  val state: StateFlow<State> = combine(
    _selectedSort,
    _episodes,
    searchQuery,
    searchFocused
  ) { _selectedSort, episodes, searchQuery, isSearchFocused ->
    val mappedEpisodes = episodes.map { toPodcast(it) }
    // Every emission from any of the four flows maps all children again, including one library
    // lookup per unsynced item. Title sorts by case-sensitive String order, while RecentlyAdded
    // puts the largest lastUpdatedAt first.
    val sortedEpisodes: List<MediaItemUI.Podcast> = when (_selectedSort) {
      SortOption.Title -> mappedEpisodes.sortedBy { it.title }
      SortOption.RecentlyAdded -> mappedEpisodes.sortedByDescending { it.lastUpdatedAt }
    }

    // allEpisodesDownloaded is true for an empty list, since all over no elements returns true.
    State(
      allEpisodesDownloaded = sortedEpisodes.all { it.isDownloaded },
      showTopBar = sortedEpisodes.isNotEmpty() && !isSearchFocused,
      episodes = if (!isSearchFocused) {
        sortedEpisodes
      } else {
        // While search is focused, an empty query shows nothing. A query such as "rad" keeps a
        // podcast titled "Radio Hour" or one whose podcaster contains "RAD", with case ignored.
        if (searchQuery.isEmpty()) {
          emptyList()
        } else {
          sortedEpisodes.filter { podcast ->
            listOf(
              podcast.title,
              podcast.podcaster
            ).any { it?.contains(searchQuery, ignoreCase = true) == true }
          }
        }
      },
      searchTerm = searchQuery,
      isSearchFocused = isSearchFocused
    )
  }.stateIn(viewModelScope, SharingStarted.Eagerly, State())

  init {
    subscribe()

    // Both collectors run for the ViewModel's lifetime and are cancelled along with
    // viewModelScope.
    viewModelScope.launch {
      syncedMusicRepository.syncEvent.collect {
        when (it) {
          is SyncEvent.Failed -> {
            // no-op
          }
          is SyncEvent.Removed, is SyncEvent.Success -> {
            // A removal or a successful sync changes what the service returns, so the subscription
            // is renewed to load the children again.
            subscribe(refresh = true)
          }
        }
      }
    }

    viewModelScope.launch {
      myMusicRepository.myMusicEvent.collect {
        when (it) {
          is MyMusicEvent.AddedToLibrary, is MyMusicEvent.RemovedFromLibrary -> subscribe(refresh = true)
          is MyMusicEvent.Failed -> {}
        }
      }
    }
  }

  fun subscribe(refresh: Boolean = false) {
    // Refresh unsubscribes the same callback first, so the following subscribe registers it anew
    // and a fresh load can arrive.
    if (refresh) {
      musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    musicServiceConnection.subscribe(mediaId, subscriptionCallback)
  }

  override fun onCleared() {
    // Unsubscribing here stops the callback from writing into _episodes after the ViewModel is
    // cleared.
    musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    super.onCleared()
  }

  private suspend fun toPodcast(item: MediaBrowserCompat.MediaItem): MediaItemUI.Podcast {
    // Sync status 2 marks an item that is already synced to the library
    val isSynced = item.description.extras?.getInt(
      "com.bribevan.androidradio.ATTR_SYNC_STATUS",
      0
    ) == 2
    // The filter in onChildrenLoaded guarantees a non-null id here. toInt throws
    // NumberFormatException if the extracted id is not a whole number within Int range.
    val mediaId = item.mediaId!!
    val id = mediaId.extractId().toInt()
    // The colours arrive as one comma-separated string. If that extra is missing, the default
    // GradientColors is used.
    val colors: GradientColors = item.description.extras
      ?.getString("com.bribevan.androidradio.ATTR_BG_COLORS", null)
      ?.split(",")
      ?.let { GradientColors.fromList(it) } ?: GradientColors()
    // A missing or unparseable timestamp falls back to the current time, so under RecentlyAdded
    // such an item sorts ahead of any item dated earlier.
    val lastUpdatedDate: Date = item.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT", null)?.let {
      try {
        dateFormat.parse(it)
      } catch (t: Throwable) {
        Logger.e("Error parsing date: $it", t)
        null
      }
    } ?: Date()
    // nanoTime gives a new value on each mapping, so the same podcast gets a different uniqueId
    // every time state recomputes.
    val uniqueId = System.nanoTime()
    val title = item.description.title?.toString() ?: ""
    val albumArtUri = item.description.iconUri?.toString()
    // Synced items count as added without querying the repository; every other item costs one
    // suspending lookup.
    val isAddedToLibrary =
      if (isSynced) {
        true
      } else {
        myMusicLibraryRepository.isAddedToLibrary(
          id,
          MyMusicLibraryRepository.ItemType.Podcast
        )
      }
    val explicit = item.description.extras?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", false) == true
    val shareText = item.description.extras?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT", null)
    val topColorHex = colors.topColorHex
    val bottomColorHex = colors.bottomColorHex
    val showPermlink = item.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", null)
    val podcaster = item.description.subtitle?.toString() ?: ""

    return MediaItemUI.Podcast(
      uniqueId = uniqueId,
      id = id,
      mediaId = mediaId,
      title = title,
      albumArt = albumArtUri,
      isSynced = isSynced,
      isAddedToLibrary = isAddedToLibrary,
      explicit = explicit,
      shareableLink = shareText,
      topColorHex = topColorHex,
      bottomColorHex = bottomColorHex,
      showPermlink = showPermlink,
      podcaster = podcaster,
      lastUpdatedAt = lastUpdatedDate.time
    )
  }

  fun shuffle() {
    // Plays the first episode of the shown list with the shuffle flag set. Nothing happens when
    // that list is empty.
    state.value.episodes
      .firstOrNull()
      ?.let {
        musicServiceConnection.playFromMediaId(
          id = it.mediaId,
          bundle = bundleOf("com.bribevan.androidradio.ATTR_SHUFFLE" to true)
        )
      }
  }

  fun downloadAllEpisodes() {
    viewModelScope.launch {
      // Takes a snapshot of the visible list and skips items already downloaded; no download call
      // is made when none remain.
      val mappedEpisodes = state.value.episodes
      val mediaIds = mappedEpisodes
        .filter { !it.isDownloaded }
        .map { it.mediaId }

      if (mediaIds.isNotEmpty()) {
        downloadedLibraryRepository.downloadPodcasts(mediaIds)
      }
    }
  }
}
