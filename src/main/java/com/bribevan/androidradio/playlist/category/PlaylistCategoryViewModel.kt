/*
 * Loads the children of one media id from the music service and exposes them as screen state, with
 * retry and item selection. A retry stream, seeded once at start, is switched onto a fresh
 * subscription each time, so only the latest request keeps a live subscription. Each subscription
 * reports Loading, then Success or Error, and records the loaded items so that a later selection
 * can be turned into a side effect carrying the matching item.
 */
package com.bribevan.androidradio.playlist.category

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserCompat.MediaItem
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class PlaylistCategoryViewModel(
    savedStateHandle: SavedStateHandle,
    private val musicServiceConnection: MusicServiceConnection,
    private val analyticsManager: AnalyticsManager,
) : ViewModel(), SideEffect<PlaylistCategorySideEffect> by ChannelSideEffect() {

    /**
     * Both saved-state keys must be set by the caller; a missing value throws at construction.
     */
    private val mediaId: String = requireNotNull(savedStateHandle[ATTR_MEDIA_ID])
    private val categoryName: String = requireNotNull(savedStateHandle[ATTR_PLAYLIST_CATEGORY_NAME])

    // One emit per manual retry; the initial trigger comes from onStart.
    private val retryRequests = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    // Latest children by media id, used to resolve item selections.
    private var loadedMediaItems: Map<String, MediaItem> = emptyMap()

    /**
     * Eager start subscribes as soon as the view model exists. A retry cancels the running
     * subscription, whose awaitClose unsubscribes, before a new one emits Loading again.
     */
    val uiState: StateFlow<PlaylistCategoryUiState> = retryRequests
        .onStart {
            analyticsManager.trackPlaylistCategory(categoryName)
            emit(Unit)
        }
        .flatMapLatest { subscriptionFlow() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = PlaylistCategoryUiState.Loading(categoryName),
        )

    fun onIntent(intent: PlaylistCategoryIntent) {
        when (intent) {
            PlaylistCategoryIntent.Retry -> retry()
            is PlaylistCategoryIntent.ItemSelected -> selectItem(intent.mediaId)
        }
    }

    private fun retry() {
        // With one buffer slot, tryEmit never suspends; a retry sent while another is still
        // pending is dropped.
        retryRequests.tryEmit(Unit)
    }

    private fun selectItem(mediaId: String) {
        // Before the first load the map is empty, so any selection throws here.
        val item = requireNotNull(loadedMediaItems[mediaId]) {
            "Selected mediaId $mediaId is not present in the last loaded children"
        }
        sendEvent(PlaylistCategorySideEffect.PlaylistSelected(item))
    }

    private fun subscriptionFlow(): Flow<PlaylistCategoryUiState> = callbackFlow {
        trySend(PlaylistCategoryUiState.Loading(categoryName))

        val callback = object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaItem>) {
                // Replace, don't merge.
                loadedMediaItems = children.associateBy { requireNotNull(it.description.mediaId) }
                trySend(
                    PlaylistCategoryUiState.Success(
                        categoryName = categoryName,
                        items = children
                            .map(MediaItem::toPlaylistCategoryUiItem)
                            .toImmutableList(),
                    ),
                )
            }

            override fun onError(parentId: String) {
                trySend(PlaylistCategoryUiState.Error(categoryName))
            }
        }

        musicServiceConnection.subscribe(mediaId, callback)
        // Keeps the flow open until it is cancelled, then removes the same callback it registered.
        awaitClose { musicServiceConnection.unsubscribe(mediaId, callback) }
    }

    companion object {
        /**
         * Keys under which the navigation arguments are read from the saved state.
         */
        private const val ATTR_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"
        private const val ATTR_PLAYLIST_CATEGORY_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME"
    }
}
