/*
 * Events that home browse sections send to the screen through one callback. The action and
 * media-item events carry an optional AdClickEvent so the handler can track ad clicks next to the
 * navigation. Story selection passes the chosen story list together with a start index.
 */
package com.bribevan.androidradio.main

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.stories.Story
import com.bribevan.domain.model.AdClickEvent
import com.bribevan.domain.model.CtaActionInfo

sealed interface HBSCallback {
    data class ActionRequested(
        val action: MediaBrowseViewModel.Action,
        val trackClickEvent: AdClickEvent?,
    ) : HBSCallback

    data class MediaItemSelected(
        val mediaItem: MediaBrowserCompat.MediaItem,
        val trackClickEvent: AdClickEvent?,
    ) : HBSCallback

    data class StorySelected(
        val stories: List<Story>,
        val startIndex: Int,
    ) : HBSCallback

    data class CloseCtaFeedRequested(
        val data: CtaActionInfo,
    ) : HBSCallback
}
