/*
 * Maps each pinnable item type to the string resource for its pin label or its unpin label.
 */
package com.bribevan.androidradio.common.extensions

import com.bribevan.androidradio.R
import com.bribevan.domain.model.PinnableItemType

/**
 * Both whens are exhaustive without an else, so a new PinnableItemType constant stops compilation
 * until it gets both titles here.
 */
fun PinnableItemType.pinTitleRes() = when (this) {
    PinnableItemType.MP3 -> R.string.pin_song
    PinnableItemType.VIDEO -> R.string.pin_video
    PinnableItemType.PODCAST -> R.string.pin_podcast
    PinnableItemType.ALBUM -> R.string.pin_album
    PinnableItemType.PLAYLIST -> R.string.pin_playlist
    PinnableItemType.ARTIST -> R.string.pin_artist
}

fun PinnableItemType.unpinTitleRes() = when (this) {
    PinnableItemType.MP3 -> R.string.unpin_song
    PinnableItemType.VIDEO -> R.string.unpin_video
    PinnableItemType.PODCAST -> R.string.unpin_podcast
    PinnableItemType.ALBUM -> R.string.unpin_album
    PinnableItemType.PLAYLIST -> R.string.unpin_playlist
    PinnableItemType.ARTIST -> R.string.unpin_artist
}
