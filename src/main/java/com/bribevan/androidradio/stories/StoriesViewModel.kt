/*
 * Builds the stories screen state from a media browser subscription to the item under the saved
 * media id. Each value on loadTriggers opens a new subscription through flatMapLatest and cancels
 * the old one. The first value is false, emitted at start, and each Refresh intent adds a true.
 * Each subscription first emits Loading or a refreshing copy of the current results, then Success
 * or Error from its callbacks. Item clicks are sent as side effects.
 */
package com.bribevan.androidradio.stories

import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn

class StoriesViewModel(
    savedStateHandle: SavedStateHandle,
    private val musicServiceConnection: MusicServiceConnection
) : ViewModel(), SideEffect<StoriesSideEffect> by ChannelSideEffect() {
    /**
     * requireNotNull throws while the view model is being built if the saved state lacks the media
     * id, so the screen cannot start without it.
     */
    private val mediaId = requireNotNull(savedStateHandle.get<String>("com.bribevan.androidradio.ATTR_MEDIA_ID"))

    /**
     * The one extra buffer slot lets the non-suspending tryEmit in onIntent hold a refresh instead
     * of needing a collector ready at that moment.
     */
    private val loadTriggers = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /**
     * Eager sharing starts collecting at construction, so the initial false from onStart
     * subscribes right away.
     */
    val uiState: StateFlow<StoriesUiState> = loadTriggers.onStart { emit(false) }.flatMapLatest { isRefresh ->
            subscriptionFlow(isRefresh)
        }
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = StoriesUiState.Loading)

    fun onIntent(intent: StoriesIntent) {
        when (intent) {
            StoriesIntent.Refresh -> loadTriggers.tryEmit(true)
        }
    }

    private fun subscriptionFlow(
        isRefresh: Boolean
    ) = callbackFlow {
        trySend(
            when {
                // A refresh over loaded results keeps the items on screen: a Success with 5 items
                // becomes a copy with isRefreshing = true. Without a prior Success it falls back
                // to Loading.
                isRefresh -> (uiState.value as? StoriesUiState.Success)?.copy(isRefreshing = true)
                else -> null
            } ?: StoriesUiState.Loading
        )

        val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                val stories = children.toDubsmashStories()

                trySend(
                    StoriesUiState.Success(
                        items = stories.map { it.toStorySelfieItem() }.toImmutableList(),
                        isRefreshing = false,
                        onClick = { position ->
                            sendEvent(StoriesSideEffect.StorySelected(stories, position))
                        }
                    )
                )
            }

            override fun onError(parentId: String) {
                // A failed load keeps any items already shown and clears the refreshing flag.
                // Error appears only when nothing has loaded.
                val state: StoriesUiState =
                    (uiState.value as? StoriesUiState.Success)?.copy(isRefreshing = false) ?: StoriesUiState.Error

                trySend(state)
            }
        }

        musicServiceConnection.subscribe(mediaId, subscriptionCallback)

        // The flow stays open until flatMapLatest switches or the scope ends, and it then
        // unsubscribes the same callback it registered.
        awaitClose { musicServiceConnection.unsubscribe(mediaId, subscriptionCallback) }
    }

    private fun List<MediaBrowserCompat.MediaItem>.toDubsmashStories(): List<Story.Dubsmash> =
        filter {
            // Children missing any of these four fields are dropped before conversion.
            it.mediaId != null
                && it.description.iconUri != null
                && it.description.mediaUri != null
                && it.description.extras != null
        }.map(Story.Dubsmash::fromMediaItem)
}
