/*
 * Maps a `PodcastEpisode` into two shapes: a `MediaItemData` model for display and a `Bundle` of
 * play extras. Both read the same episode fields, but they treat a missing thumbnail differently:
 * the model leaves it null, while the extras fall back to the photo URL.
 */
package com.bribevan.androidradio.podcastshow.viewmodel

import android.os.Bundle
import androidx.core.os.bundleOf
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import com.bribevan.core.utils.android.uri.toUriOrNull

/**
 * An episode is never browsable and its type is always PODCAST; a missing photo URL gives an
 * empty Uri, but a missing thumbnail stays null.
 */
fun PodcastEpisode.toMediaItemData(): MediaItemData = MediaItemData(
    mediaId = id,
    browsable = false,
    syncStatus = syncStatus,
    type = MediaType.PODCAST,
    photoUri = photoUrl.toUriOrEmpty(),
    isAddedToMyMusic = isAddedToMyMusic,
    title = title,
    artist = podcaster,
    thumbnail = thumbnailUrl.toUriOrNull(),
    shareLink = shareLink,
    likesCount = likesCount,
    playCount = playCount,
    explicit = explicit,
    premiumOnly = premiumOnly,
    showPremiumBadge = showPremiumBadge,
    bgColors = bgColors
)

/**
 * The album art value is `thumbnailUrl` when non-null, else `photoUrl`. With a null thumbnail and
 * photo "p", "p" is stored. If both are null, the bundle holds null under that key.
 */
fun PodcastEpisode.toPlayExtras(): Bundle {
    // The keys are literal strings, so any code that reads these extras must use exactly the same
    // strings.
    return bundleOf(
        "com.bribevan.androidradio.ATTR_PREMIUM_ONLY" to premiumOnly,
        "com.bribevan.androidradio.ATTR_SONG_NAME" to title,
        "com.bribevan.androidradio.ATTR_ARTIST_NAME" to podcaster,
        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI" to (thumbnailUrl ?: photoUrl)
    )
}
