package com.bribevan.androidradio.stories

/**
 * Converts a [Story.Dubsmash] to a [StorySelfieItem].
 */
fun Story.Dubsmash.toStorySelfieItem() =
    StorySelfieItem(
        id = id,
        thumbnailUrl = thumbnailUri.toString(),
        artist = artist,
        song = song,
        verified = verified,
    )
