/*
 * Immutable data for one slider-row item: id, thumbnail URL and title are required, while
 * subtitle, media id and playback state are optional, and shape and badge flags have defaults.
 */
package com.bribevan.androidradio.ui.composables.pagers

import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.core.ui.card.PlaybackState

data class SliderRowItem(
    val id: String,
    val thumbnailUrl: String,
    val title: String,
    val subtitle: String? = null,
    val shape: DisplayShape = DisplayShape.ROUNDED_CORNERS,
    val explicit: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val mediaId: String? = null,
    val playbackState: PlaybackState? = null,
)
