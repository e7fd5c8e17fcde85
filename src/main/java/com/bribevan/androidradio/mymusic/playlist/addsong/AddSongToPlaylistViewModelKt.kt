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
        longId = longId,
        intId = intId,
        mediaId = "__MP3_ID__/$id",
        imageUrl = photo.toString(),
        isFavorite = false,
        canDownload = false,
        isExplicit = explicit,
        shareLink = shareLink,
        primaryBgColor = bgColors.topColor,
        secondaryBgColor = bgColors.bottomColor,
        subtitle = artist,
        title = song,
        genres = artistTags.toImmutableList(),
        canEdit = null
    )
}
