/*
 * Represents one row of the my_music_items table as MyMusicItem and converts it three ways. It
 * converts to and from SQLite rows via Cursor.toMyMusicItem and toContentValues, to a domain
 * MyMusicMediaItem, and to a MediaBrowserCompat.MediaItem for media browsing. Both outward
 * conversions branch on the type string and take their detail fields from the parsed
 * MyMusicItemPayload, never from the row's JSON string. toMediaItem prefers a synced copy, using
 * local file URIs and RJMediaItem fields when both are given. A type outside the handled set
 * yields null from both.
 */
package com.bribevan.androidradio.backend.entity

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.data.service.model.RJMediaItem
import com.bribevan.domain.model.GradientColors
import com.bribevan.domain.model.MyMusicMediaItem

/**
 * Class representing an item in "my music" items screen
 *
 * @property itemId Item id
 * @property albumArtist Artist name if item is album
 * @property albumId ID if item is album
 * @property albumName Album name if item is album
 * @property albumTrack Track number if item is album
 * @property json JSON string of orig Item
 * @property photoUrl URL of photo
 * @property thumbnail URL of thumbnail
 * @property title1 First line of title
 * @property title2 Second line of title
 * @property type Type of item, e.g. video, podcast etc
 * @property updatedAt Last update time
 */
data class MyMusicItem(
        val itemId: String,
        val albumArtist: String?,
        val albumId: String?,
        val albumName: String?,
        val albumTrack: String?,
        val json: String,
        val photoUrl: String?,
        val thumbnail: String?,
        val title1: String?,
        val title2: String?,
        val type: String,
        val updatedAt: String
)

/**
 * Returns null when payload or payload.item is null, or when type is not podcast, mp3, album or
 * video. Inside run the receiver is payload.item, so bare names such as explicit, duration and
 * bgColors come from it. this@toMyMusicMediaItem picks the row's own itemId, photoUrl, titles and
 * thumbnail. updatedAt comes from the payload, not the row.
 */
fun MyMusicItem.toMyMusicMediaItem(payload: MyMusicItemPayload?) =
    if (payload == null) {
        null
    } else {
        payload.item?.run {
            when (this@toMyMusicMediaItem.type) {
                "podcast" -> {
                    MyMusicMediaItem.Podcast(
                        explicit = explicit,
                        premiumOnly = premiumOnly,
                        showPremiumBadge = showPremiumBadge,
                        shareLink = shareLink,
                        shortDate = shortDate,
                        podcastShowId = showPermLink,
                        links = this.toMediaLinks(),
                        isTalkShow = talk,
                        itemId = this@toMyMusicMediaItem.itemId,
                        photoUrl = this@toMyMusicMediaItem.photoUrl,
                        title1 = this@toMyMusicMediaItem.title1,
                        title2 = this@toMyMusicMediaItem.title2,
                        thumbnail = this@toMyMusicMediaItem.thumbnail,
                        updatedAt = payload.updatedAt,
                        duration = duration,
                        colors = GradientColors.fromList(bgColors)
                    )
                }
                "mp3" -> {
                    // For mp3 and video, a null artist, song or shareLink throws
                    // IllegalArgumentException with the given message instead of returning null.
                    // Podcast and album pass such values through unchecked.
                    MyMusicMediaItem.Mp3(
                        explicit = explicit,
                        artist = requireNotNull(artist) { "artist is required" },
                        artistTags = artistTags,
                        song = requireNotNull(song) { "song is required" },
                        shareLink = requireNotNull(shareLink) { "shareLink is required" },
                        links = this.toMediaLinks(),
                        itemId = this@toMyMusicMediaItem.itemId,
                        photoUrl = this@toMyMusicMediaItem.photoUrl,
                        thumbnail = this@toMyMusicMediaItem.thumbnail,
                        title1 = this@toMyMusicMediaItem.title1,
                        title2 = this@toMyMusicMediaItem.title2,
                        updatedAt = payload.updatedAt,
                        duration = duration,
                        colors = GradientColors.fromList(bgColors)
                    )
                }
                "album" -> {
                    // Album carries no explicit flag or links, and its albumArtist is the payload
                    // item's artist.
                    MyMusicMediaItem.Album(
                        albumName = albumName,
                        albumArtist = artist,
                        shareLink = shareLink,
                        artistTags = artistTags,
                        itemId = this@toMyMusicMediaItem.itemId,
                        title1 = this@toMyMusicMediaItem.title1,
                        title2 = this@toMyMusicMediaItem.title2,
                        photoUrl = this@toMyMusicMediaItem.photoUrl,
                        thumbnail = this@toMyMusicMediaItem.thumbnail,
                        updatedAt = payload.updatedAt,
                        duration = duration,
                        colors = GradientColors.fromList(bgColors)
                    )
                }
                "video" -> {
                    MyMusicMediaItem.Video(
                        explicit = explicit,
                        artist = requireNotNull(artist) { "artist is required" },
                        artistTags = artistTags,
                        song = requireNotNull(song) { "song is required" },
                        shareLink = requireNotNull(shareLink) { "shareLink is required" },
                        links = this.toMediaLinks(),
                        itemId = this@toMyMusicMediaItem.itemId,
                        title1 = this@toMyMusicMediaItem.title1,
                        title2 = this@toMyMusicMediaItem.title2,
                        thumbnail = this@toMyMusicMediaItem.thumbnail,
                        photoUrl = this@toMyMusicMediaItem.photoUrl,
                        updatedAt = payload.updatedAt,
                        duration = duration,
                        colors = GradientColors.fromList(bgColors)
                    )
                }
                else -> null
            }
        }
    }

