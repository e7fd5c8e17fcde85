/*
 * Turns the children of the media browser node `mediaId` into a list of Dubsmash stories for a
 * grid, and reports pull-to-refresh progress. Construction subscribes once through the shared
 * `subscriptionCallback`; `refreshItems` unsubscribes and subscribes again with the refresh flag
 * set. The callback converts loaded children into `mediaItems` and, only when a refresh started
 * the load, emits `Event(false)` on success or error. `onCleared` removes the subscription so the
 * callback stops receiving results after the ViewModel is discarded.
 */
package com.bribevan.androidradio.stories

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.util.Event
import com.bribevan.domain.Logger

private const val TAG = "StoriesGridFragmentViewModel"

class StoriesGridFragmentViewModel(
    private val mediaId: String,
    private val musicServiceConnection: MusicServiceConnection,
) : ViewModel() {

    private val _mediaItems = MutableLiveData<List<Story.Dubsmash>>()
    val mediaItems: LiveData<List<Story.Dubsmash>> = _mediaItems

    private val _isRefreshing = MutableLiveData<Event<Boolean>>()
    val isRefreshing: LiveData<Event<Boolean>> = _isRefreshing

    /**
     * Set by `subscribe` before the request is made, so the callback knows whether the result it
     * gets belongs to a refresh.
     */
    private var _isRefresh: Boolean = false

    private val subscriptionCallback: MediaBrowserCompat.SubscriptionCallback =
        object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(
                parentId: String,
                children: MutableList<MediaBrowserCompat.MediaItem>,
            ) {
                // An empty result only replaces the items when nothing has been loaded yet
                if (children.isNotEmpty() || _mediaItems.value == null) {
                    _mediaItems.value = convert(children)
                }

                Logger.d("onChildrenLoaded parentId=$parentId children size=${children.size}", TAG)

                // The initial load leaves this false, so no `Event(false)` is emitted for it; only
                // a refresh produces a true/false pair.
                if (_isRefresh) {
                    _isRefreshing.value = Event(false)
                    _isRefresh = false
                }
            }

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

    fun refreshItems() {
        subscribe(true)
    }

    /**
     * Items missing any of the media id, icon URI, media URI or extras are dropped, e.g. five
     * children with two lacking extras yield three stories.
     */
    private fun convert(mediaItems: List<MediaBrowserCompat.MediaItem>): List<Story.Dubsmash> {
        return mediaItems.filter {
            it.mediaId != null
                    && it.description.iconUri != null
                    && it.description.mediaUri != null
                    && it.description.extras != null
        }.map {
            Story.Dubsmash.fromMediaItem(it)
        }
    }

    private fun subscribe(isRefresh: Boolean = false) {
        _isRefresh = isRefresh

        if (isRefresh) {
            // `Event(true)` is published before the request goes out, so the refreshing state
            // shows while the load runs.
            _isRefreshing.value = Event(true)
            // The existing subscription is dropped first, then `subscribe` below registers the
            // same callback again.
            musicServiceConnection.unsubscribe(
                parentId = mediaId,
                callback = subscriptionCallback
            )
        }

        musicServiceConnection.subscribe(mediaId, subscriptionCallback)
    }

    override fun onCleared() {
        super.onCleared()
        // Uses the same callback instance that was subscribed, so it is this subscription that
        // gets removed.
        musicServiceConnection.unsubscribe(
            parentId = mediaId,
            callback = subscriptionCallback
        )
    }

}
