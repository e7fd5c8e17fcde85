/*
 * Loads the children of one media id from the music service connection and exposes them to a list
 * screen together with their sync status. The subscription starts at creation, is renewed by
 * refreshMediaItems and is removed in onCleared. Each load goes through convert, which drops items
 * without ids and checks sync status on the default dispatcher, then publishes on the main
 * dispatcher. The state flow merges those items with the search query and focus from the delegated
 * Searchable. syncUnSyncedItems posts the ids of items that are not yet synced.
 */
package com.bribevan.androidradio.common

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaBrowserCompat.SubscriptionCallback
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.search.ui.behavior.DefaultSearchable
import com.bribevan.androidradio.search.ui.behavior.Searchable
import com.bribevan.androidradio.util.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class MediaListFragmentViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) :
    ViewModel(), Searchable by DefaultSearchable() {

    /**
     * Set only by syncUnSyncedItems, and each call posts a new Event holding the ids of the items
     * that are not yet synced.
     */
    private val _unSyncedMediaIds = MutableLiveData<Event<List<String>>>()
    val unSyncedMediaIds: LiveData<Event<List<String>>> = _unSyncedMediaIds

    /**
     * Starts false and, after each load, is true only if every kept item has sync status 2. An
     * empty list also gives true.
     */
    private val _allItemSynced = MutableStateFlow(false)
    val allItemsSynced: StateFlow<Boolean> = _allItemSynced.asStateFlow()

    /**
     * Holds the latest loaded children that have non-null ids. Both state and syncUnSyncedItems
     * read it.
     */
    private val _items = MutableStateFlow<List<MediaItem>>(emptyList())

    data class State(
        val searchTerm: String = "",
        val isSearchFocused: Boolean = false,
        val items: List<MediaItem> = emptyList()
    )

    /**
     * Each children load, the first one or one after a refresh, replaces the items through
     * convert.
     */
    private val subscriptionCallback = object : SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaItem>) {
            convert(children)
        }

        override fun onError(parentId: String) {

        }
    }

    /**
     * Recomputed whenever the items, query or focus changes. Eagerly starts collecting at once, so
     * value stays current even with no collectors, and it begins from an empty State.
     */
    val state = combine(_items, searchQuery, searchFocused) { items, query, focused ->
        Triple(query, focused, items)
    }.map { (query, focused, items) ->
        State(
            query,
            focused,
            items.let {
                // While the search field is focused, only items whose title or subtitle match are shown
                if (focused) {
                    // A focused but empty search field shows nothing rather than the whole list.
                    // For example, query "rock" keeps an item titled "Classic Rock".
                    if (query.isEmpty()) emptyList()
                    else items.filter { mediaItem ->
                        mediaItem.description.title?.contains(query, ignoreCase = true) == true ||
                                mediaItem.description.subtitle?.contains(
                                    query,
                                    ignoreCase = true
                                ) == true
                    }
                } else items
            }
        )
    }.stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, State())

    init {
        // The first load is requested as soon as the ViewModel is created.
        subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the callback so the connection stops sending children to this cleared ViewModel.
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    private fun subscribe(refresh: Boolean = false) {
        if (refresh) {
            // Unsubscribing first makes the following subscribe fetch the same id's children
            // again.
            musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
        }
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
    }

    fun refreshMediaItems() {
        subscribe(true)
    }

    // A sync status of 2 marks the item as synced; missing status counts as 0
    private fun isSynced(mediaItem: MediaItem) =
        (mediaItem.description.extras ?: Bundle.EMPTY).getInt(
            "com.bribevan.androidradio.ATTR_SYNC_STATUS",
            0
        ) == 2

    /**
     * For example, with three children, one with a null id and two with statuses 2 and 1, items
     * keeps two and allItemsSynced becomes false.
     */
    private fun convert(mediaItems: List<MediaItem>) {
        viewModelScope.launch(mainDispatcher) {
            val (itemsSynced, items) = withContext(defaultDispatcher) {
                var areItemsSynced = true
                val result = mediaItems
                    .filter { mediaItem -> mediaItem.mediaId != null }
                    .map { mediaItem ->
                        areItemsSynced = areItemsSynced && isSynced(mediaItem)
                        // && short-circuits, so after the first unsynced item isSynced is no
                        // longer called, but every item is still kept.
                        mediaItem
                    }
                areItemsSynced to result
            }
            _allItemSynced.value = itemsSynced
            _items.value = items
        }
    }

    fun shuffle(mediaId: String) {
        val extras = Bundle()
        // The shuffle flag is sent in the extras of the play request for the given id.
        extras.putBoolean("com.bribevan.androidradio.ATTR_SHUFFLE", true)
        musicServiceConnection.playFromMediaId(mediaId, extras)
    }

    fun syncUnSyncedItems() {
        viewModelScope.launch(mainDispatcher) {
            val itemsToBeSynced = withContext(defaultDispatcher) {
                // Works on the current snapshot of the items, so items loaded later are not
                // included.
                _items.value.filter { !isSynced(it) }.map { it.mediaId.orEmpty() }
            }
            _unSyncedMediaIds.value = Event(itemsToBeSynced)
        }
    }
}
