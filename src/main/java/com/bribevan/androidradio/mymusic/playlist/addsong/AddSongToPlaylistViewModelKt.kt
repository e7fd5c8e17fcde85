package com.bribevan.androidradio.mymusic.playlist.addsong

import com.bribevan.androidradio.search.domain.SearchItem
import com.bribevan.androidradio.ui.model.MediaItemUI
import kotlinx.collections.immutable.toImmutableList

/**
 * Items whose id is not numeric or exceeds Int range return null and are dropped; for id "42",
 * both ids are 42 and mediaId is "__MP3_ID__/42".
 */
internal fun SearchItem.Mp3.toMediaItemUiOrNull(): MediaItemUI.Mp3? {
    val intId = id.toIntOrNull() ?: return null
    val longId = id.toLongOrNull() ?: return null

    return MediaItemUI.Mp3(
        listingId = longId,
        id = intId,
        mediaId = "__MP3_ID__/$id",
        imageUrl = photo.toString(),
        isDownloaded = false,
        isAddedToMyMusic = false,
        isExplicitContent = explicit,
        shareLink = shareLink,
        topGradient = bgColors.topColor,
        bottomGradient = bgColors.bottomColor,
        artist = artist,
        song = song,
        artistTags = artistTags.toImmutableList(),
        creditTags = null
    )
}
