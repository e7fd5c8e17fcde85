package com.bribevan.androidradio.common.globalmedia

import com.bribevan.core.utils.android.uri.toUriOrNull

/**
 * shareLink is filled from shareText. thumbnail goes through toUriOrNull, so the state may hold a
 * null Uri.
 */
internal fun GlobalMediaItem.toUiState() = GlobalMediaItemUiState(
    title = title,
    subtitle = subtitle,
    thumbnail = thumbnail.toUriOrNull(),
    type = type,
    mediaId = mediaId,
    shareLink = shareText,
    isSynced = isSynced,
    loggedIn = loggedIn,
    addedToMyMusic = addedToMyMusic,
    albumId = albumId,
    podcastShowPermLink = podcastShowPermLink,
)