/**
 * Builds a playable browser item for mp3, video or podcast rows. With both syncItem and
 * rjMediaItem, the titles, counts and media ID come from rjMediaItem and the art from the synced
 * local URIs. Otherwise, if the payload has an item, the row's titles, thumbnail and photoUrl are
 * used with the payload's counts. A syncItem without rjMediaItem falls to that second branch, and
 * with neither source the result is null.
 */
internal fun MyMusicItem.toMediaItem(
    parentMediaId: String,
    payload: MyMusicItemPayload,
    syncItem: SyncItem?,
    rjMediaItem: RJMediaItem?
): MediaBrowserCompat.MediaItem? {
    val mediaDescriptionCompatBuilder = MediaDescriptionCompat.Builder()
    // Read once; it is the fallback source for every type.
    val payloadItem = payload.item

    return when (type) {
        "mp3" -> {
            if (syncItem != null && rjMediaItem != null) {
                // Synced item: use local URIs
                mediaDescriptionCompatBuilder.apply {
                    // Joins parent and child with |, so parent P and id 42 give P|42. The synced
                    // branch uses the RJMediaItem's id and the other branch the row's itemId.
                    setMediaId("${parentMediaId}|${rjMediaItem.id}")
                    setTitle(rjMediaItem.song)
                    setSubtitle(rjMediaItem.artist)
                    // The icon URI is set only for a non-empty thumbnail; otherwise the item has
                    // none.
                    if (!syncItem.thumbnailUri.isNullOrEmpty()) {
                        setIconUri(Uri.parse(syncItem.thumbnailUri))
                    }
                }
                Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", rjMediaItem.explicit)
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.photoUri)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", rjMediaItem.likes)
                    // UPDATED_AT is the row's updatedAt in every branch here, whereas
                    // toMyMusicMediaItem uses the payload's.
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", rjMediaItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", rjMediaItem.artist)
                    // Tags are flattened into one string with the separator ^*#*^, so [a, b]
                    // becomes a^*#*^b. Null tags store a null string.
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", rjMediaItem.artistTags?.joinToString(separator = "^*#*^"))
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", rjMediaItem.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", rjMediaItem.plays)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else if (payloadItem != null) {
                // Non-synced item: use remote URIs
                mediaDescriptionCompatBuilder.apply {
                    setMediaId("${parentMediaId}|${itemId}")
                    // For unsynced mp3 and video, the row's title2 is the title and title1 the
                    // subtitle.
                    setTitle(title2)
                    setSubtitle(title1)
                    if (!thumbnail.isNullOrEmpty()) {
                        setIconUri(Uri.parse(thumbnail))
                    }
                }
                Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", payloadItem.explicit)
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", photoUrl)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", payloadItem.likes)
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", payloadItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", payloadItem.artist)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", payloadItem.artistTags?.joinToString(separator = "^*#*^"))
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", payloadItem.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", payloadItem.plays)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else {
                null
            }
        }
        "video" -> {
            if (syncItem != null && rjMediaItem != null) {
                // Synced item: use local URIs
                mediaDescriptionCompatBuilder.apply {
                    setMediaId("${parentMediaId}|${rjMediaItem.id}")
                    setTitle(rjMediaItem.song)
                    setSubtitle(rjMediaItem.artist)
                    if (!syncItem.thumbnailUri.isNullOrEmpty()) {
                        setIconUri(Uri.parse(syncItem.thumbnailUri))
                    }
                }
                Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", rjMediaItem.explicit)
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.photoUri)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", rjMediaItem.likes)
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", rjMediaItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", rjMediaItem.artist)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", rjMediaItem.artistTags?.joinToString(separator = "^*#*^"))
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", rjMediaItem.shareLink)
                    // Videos report views as the play count, where mp3 and podcast use plays.
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", rjMediaItem.views)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else if (payloadItem != null) {
                // Non-synced item: use remote URIs
                mediaDescriptionCompatBuilder.apply {
                    setMediaId("${parentMediaId}|${itemId}")
                    setTitle(title2)
                    setSubtitle(title1)
                    if (!thumbnail.isNullOrEmpty()) {
                        setIconUri(Uri.parse(thumbnail))
                    }
                }
                Bundle().apply {
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", photoUrl)
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", payloadItem.explicit)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", payloadItem.likes)
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", payloadItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", payloadItem.artist)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_TAGS", payloadItem.artistTags?.joinToString(separator = "^*#*^"))
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", payloadItem.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", payloadItem.views)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else {
                null
            }
        }
        "podcast" -> {
            if (syncItem != null && rjMediaItem != null) {
                // Synced item: use local URIs
                mediaDescriptionCompatBuilder.apply {
                    setMediaId("${parentMediaId}|${rjMediaItem.id}")
                    // Podcasts show title and date instead of song and artist. They carry premium
                    // flags and the show perm link instead of the artist name and tags.
                    setTitle(rjMediaItem.title)
                    setSubtitle(rjMediaItem.date)
                    if (!syncItem.thumbnailUri.isNullOrEmpty()) {
                        setIconUri(Uri.parse(syncItem.thumbnailUri))
                    }
                }
                Bundle().apply {
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", rjMediaItem.explicit)
                    putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", rjMediaItem.premiumOnly)
                    putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", rjMediaItem.showPremiumBadge)
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.photoUri)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", rjMediaItem.likes)
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", rjMediaItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", rjMediaItem.showPermLink)
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", rjMediaItem.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", rjMediaItem.plays)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else if (payloadItem != null) {
                // Non-synced item: use remote URIs
                mediaDescriptionCompatBuilder.apply {
                    setMediaId("${parentMediaId}|${itemId}")
                    // The unsynced podcast title is title1, with the payload's date as subtitle.
                    setTitle(title1)
                    setSubtitle(payloadItem.date)
                    if (!thumbnail.isNullOrEmpty()) {
                        setIconUri(Uri.parse(thumbnail))
                    }
                }
                Bundle().apply {
                    putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", photoUrl)
                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", payloadItem.explicit)
                    putBoolean("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", payloadItem.premiumOnly)
                    putBoolean("com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE", payloadItem.showPremiumBadge)
                    putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", payloadItem.likes)
                    putString("com.bribevan.androidradio.ATTR_UPDATED_AT", updatedAt)
                    putString("com.bribevan.androidradio.ATTR_CREATED_AT", payloadItem.createdAt)
                    putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", payloadItem.showPermLink)
                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", payloadItem.shareLink)
                    putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", payloadItem.plays)
                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2)
                }.also {
                    mediaDescriptionCompatBuilder.setExtras(it)
                }
                MediaBrowserCompat.MediaItem(
                    mediaDescriptionCompatBuilder.build(),
                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                )
            } else {
                null
            }
        }
        else -> null
    }
}

