/*
 * Subscribes to the media browser's children of one media id and turns them into list rows for the
 * UI. The subscription callback writes each loaded child list into a state flow. That flow is
 * combined with the now-playing item and a counter of library and sync change events, so the rows
 * are rebuilt whenever any of these changes. The subscription starts in init and is removed in
 * onCleared using the same callback.
 */
package com.bribevan.androidradio.fragments

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.media.NowPlayingItem
import com.bribevan.androidradio.media.ObserveNowPlayingItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.stateIn

class SimpleMediaListViewModel(
    private val mediaId: String,
    ignoreSyncStatus: Boolean,
    private val musicServiceConnection: MusicServiceConnection,
    observeNowPlayingItem: ObserveNowPlayingItem,
    private val syncedMusicRepository: SyncedMusicRepository,
    private val myMusicRepository: MyMusicRepository,
) : ViewModel() {

    /**
     * Holds the latest child list from the subscription and stays empty until the first load; each
     * load replaces the whole list.
     */
    private val _items = MutableStateFlow<List<MediaItem>>(emptyList())

    private val subscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(
                parentId: String,
                children: List<MediaItem>
            ) { _items.value = children }

            // On an error the previous list stays in place, or the empty list if nothing has
            // loaded yet.
            override fun onError(id: String) { /* ignore */ }
        }

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this block must stay below
     * _items and subscriptionCallback, which it relies on.
     */
    init { subscribe() }

    /**
     * The default empty list is the value state holds before the combined flow first emits.
     */
    data class UiState(val items: ImmutableList<MediaListRow> = persistentListOf())

    // Counts sync/library change events so the rows are rebuilt on each one; starts at 0.
    private val libraryVersion: Flow<Int> =
        (if (ignoreSyncStatus) emptyFlow<Unit>()
        else merge(syncedMusicRepository.syncUpdatedEvent, myMusicRepository.myMusicUpdatedEvent))
            .scan(0) { acc, _ -> acc + 1 }

    /**
     * combine waits for one value from each source; scan emits 0 at once even over emptyFlow, so
     * rows appear as soon as items and now-playing have emitted. flowOn runs toRows, with its
     * repository lookups, on Dispatchers.Default.
     */
    val state: StateFlow<UiState> = combine(
        _items,
        observeNowPlayingItem(),
        libraryVersion,
    ) { list, item, _ -> UiState(list.toRows(item)) }
        .flowOn(Dispatchers.Default)
        .stateIn(viewModelScope, SharingStarted.Eagerly, UiState())

    override fun onCleared() {
        super.onCleared()
        // Must pass the same callback instance that subscribe used.
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    private fun subscribe() = musicServiceConnection.subscribe(mediaId, subscriptionCallback)

    /**
     * Missing extras or keys give false for the booleans and null for the strings; a missing title
     * becomes "", and artist tags are split on the literal delimiter string.
     */
    private fun List<MediaItem>.toRows(nowPlaying: NowPlayingItem?): ImmutableList<MediaListRow> =
        map { item ->
            val d = item.description
            val x = d.extras
            // A null mediaId makes downloaded and addedToMyMusic false and playbackState null.
            val itemMediaId = item.mediaId
            MediaListRow(
                mediaItem = item,
                mediaId = itemMediaId,
                title = d.title?.toString() ?: "",
                subtitle = d.subtitle?.toString(),
                thumbnailUrl = d.iconUri?.toString(),
                explicit = x?.getBoolean("com.bribevan.androidradio.ATTR_EXPLICIT") ?: false,
                showPremiumBadge = x?.getBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE") == true,
                premiumOnly = x?.getBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY") == true,
                albumId = x?.getString("com.bribevan.androidradio.ATTR_ALBUM_ID"),
                artistName = x?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME"),
                artistTags = x?.getString("com.bribevan.androidradio.ATTR_ARTIST_TAGS")?.split("^*#*^"),
                podcastShowPermLink = x?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"),
                shareText = x?.getString("com.bribevan.androidradio.ATTR_SHARE_TEXT"),
                bgColors = x?.getString("com.bribevan.androidradio.ATTR_BG_COLORS"),
                downloaded = itemMediaId != null &&
                    syncedMusicRepository.getSyncStatus(itemMediaId) == 2,
                addedToMyMusic = itemMediaId != null &&
                    myMusicRepository.isMediaIdAddedToLibrary(itemMediaId),
                playbackState = itemMediaId?.let { nowPlaying?.playbackStateIfMatches(it) },
            )
        }.toImmutableList()
}
