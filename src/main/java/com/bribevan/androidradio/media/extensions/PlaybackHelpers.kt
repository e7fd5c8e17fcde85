/*
 * Extension helpers for the media session layer. They test whether a playback state allows an
 * action, turn a null string into an empty one and read a hidden flag from metadata. They also
 * build the metadata for the live radio stream's queue item from a RadioItem.
 */
@file:JvmName("PlaybackHelpers")

package com.bribevan.androidradio.media.extensions

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.bribevan.androidradio.backend.model.RadioItem

/** True when the session offers [action] (one of PlaybackStateCompat.ACTION_*) in this state. */
fun PlaybackStateCompat?.actionEnabled(action: Long): Boolean = this != null && actions and action != 0L

/**
 * Only null changes; any other string, empty or not, comes back as it is.
 */
fun String?.toEmptyIfNull(): String = this ?: ""

/**
 * getLong gives 0 for an absent key, so only a stored 1 counts as hidden; any other value reads as
 * false.
 */
fun MediaMetadataCompat.getRecommendHidden(): Boolean = getLong("com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN") == 1L

/** The live radio stream as one queue item: the current song of [item], played from [radioUrl]. */
fun MediaMetadataCompat.Builder.fromRadioItem(item: RadioItem, radioUrl: String?): MediaMetadataCompat {
    // The radio prefix is joined to the item id, so item id 7 gives "__RADIO__/7".
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__RADIO__/${item.id}")
    putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, radioUrl)
    putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.artist)
    putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.song)
    // The display keys put the artist on the first line and the song on the second, while the
    // plain title and artist keys keep their usual meanings.
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, item.artist)
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, item.song)
    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", item.likes)
    // The heart is on whenever vote is non-null, whatever the vote holds.
    putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, RatingCompat.newHeartRating(item.vote != null))
    // An empty photo or thumb string is stored as a null URI rather than "".
    putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, item.photo.ifEmpty { null })
    putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.thumb.ifEmpty { null })
    return build()
}