/**
 * Reads the cursor's current row, so the caller must position it first. A missing column throws
 * IllegalArgumentException from getColumnIndexOrThrow. A NULL in _item_id, _json_string, _type or
 * _updated_at fails the non-null constructor parameters with NullPointerException.
 */
internal fun Cursor.toMyMusicItem() = MyMusicItem(
    itemId = getString(getColumnIndexOrThrow("_item_id")),
    albumArtist = getString(getColumnIndexOrThrow("_album_artist")),
    albumId = getString(getColumnIndexOrThrow("_album_id")),
    albumName = getString(getColumnIndexOrThrow("_album_name")),
    albumTrack = getString(getColumnIndexOrThrow("_album_track")),
    json = getString(getColumnIndexOrThrow("_json_string")),
    photoUrl = getString(getColumnIndexOrThrow("_photo_url")),
    thumbnail = getString(getColumnIndexOrThrow("_thumbnail_url")),
    title1 = getString(getColumnIndexOrThrow("_title_1")),
    title2 = getString(getColumnIndexOrThrow("_title_2")),
    type = getString(getColumnIndexOrThrow("_type")),
    updatedAt = getString(getColumnIndexOrThrow("_updated_at"))
)

/**
 * Writes every column under the same names Cursor.toMyMusicItem reads, so the two must change
 * together. Null optional fields are stored as SQL NULL.
 */
internal fun MyMusicItem.toContentValues() = ContentValues().apply {
    put("_album_artist", albumArtist)
    put("_album_id", albumId)
    put("_album_name", albumName)
    put("_album_track", albumTrack)
    put("_item_id", itemId)
    put("_json_string", json)
    put("_photo_url", photoUrl)
    put("_thumbnail_url", thumbnail)
    put("_title_1", title1)
    put("_type", type)
    put("_title_2", title2)
    put("_updated_at", updatedAt)
}
