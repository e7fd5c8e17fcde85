/*
 * Turns a RelatedMediaItem into a MediaBrowserCompat MediaItem whose shape is picked by a JSON
 * type string. Each known type builds a MediaDescriptionCompat with a type-prefixed media id, a
 * title, a subtitle and an icon. It then fills the extras Bundle with attributes under the app's
 * ATTR_ keys and attaches it to the description. Tracks, videos and podcast episodes come out
 * playable, while albums, podcast shows and unrecognised types come out browsable.
 */
package com.bribevan.androidradio.backend.model

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * The extras Bundle is written into directly, so a caller that passes its own Bundle sees every
 * attribute added here. With the default, each call gets a fresh one.
 */
fun RelatedMediaItem.toMediaItem(
    jsonType: String,
    userPlayerPhoto: Boolean = false,
    queueType: Int = 0,
    syncStatus: Int? = null,
    extras: Bundle = Bundle()
): MediaItem {
    // Matching is by exact string, so any type not listed, including a different letter case,
    // falls to the else branch.
    return when (jsonType) {
        "JSON_TYPE_MP3", "JSON_TYPE_LATEST", "JSON_TYPE_MP3_LYRICS" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            // The media id is the prefix, a slash, then the item id, so id 42 gives
            // "__MP3_ID__/42".
            descBuilder.setMediaId("__MP3_ID__/$id")
            descBuilder.setTitle(song)
            descBuilder.setSubtitle(artist)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", explicit)

            // A queue type of 0 means none, and the key is then left out of the extras rather than
            // stored as 0.
            if (queueType != 0) extras.putInt(
                "com.bribevan.androidradio.ATTR_QUEUE_TYPE",
                queueType
            )

            // Lyric snippets are added only for the lyrics variant; plain MP3 and latest items
            // never carry them, even when a snippet is present.
            if (lyricSnippet != null && "JSON_TYPE_MP3_LYRICS" == jsonType) {
                try {
                    // The snippet is encoded to UTF-8 bytes and decoded back. If
                    // UnsupportedEncodingException is thrown, the snippet key is simply left out.
                    val lyrics = lyricSnippet!!.toByteArray(Charset.forName("UTF-8"))
                    extras.putString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS", String(lyrics, Charset.forName("UTF-8")))
                } catch (ignore: UnsupportedEncodingException) {
                }
            }
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            // A null sync status leaves the key absent, so readers must treat a missing key as no
            // status.
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_VIDEO" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__VIDEO_ID__/$id")
            // For videos the artist is the title and the song is the subtitle, which is the
            // reverse of the MP3 branch.
            descBuilder.setTitle(artist)
            descBuilder.setSubtitle(song)
            // userPlayerPhoto selects the player-sized photo field over the regular one for the
            // icon.
            if (userPlayerPhoto) {
                descBuilder.setIconUri(Uri.parse(photoPlayer))
            } else {
                descBuilder.setIconUri(Uri.parse(photo))
            }

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", views)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            // A null playlist item id is stored as an empty string rather than being omitted.
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", item?.toString() ?: "")
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            if (queueType != 0) extras.putInt(
                "com.bribevan.androidradio.ATTR_QUEUE_TYPE",
                queueType
            )
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_ALBUM" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__ALBUM_ID__/$id")
            descBuilder.setTitle(albumAlbum)
            descBuilder.setSubtitle(albumArtist)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            // The album id extra carries the same prefixed form as a media id, for example
            // "__ALBUM_ID__/7", rather than the bare album id.
            extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__" + "/" + albumId)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", explicit)
            descBuilder.setExtras(extras)

            // Albums are browsable so that a client opens their contents instead of playing them.
            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
        "JSON_TYPE_PODCAST" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__PODCAST_ID__/$id")
            descBuilder.setTitle(title)
            descBuilder.setSubtitle(date)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE", shortDate)
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", showPermLink)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_PODCAST_SHOW" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            // Shows are keyed by their permlink, not by id, so two items with the same permlink
            // get the same media id.
            descBuilder.setMediaId("__PODCAST_SHOW_ID__/$showPermLink")
            descBuilder.setTitle(showTitle)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
        else -> {
            // Unknown types get a browsable description carrying only a media id
            val descBuilder = MediaDescriptionCompat.Builder()
            // The raw type string becomes the prefix, so type "X" with id 5 gives "X/5".
            descBuilder.setMediaId("$jsonType/$id")

            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
    }
}
