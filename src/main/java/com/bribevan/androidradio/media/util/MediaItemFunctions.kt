/*
 * Builds, classifies and sorts the media-id strings and items of a media browser tree. An id is a
 * prefix token, optionally followed by '/' and a path, and a leaf adds '|' and an item id.
 * extractId recovers the trailing id, isLeafItem tests for '|', and the is* predicates classify an
 * id by its prefix. createMediaItem wraps fields into a MediaBrowserCompat.MediaItem. Three sort
 * routines order metadata, domain items or browser items by title, recent update or recent play,
 * and recent play falls back to recent update for ties.
 */
package com.bribevan.androidradio.media.util

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.library.metadata.ext.getAlbumTrack
import com.bribevan.androidradio.media.library.metadata.ext.getTitle
import com.bribevan.androidradio.media.library.metadata.ext.getUpdatedAt
import com.bribevan.domain.model.MyMusicMediaItem
import com.bribevan.domain.model.SortTracksBy
import java.text.SimpleDateFormat
import kotlin.comparisons.compareBy

/**
 * '|' is checked before '/', so a leaf keeps only its item id: "__PODCAST_SHOW_ID__/abc|42" gives
 * "42", "__ALBUM_ID__/x" gives "x", and an id with neither separator, including "", comes back
 * unchanged.
 */
fun extractId(mediaId: String): String {
    return if (mediaId.contains('|')) {
        mediaId.split('|').last()
    } else if (mediaId.contains('/')) {
        mediaId.split('/').last()
    } else {
        mediaId
    }
}

/**
 * extractId turns the result back into the permlink, because it contains '/' but no '|'.
 */
fun podcastShowMediaId(permlink: String) = "__PODCAST_SHOW_ID__/$permlink"

/**
 * Appending "|episodeId" makes the result a leaf, so extractId on it yields the episode number as
 * a string.
 */
fun podcastShowEpisodeMediaId(showMediaId: String, episodeId: Int) = "$showMediaId|$episodeId"

fun String.isAudioAd(): Boolean {
    return this.startsWith("__AUDIO_AD__")
}

fun String.isPodcast(): Boolean {
    return this.startsWith("__PODCAST_ID__") || this.startsWith("__PODCAST_SHOW_ID__") || this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")
}

fun String.isVideo(): Boolean {
    return this.startsWith("__VIDEO_ID__") || this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")
}

/**
 * && binds tighter than ||, so the leaf check applies only to the last two prefixes: album ids
 * count as MP3 only with a '|', while the ARTISTS, ARTIST and ALBUMS section prefixes match on
 * their own.
 */
fun String.isMp3(): Boolean {
    return this.startsWith("__MP3_ID__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") ||
            this.startsWith("__MP3_PLAYLIST_ID__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTISTS__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUMS__") ||
            this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") && isLeafItem(this) ||
            this.startsWith("__ALBUM_ID__") && isLeafItem(this)
}

/**
 * Only the album container ids without '|' count, which makes this the complement of the two
 * leaf-checked album cases in isMp3.
 */
fun String.isAlbum(): Boolean {
    return this.startsWith("__ALBUM_ID__") && !isLeafItem(this) ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") && !isLeafItem(this)
}

/**
 * Ids already under "__ALBUM_ID__", leaf or not, and My Music album containers are returned as
 * they are; anything else is prefixed, so "123" becomes "__ALBUM_ID__/123".
 */
fun String.asAlbumMediaId(): String {
    return if (this.startsWith("__ALBUM_ID__") || this.isAlbum()) {
        this
    } else {
        "__ALBUM_ID__/$this"
    }
}

fun String.isMp3Playlist(): Boolean {
    return this.startsWith("__MP3_PLAYLIST_ID__")
}

fun String.isMyMusicMp3PlaylistsSection(): Boolean {
    return this == "__SECTION_MY_MP3_PLAYLISTS__"
}

