/*
 * Tracks the children of one media ID through a MusicServiceConnection subscription that opens
 * when the view model is built. Loaded items are converted and published to LiveData. Two
 * StateFlows report first-load and pull-to-refresh progress. A refresh ends the subscription and
 * opens it again. Clearing the view model ends it for good. The same callback object is used for
 * every subscribe and unsubscribe call.
 */
package com.bribevan.androidradio.main.home

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.common.HBSSectionMetadata
import com.bribevan.androidradio.common.toHBSSectionMetadata
import com.bribevan.androidradio.media.MusicServiceConnection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BrowseSpecialViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection
) : ViewModel() {

    private val _mediaItems = MutableLiveData<List<HBSSectionMetadata>>()
    val mediaItems: LiveData<List<HBSSectionMetadata>> = _mediaItems

    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * The connection matches unsubscribe calls by this single instance, so it must never be
     * replaced.
     */
    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            // An empty result is published only when no list exists yet. A first empty load sets
            // an empty list, while a later empty refresh leaves the previous items on screen.
            if (children.isNotEmpty() || _mediaItems.value == null) {
                _mediaItems.value = convert(mediaItems = children)
            }
            // Once children arrive, loading and refreshing are over
            _loading.value = false
            _isRefreshing.value = false
        }

        // Errors clear both flags but leave the list alone, so existing items stay visible.
        override fun onError(parentId: String) {
            _isRefreshing.value = false
            _loading.value = false
        }
    }

    init {
        subscribe()
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
    }

    /**
     * Unsubscribing first makes the following subscribe deliver a fresh onChildrenLoaded. After
     * the first load, loading stays false, so only isRefreshing signals this reload.
     */
    fun refreshItems() {
        musicServiceConnection.unsubscribe(mediaId, subscriptionCallback)
        _isRefreshing.value = true
        subscribe()
    }

    private fun subscribe() {
        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
    }

    private fun convert(mediaItems: List<MediaBrowserCompat.MediaItem>): List<HBSSectionMetadata> {
        // Children without a media ID are dropped. For example, three children with one null ID
        // give two entries.
        return mediaItems.filter { it.mediaId != null }
            .map { it.toHBSSectionMetadata() }
    }

    companion object {
        const val TAG = "HomeBroseSpecialVM"
    }

}
