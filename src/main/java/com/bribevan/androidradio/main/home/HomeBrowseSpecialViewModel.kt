/*
 * Holds the section list for one media id, filled from a media browser subscription and, for the
 * home and browse sections, first from cached data kept by the settings manager. The constructor
 * subscribes at once. refreshItems drops the subscription and subscribes again, and it sets the
 * refreshing event to true until the callback loads children or reports an error. Cached items
 * only fill a list that is still null or empty, so results from the service take priority.
 * onCleared removes the subscription.
 */
package com.bribevan.androidradio.main.home

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.backend.model.toMediaItems
import com.bribevan.androidradio.common.HBSSectionMetadata
import com.bribevan.androidradio.common.MediaServiceConnection
import com.bribevan.androidradio.common.toHBSSectionMetadata
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.usecase.RecentlyPlayedUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Number of recently played entries merged into the cached home items.
 */
private const val HOME_BROWSE_LIMIT = 10

class HomeBrowseSpecialViewModel(
    private val mediaId: String,
    private val mediaServiceConnection: MediaServiceConnection,
    private val recentlyPlayedUseCase: RecentlyPlayedUseCase,
    private val settingsManager: PreferenceSettingsManager,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : ViewModel() {

    companion object {
        const val TAG = "HomeBroseSpecialVM"
    }

    /**
     * Set by subscribe and read by the callback, so only a load started by refreshItems ends the
     * refreshing event. It is reset after that first load.
     */
    private var _isRefresh = false

    private val _mediaItems = MutableLiveData<List<HBSSectionMetadata>>()
    val mediaItems: LiveData<List<HBSSectionMetadata>> = _mediaItems

    private var _isRefreshing = MutableLiveData<Event<Boolean>>()
    val isRefreshing: LiveData<Event<Boolean>> = _isRefreshing


    private val subscriptionCallback = object :
        MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            children: MutableList<MediaBrowserCompat.MediaItem>
        ) {

            // Keep the cached items when the service returns nothing
            if (children.isNotEmpty() || _mediaItems.value == null) {
                // An empty first result still replaces null, so observers get an empty list rather
                // than no value at all.
                _mediaItems.value = children.convert()
            }
            if (_isRefresh) {
                _isRefreshing.value = Event(false)
                _isRefresh = false
            }
        }

        // An error leaves the list as it is and only ends a pending refresh.
        override fun onError(parentId: String) {
            if (_isRefresh) {
                _isRefreshing.value = Event(false)
                _isRefresh = false
            }
        }
    }

    init {
        subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        mediaServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    fun refreshItems() {
        subscribe(true)
    }

    private fun subscribe(isRefresh: Boolean = false) {
        _isRefresh = isRefresh
        if (isRefresh) {
            _isRefreshing.value = Event(true)
            // The old subscription is dropped before the subscribe call below registers the same
            // callback again.
            mediaServiceConnection.unsubscribe(mediaId, subscriptionCallback)
        } else {
            // Only these two ids have a cache, so any other id waits for the service.
            if (mediaId == "__SECTION_HOME__") {
                loadCachedHomeItems()
            } else if (mediaId == "__SECTION_BROWSE__") {
                loadCachedBrowseItems()
            }
        }
        mediaServiceConnection.subscribe(
            mediaId,
            subscriptionCallback
        )
    }

    private fun loadCachedHomeItems() {
        // The cache is read and converted on defaultDispatcher, and the result is set on
        // mainDispatcher.
        viewModelScope.launch(mainDispatcher) {
            val mediaItems = withContext(defaultDispatcher) {
                settingsManager.homeCached?.toMediaItems(settingsManager, recentlyPlayedUseCase.load(HOME_BROWSE_LIMIT)) ?: emptyList()
            }
            // This check runs after the cache has loaded. If the service has already delivered a
            // non-empty list, the cached list is discarded.
            if (mediaItems.isNotEmpty() && _mediaItems.value.isNullOrEmpty()) {
                _mediaItems.value = mediaItems.convert()
            }
        }
    }

    private fun loadCachedBrowseItems() {
        viewModelScope.launch(mainDispatcher) {
            val mediaItems = withContext(defaultDispatcher) {
                settingsManager.browseCached?.toMediaItems(settingsManager) ?: emptyList()
            }
            if (mediaItems.isNotEmpty() && _mediaItems.value.isNullOrEmpty()) {
                _mediaItems.value = mediaItems.convert()
            }
        }
    }

    /**
     * Items without a media id are dropped, so three items, one with a null id, give two entries.
     */
    private fun List<MediaBrowserCompat.MediaItem>.convert(): List<HBSSectionMetadata> =
        filter { mediaItem -> mediaItem.mediaId != null }.map { mediaItem ->
            mediaItem.toHBSSectionMetadata()
        }

}
