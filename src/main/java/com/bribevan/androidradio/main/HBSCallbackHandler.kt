/*
 * Builds the one function used as the section adapter's callbacks, sending each HBSCallback type
 * to its own lambda. For action and media-item events, the navigation lambda runs first and the ad
 * click is tracked afterwards, only when a click event is present. Story events are never tracked.
 * A close-CTA event is dropped when no close lambda was given.
 */
package com.bribevan.androidradio.main

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.stories.Story
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.usecase.TrackAdClick

fun createHbsCallbackHandler(
    trackAdClick: TrackAdClick,
    onActionRequested: (MediaBrowseViewModel.Action) -> Unit,
    onMediaItemSelected: (MediaBrowserCompat.MediaItem) -> Unit,
    onStorySelected: (List<Story>, Int) -> Unit,
    onCloseCtaFeedRequested: ((CtaActionInfo) -> Unit)?,
): (HBSCallback) -> Unit = { callback ->
    when (callback) {
        is HBSCallback.ActionRequested -> {
            onActionRequested(callback.action)
            // Tracking follows the action, so an exception thrown by onActionRequested also skips
            // tracking.
            callback.trackClickEvent?.let { trackAdClick(it) }
        }

        is HBSCallback.MediaItemSelected -> {
            onMediaItemSelected(callback.mediaItem)
            callback.trackClickEvent?.let { trackAdClick(it) }
        }

        is HBSCallback.StorySelected -> {
            onStorySelected(callback.stories, callback.startIndex)
        }

        is HBSCallback.CloseCtaFeedRequested -> {
            onCloseCtaFeedRequested?.invoke(callback.data)
        }
    }
}
