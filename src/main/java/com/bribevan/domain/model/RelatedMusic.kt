package com.bribevan.domain.model

import com.bribevan.domain.media.MediaKind
import com.bribevan.domain.media.MediaLinks

/** An item the server suggests to play after a song, video or podcast episode. */
data class RelatedMusic(
    val id: Int,
    val kind: MediaKind,
    val title: String,
    val subtitle: String,
    val duration: Double,
    val thumbnailUri: String,
    val photoUri: String,
    val links: MediaLinks,
    val explicit: Boolean,
    val lufs: Float? = null,
    val customTrackbarImageUrl: String? = null,
    val recommendHidden: Boolean = false,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val isTalkShow: Boolean = false,
)