fun String.isVideoPlaylist(): Boolean {
    return this.startsWith("__VIDEO_PLAYLIST_ID__")
}

fun String.isVideoOrVideoPlaylist(): Boolean {
    return this.isVideo() || this.isVideoPlaylist()
}

/**
 * Unlike isMp3, the artist and album section prefixes here need a trailing '/', and every
 * "__ALBUM_ID__" id matches whether or not it is a leaf.
 */
fun String.isMp3Family(): Boolean {
    return this.startsWith("__MP3_ID__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") ||
        this.startsWith("__MP3_PLAYLIST_ID__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
        this.startsWith("__ALBUM_ID__")
}

/**
 * Together, isAlbum and the leaf-checked clause accept every "__ALBUM_ID__" id, whether it is a
 * container or a leaf.
 */
fun String.isMp3OrMp3Playlist(): Boolean {
    return this.startsWith("__MP3_ID__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") ||
        this.startsWith("__MP3_PLAYLIST_ID__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__") ||
        this.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") ||
        this.isAlbum() ||
        this.startsWith("__ALBUM_ID__") && isLeafItem(this)
}

/**
 * Items are browsable unless flags says otherwise. Null text and URI arguments are skipped rather
 * than set, and a null extras is replaced by an empty Bundle.
 */
fun createMediaItem(
    flags: Int = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
    mediaId: String,
    title: String? = null,
    subtitle: String? = null,
    mediaUri: Uri? = null,
    iconUri: Uri? = null,
    description: String? = null,
    extras: Bundle? = null,
): MediaBrowserCompat.MediaItem {
    val mediaDescription = MediaDescriptionCompat.Builder().apply {
        setMediaId(mediaId)
        title?.let { setTitle(it) }
        subtitle?.let { setSubtitle(it) }
        mediaUri?.let { setMediaUri(it) }
        iconUri?.let { setIconUri(it) }
        description?.let { setDescription(it) }
        setExtras(extras ?: Bundle())
    }.build()
    return MediaBrowserCompat.MediaItem(mediaDescription, flags)
}

/**
 * Returns a new sorted list and leaves metadataList untouched. The ALBUM type ignores sortTracksBy
 * and dateFormat.
 */
fun sortMediaMetadataItems(metadataList: ArrayList<MediaMetadataCompat>, sortType: MediaItemsSortType, sortTracksBy: SortTracksBy, dateFormat: SimpleDateFormat, lastPlayedAt: Map<String, Long> = emptyMap()): List<MediaMetadataCompat> {
    return when (sortType) {
        MediaItemsSortType.ALBUMS,
        MediaItemsSortType.ARTIST,
        MediaItemsSortType.PODCAST,
        MediaItemsSortType.MP3,
        MediaItemsSortType.VIDEO -> {
            when(sortTracksBy) {
                SortTracksBy.Title -> metadataList.sortedBy { it.getTitle() }
                SortTracksBy.RecentlyAdded -> metadataList.sortedWith(metadataRecentlyAdded(dateFormat))
                SortTracksBy.RecentlyPlayed -> metadataList.sortedWith(
                    compareByDescending<MediaMetadataCompat> {
                        // Ids absent from lastPlayedAt map to Long.MIN_VALUE, so never-played
                        // items sink to the end and are then ordered by recent update.
                        lastPlayedAt[extractId(it.description.mediaId ?: "")] ?: Long.MIN_VALUE
                    }.then(metadataRecentlyAdded(dateFormat))
                )
            }
        }
        // A non-numeric or missing track gives a null first key, and compareBy puts null first. So
        // "A" comes before "1", "2" comes before "10", and the raw string breaks ties among the
        // null keys.
        MediaItemsSortType.ALBUM -> metadataList.sortedWith(compareBy({ it.getAlbumTrack()?.toIntOrNull() }, { it.getAlbumTrack() ?: "" }))
    }
}

/**
 * Sorts mediaItems in place. Title order depends on the type: title1 for ALBUMS and ALBUM, title2
 * then title1 for ARTIST, MP3 and VIDEO, and title1 then title2 for PODCAST.
 */
fun <T: MyMusicMediaItem> sortMediaItems(
    mediaItems: MutableList<T>,
    sortType: MediaItemsSortType,
    sortOption: SortTracksBy,
    lastPlayedAt: Map<String, Long> = emptyMap()
) {
    mediaItems.sortWith(
        when (sortType) {
            MediaItemsSortType.ALBUMS -> when (sortOption) {
                SortTracksBy.Title -> compareBy { it.title1.toEmptyStringIfNull() }
                SortTracksBy.RecentlyAdded -> myMusicItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> myMusicItemRecentlyPlayed(lastPlayedAt)
            }
            MediaItemsSortType.ARTIST,
            MediaItemsSortType.MP3,
            MediaItemsSortType.VIDEO -> when (sortOption) {
                SortTracksBy.Title -> compareBy(
                    { it.title2.toEmptyStringIfNull() },
                    { it.title1.toEmptyStringIfNull() }
                )
                SortTracksBy.RecentlyAdded -> myMusicItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> myMusicItemRecentlyPlayed(lastPlayedAt)
            }
            MediaItemsSortType.PODCAST -> when (sortOption) {
                SortTracksBy.Title -> compareBy(
                    { it.title1.toEmptyStringIfNull() },
                    { it.title2.toEmptyStringIfNull() }
                )
                SortTracksBy.RecentlyAdded -> myMusicItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> myMusicItemRecentlyPlayed(lastPlayedAt)
            }
            MediaItemsSortType.ALBUM -> compareBy { it.title1.toEmptyStringIfNull() }
        }
    )
}

/**
 * updatedAt is compared as text, so the order follows time only when the stored format sorts
 * lexically. A null becomes "", which comes last in descending order.
 */
private fun <T : MyMusicMediaItem> myMusicItemRecentlyAdded(): Comparator<T> =
    compareByDescending { it.updatedAt.toEmptyStringIfNull() }

/**
 * Metadata with no updated-at value is treated as the current time and so sorts first. Text the
 * format cannot parse makes SimpleDateFormat.parse throw ParseException, which is not caught here.
 */
private fun metadataRecentlyAdded(
    dateFormat: SimpleDateFormat,
): Comparator<MediaMetadataCompat> {
    fun MediaMetadataCompat.time(): Long = getUpdatedAt()?.let {
        dateFormat.parse(it)?.time
    } ?: System.currentTimeMillis()

    return compareByDescending { it.time() }
}

/**
 * Keys are looked up by itemId directly, whereas the metadata and browser-item forms first run
 * extractId on the media id, so the keys of lastPlayedAt are expected to be bare ids.
 */
private fun <T : MyMusicMediaItem> myMusicItemRecentlyPlayed(lastPlayedAt: Map<String, Long>): Comparator<T> =
    compareByDescending<T> { lastPlayedAt[it.itemId] ?: Long.MIN_VALUE }
        .then(myMusicItemRecentlyAdded())


/**
 * Sorts the browser items in place, and every key except the title comes from the description
 * extras. Missing extras or keys give "" or null, which sort first in ascending order.
 */
fun sortMediaItems(mediaItems: ArrayList<MediaBrowserCompat.MediaItem>, sortType: MediaItemsSortType, sortTracksBy: SortTracksBy, lastPlayedAt: Map<String, Long> = emptyMap()) {
    mediaItems.sortWith(
        when (sortType) {
            MediaItemsSortType.ALBUMS -> when (sortTracksBy) {
                SortTracksBy.Title -> compareBy { it.description.title.toEmptyStringIfNull() }
                SortTracksBy.RecentlyAdded -> mediaItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> mediaItemRecentlyPlayed(lastPlayedAt)
            }
            MediaItemsSortType.ARTIST,
            MediaItemsSortType.MP3,
            MediaItemsSortType.VIDEO -> when (sortTracksBy) {
                SortTracksBy.Title -> compareBy(
                    { it.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: "" },
                    { it.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: "" },
                )
                SortTracksBy.RecentlyAdded -> mediaItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> mediaItemRecentlyPlayed(lastPlayedAt)
            }
            MediaItemsSortType.PODCAST -> when (sortTracksBy) {
                SortTracksBy.Title -> compareBy(
                    { it.description.title.toEmptyStringIfNull() },
                    { it.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: "" }
                )
                SortTracksBy.RecentlyAdded -> mediaItemRecentlyAdded()
                SortTracksBy.RecentlyPlayed -> mediaItemRecentlyPlayed(lastPlayedAt)
            }
            // This follows the same two-key track order as the ALBUM case for metadata. The ""
            // default covers a missing key, and ?: "" covers missing extras.
            MediaItemsSortType.ALBUM -> compareBy({ it.description.extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK")?.toIntOrNull() }, { it.description.extras?.getString("com.bribevan.androidradio.ATTR_ALBUM_TRACK", "") ?: "" })
        }
    )
}

/**
 * ATTR_UPDATED_AT is compared as a string, descending, and items without it fall to the end.
 */
private fun mediaItemRecentlyAdded(): Comparator<MediaBrowserCompat.MediaItem> =
    compareByDescending<MediaBrowserCompat.MediaItem> {
        it.description.extras?.getString(
            "com.bribevan.androidradio.ATTR_UPDATED_AT"
        ) ?: ""
    }

private fun mediaItemRecentlyPlayed(lastPlayedAt: Map<String, Long>): Comparator<MediaBrowserCompat.MediaItem> {
    // With lastPlayedAt {"42": 1000, "7": 500} and ids "__MP3_ID__/7", "__MP3_ID__/42" and
    // "__MP3_ID__/9", the order is 42, then 7, then 9, which has no entry and sorts last.
    return compareByDescending<MediaBrowserCompat.MediaItem> { lastPlayedAt[extractId(it.description.mediaId ?: "")] ?: Long.MIN_VALUE }
        .then(mediaItemRecentlyAdded())
}

/**
 * A leaf is any id containing '|', wherever that character appears.
 */
fun isLeafItem(mediaId: String) = mediaId.contains("|")

/**
 * Null becomes "", so comparators never see null text.
 */
fun CharSequence?.toEmptyStringIfNull() = this?.toString() ?: ""

// Forms of the checks above as called elsewhere: id.extractId(), id.isLeafItem() and isMp3(id) etc.

@JvmName("extractIdOf")
fun String.extractId(): String = extractId(this)

@JvmName("isLeaf")
fun String.isLeafItem() = isLeafItem(this)

/**
 * These top-level forms clash with the String extensions above in the same way, so each also gets
 * its own JVM name.
 */
@JvmName("isAudioAdId")
fun isAudioAd(mediaId: String) = mediaId.isAudioAd()

@JvmName("isPodcastId")
fun isPodcast(mediaId: String) = mediaId.isPodcast()

@JvmName("isVideoId")
fun isVideo(mediaId: String) = mediaId.isVideo()

@JvmName("isMp3Id")
fun isMp3(mediaId: String) = mediaId.isMp3()

@JvmName("isAlbumId")
fun isAlbum(mediaId: String) = mediaId.isAlbum()

@JvmName("isMp3PlaylistId")
fun isMp3Playlist(mediaId: String) = mediaId.isMp3Playlist()

@JvmName("isVideoPlaylistId")
fun isVideoPlaylist(mediaId: String) = mediaId.isVideoPlaylist()

@JvmName("isVideoOrVideoPlaylistId")
fun isVideoOrVideoPlaylist(mediaId: String) = mediaId.isVideoOrVideoPlaylist()
