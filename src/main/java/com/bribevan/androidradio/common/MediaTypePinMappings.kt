/*
 * Maps library MediaType values to the PinnableItemType they pin as, returning null for types that
 * cannot be pinned. PODCAST and PODCAST_SHOW share PODCAST, and both playlist kinds share
 * PLAYLIST.
 */
package com.bribevan.androidradio.common

import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.domain.model.PinnableItemType

fun MediaType.toPinnableItemType(): PinnableItemType? {
    // The when lists each library value with no else, so adding a MediaType value breaks
    // compilation until it is mapped here. The explicit import makes MediaType mean the library
    // enum rather than this package's enum.
    return when (this) {
        MediaType.MP3 -> PinnableItemType.MP3
        MediaType.VIDEO -> PinnableItemType.VIDEO
        MediaType.PODCAST, MediaType.PODCAST_SHOW -> PinnableItemType.PODCAST
        MediaType.ALBUM -> PinnableItemType.ALBUM
        MediaType.PLAYLIST_MP3, MediaType.PLAYLIST_VIDEO -> PinnableItemType.PLAYLIST
        MediaType.ARTIST -> PinnableItemType.ARTIST
        // Types that cannot be pinned.
        MediaType.UNKNOWN, MediaType.PROFILE, MediaType.EVENT, MediaType.LYRICS,
        MediaType.STORY, MediaType.PODCAST_EPISODE -> null
    }
}
