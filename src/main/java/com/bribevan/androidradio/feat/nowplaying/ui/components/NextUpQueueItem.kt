/*
 * Describes one up-next queue row with media and queue identifiers, artwork and text, and state
 * flags that all default to false.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import android.net.Uri

data class NextUpQueueItem(
    val mediaId: String,
    val queueId: Long,
    val queueSlotId: String,
    val albumArtUri: Uri,
    val title: String,
    val subtitle: String,
    val enabled: Boolean = false,
    val isSuggested: Boolean = false,
    val isUserQueued: Boolean = false,
    val premiumOnly: Boolean = false
)
