/*
 * Maps a My Music section id to media items by reading stored My Music rows and, in most sections,
 * their synced copies. The stories, songs, videos, podcasts and single-artist branches fetch both
 * lists at once and match each stored row to a synced one by the id part after the type prefix.
 * The album-list and artist-list branches leave the synced-only filter to the repository. The
 * single-album branch looks up each track's synced copy directly by id. Every branch except
 * stories then calls sortMediaItems on the whole list before returning it.
 */
package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.RJMyMusicItem
import com.bribevan.androidradio.common.fromJsonOrNull
import com.bribevan.domain.model.SortOption
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.json.JSONObject

/**
 * Builds the children of one My Music section by appending to mediaItems and returning that same
 * list. The list is not cleared first, so rows already in it stay. justShowSynced limits rows to
 * items that have a synced copy. mediaId is read only by the album and artist sections;
 * parentMediaId prefixes the ids of track rows.
 */
suspend fun RJMediaProvider.getMyMusicSectionItems(
    sectionId: String,
    mediaItems: ArrayList<MediaBrowserCompat.MediaItem>,
    parentMediaId: String,
    justShowSynced: Boolean,
    sortOption: SortOption?,
    mediaId: String
): List<MediaBrowserCompat.MediaItem> {
    // Each known section returns from inside its own branch; only an id matching none of these
    // strings reaches the end of the function.
    when (sectionId) {
        "__MY_MUSIC_SECTION_STORIES__" -> {
            // Parses each stored row's json text into RJMyMusicItem; the row object itself already
            // carries itemId, which the row id and the synced match use.
            val myMusicJsonAdapter = moshi.adapter(RJMyMusicItem::class.java)
            // The two reads run concurrently on the IO dispatcher and are both awaited before
            // mapping. They are started in providerScope rather than the caller's coroutine, so
            // cancelling the caller does not cancel them. An exception thrown by either read
            // surfaces at its await.
            val myMusicDeferred =
                providerScope.async(Dispatchers.IO) { myMusicRepository.getInAppStories() }
            val syncedMusicDeferred =
                providerScope.async(Dispatchers.IO) { syncedMusicRepository.getStories() }
            // Both reads were started when async was called, so awaiting them in this order still
            // lets them overlap; the mapping starts only once both lists are complete.
            val myItems = myMusicDeferred.await()
            val syncedItems = syncedMusicDeferred.await()
            // Items whose JSON parses to null are skipped. A matching synced copy only changes
            // where the media and icon URIs come from; all other fields come from the stored item.
            myItems.forEach { rjMyMusicItem ->
                val item = myMusicJsonAdapter.fromJson(rjMyMusicItem.json)
                item?.let {
                    // Synced ids carry a type prefix. "mp3_123" splits to ["mp3", "123"] and
                    // matches item id "123". Only the second underscore-separated part is
                    // compared, so "mp3_12_3" compares as "12". The first match wins.
                    val syncItem = syncedItems.firstOrNull { syncItem ->
                        syncItem.itemId?.split("_")?.get(1) == rjMyMusicItem.itemId
                    }
                    // The row id is the parent id, a '|', then the stored row's itemId: parent "P"
                    // and item "123" give "P|123".
                    val mediaId =
                        "$parentMediaId|${rjMyMusicItem.itemId}"
                    val subtitle = item.item?.artist
                    val title = item.item?.song
                    // The synced copy's URI takes precedence over the streamed hls address; with
                    // neither, the row has no media URI.
                    val mediaUri =
                        syncItem?.mediaUri?.toUri() ?: item.item?.hls?.toUri()
                    // Same precedence as the media URI: the synced thumbnail first, then the
                    // remote one.
                    val iconUri =
                        syncItem?.thumbnailUri?.toUri()
                            ?: item.item?.thumbnail?.toUri()
                    // Every story extra is read from the stored item's inner object, so a synced
                    // copy changes none of them; an absent inner field is put as a null string.
                    val extras = Bundle().apply {
                        putString(
                            "com.bribevan.androidradio.ATTR_STORY_DISPLAY_NAME", item.item
                                ?.user?.displayName
                        )
                        putString("com.bribevan.androidradio.ATTR_STORY_TITLE", item.item?.title)
                        putString(
                            "com.bribevan.androidradio.ATTR_STORY_USER_THUMB", item.item
                                ?.user?.thumbnail
                        )
                        // A missing verified flag counts as false.
                        putBoolean(
                            "com.bribevan.androidradio.ATTR_STORY_USER_VERIFIED", item.item
                                ?.verified ?: false
                        )
                        // A missing mp3 id is stored as 0. ATTR_STORY_LIKED is true whenever any
                        // vote value is present, whatever that value is.
                        putInt("com.bribevan.androidradio.ATTR_STORY_MP3_ID", item.item?.mp3 ?: 0)
                        putBoolean("com.bribevan.androidradio.ATTR_STORY_LIKED", item.item?.vote != null)
                        putString("com.bribevan.androidradio.ATTR_STORY_LIKES_PRETTY", item.item?.likesPretty)
                        putString("com.bribevan.androidradio.ATTR_STORY_HASH_ID", item.item?.hashId)
                        putString("com.bribevan.androidradio.ATTR_STORY_SHARE_LINK", item.item?.shareLink)
                        // The account username goes here, separate from the display name stored
                        // under ATTR_STORY_DISPLAY_NAME.
                        putString("com.bribevan.androidradio.ATTR_USER_NAME", item.item?.user?.username)

                    }
                    // createMediaItem receives the artist as title and the song as subtitle.
                    mediaItems.add(
                        createMediaItem(
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                            mediaID = mediaId,
                            title = subtitle,
                            subtitle = title,
                            mediaUri = mediaUri,
                            iconUri = iconUri,
                            extras = extras
                        )
                    )
                }
            }

            // Stories keep repository order; no sort is applied to this section.
            return mediaItems
        }


        "__MY_MUSIC_SECTION_SONGS__" -> {
            // Stored rows parse as RJMyMusicItem, which wraps the media item; synced copies parse
            // as RJMediaItem, the media item itself.
            val myMusicJsonAdapter = moshi.adapter(RJMyMusicItem::class.java)
            val mediaItemJsonAdapter = moshi.adapter(RJMediaItem::class.java)
            // Stored songs and synced mp3s are read at once, as in stories, and both are awaited
            // before mapping.
            val myMusicDeferred =
                providerScope.async(Dispatchers.IO) { myMusicRepository.getSongs() }
            val syncedMusicDeferred =
                providerScope.async(Dispatchers.IO) { syncedMusicRepository.getMp3s() }
            // Both lists sit whole in memory, and each stored row scans the synced list, so the
            // work grows with the product of their sizes.
            val myItems = myMusicDeferred.await()
            val syncedItems = syncedMusicDeferred.await()
            // The videos, podcasts and artist sections repeat this mapping with the same extras
            // keys and the same "<parent>|<itemId>" ids.
            myItems.forEach { rjMyMusicItem ->
                val item = myMusicJsonAdapter.fromJson(rjMyMusicItem.json)
                val mediaItem = item?.item
                // Items whose JSON does not parse are skipped. Non-synced mode also needs the
                // inner item. Synced-only mode instead needs the synced JSON to parse, and it
                // reads explicit, artist, song and share link from the synced copy.
                item?.let {
                    // Compares with itemId from the parsed JSON, whereas stories compare with the
                    // row's own itemId; the row id below still uses the row's itemId.
                    val syncItem = syncedItems.firstOrNull { syncItem ->
                        syncItem.itemId?.split("_")?.get(1) == item.itemId
                    }
                    // 2 when a synced copy matched, otherwise 0. In synced-only mode only 2 ever
                    // reaches the bundle.
                    val syncStatus =
                        if (syncItem != null)
                            2
                        else
                            0
                    // Picks one of two builders that share the same extras keys; the flag decides
                    // where the icon, album art and text extras come from, never the row id or the
                    // titles.
                    if (justShowSynced) {
                        if (syncItem != null) {
                            // A synced copy whose JSON fails to parse drops the row even though
                            // the copy exists.
                            val updatedItem =
                                mediaItemJsonAdapter.fromJson(syncItem.json)
                            updatedItem?.let {
                                // The same id form as the other branch, so a row keeps its id
                                // whether or not synced-only mode is on.
                                val mediaId =
                                    "$parentMediaId|${rjMyMusicItem.itemId}"
                                val subtitle = rjMyMusicItem.title2
                                val title = rjMyMusicItem.title1
                                // The thumbnail comes from the synced copy here and from the
                                // stored item in the other branch.
                                val iconUri =
                                    Uri.parse(syncItem.thumbnailUri)
                                val extras = Bundle().apply {
                                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                    // Album art follows the icon: the synced copy's photo here,
                                    // the stored row's photoUrl in the other branch.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                        syncItem.photoUri
                                    )
                                    // item is still the outer stored RJMyMusicItem, so the update
                                    // time comes from the stored row, not the synced copy.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        item.updatedAt
                                    )
                                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it.artist)
                                    putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it.shareLink)
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                    // Always true, since every row in this section comes from
                                    // myMusicRepository.
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                        true
                                    )
                                }
                                // title2 becomes the row title and title1 the subtitle.
                                mediaItems.add(
                                    createMediaItem(
                                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                        mediaID = mediaId,
                                        title = subtitle,
                                        subtitle = title,
                                        iconUri = iconUri,
                                        extras = extras
                                    )
                                )
                            }
                        }
                    } else {
                        // Here it is the stored inner item, so the same keys carry stored values,
                        // and syncStatus can be either 2 or 0.
                        mediaItem?.let {
                            val mediaId =
                                "$parentMediaId|${rjMyMusicItem.itemId}"
                            val subtitle = rjMyMusicItem.title2
                            val title = rjMyMusicItem.title1
                            // The icon is the stored row's thumbnail, while album art below is its
                            // separate photoUrl.
                            val iconUri =
                                Uri.parse(rjMyMusicItem.thumbnail)
                            val extras = Bundle().apply {
                                putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    rjMyMusicItem.photoUrl
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                    item.updatedAt
                                )
                                putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it.artist)
                                putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it.shareLink)
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                    true
                                )
                            }
                            // Unlike story rows, song rows pass no mediaUri argument to
                            // createMediaItem.
                            mediaItems.add(
                                createMediaItem(
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                    mediaID = mediaId,
                                    title = subtitle,
                                    subtitle = title,
                                    iconUri = iconUri,
                                    extras = extras
                                )
                            )
                        }
                    }
                }
            }
            // Sorting runs once, after all rows have been appended.
            mediaItems.sortMediaItems(MediaItemsSortType.MP3, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_VIDEOS__" -> {
            // Repeats the song mapping field for field, but reads videos from both repositories
            // and sorts with the VIDEO type.
            val myMusicJsonAdapter =
                moshi.adapter(RJMyMusicItem::class.java)
            val mediaItemJsonAdapter = moshi.adapter(RJMediaItem::class.java)
            // Stored and synced videos are read at once and both awaited before mapping.
            val myMusicDeferred =
                providerScope.async(Dispatchers.IO) { myMusicRepository.getVideos() }
            val syncedMusicDeferred =
                providerScope.async(Dispatchers.IO) { syncedMusicRepository.getVideos() }
            val myItems = myMusicDeferred.await()
            val syncedItems = syncedMusicDeferred.await()
            myItems.forEach { rjMyMusicItem ->
                val item = myMusicJsonAdapter.fromJson(rjMyMusicItem.json)
                val mediaItem = item?.item
                item?.let {
                    // Matches on the parsed item's itemId, as songs do; the first synced video
                    // whose id part matches wins.
                    val syncItem =
                        syncedItems.firstOrNull { syncItem -> syncItem.itemId?.split("_")?.get(1) == item.itemId }
                    val syncStatus =
                        if (syncItem != null)
                            2
                        else
                            0
                    // The same two branches as songs: synced-only mode takes icon, album art and
                    // text extras from the synced copy, the other mode takes them from the stored
                    // item.
                    if (justShowSynced) {
                        if (syncItem != null) {
                            val updatedItem =
                                mediaItemJsonAdapter.fromJson(syncItem.json)
                            // Here it is the synced RJMediaItem, so explicit, artist, song and
                            // share link come from the synced copy.
                            updatedItem?.let {
                                val mediaId =
                                    "$parentMediaId|${rjMyMusicItem.itemId}"
                                // title2 becomes the row title and title1 the subtitle, as for
                                // songs.
                                val subtitle = rjMyMusicItem.title2
                                val title = rjMyMusicItem.title1
                                val iconUri =
                                    Uri.parse(syncItem.thumbnailUri)
                                val extras = Bundle().apply {
                                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                        syncItem.photoUri
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        item.updatedAt
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ARTIST_NAME",
                                        it.artist
                                    )
                                    putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                    putString(
                                        "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                        it.shareLink
                                    )
                                    // Always 2 in this branch, because a synced copy is required
                                    // to reach it.
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                        true
                                    )
                                }
                                mediaItems.add(
                                    createMediaItem(
                                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                        mediaID = mediaId,
                                        title = subtitle,
                                        subtitle = title,
                                        iconUri = iconUri,
                                        extras = extras
                                    )
                                )
                            }
                        }
                    } else {
                        // Here it is the stored inner item, so a row with no inner item is dropped
                        // in this mode.
                        mediaItem?.let {
                            val mediaId =
                                "$parentMediaId|${rjMyMusicItem.itemId}"
                            val subtitle = rjMyMusicItem.title2
                            val title = rjMyMusicItem.title1
                            // The icon is the stored row's thumbnail string, not the synced one.
                            val iconUri =
                                Uri.parse(rjMyMusicItem.thumbnail)
                            val extras = Bundle().apply {
                                putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    rjMyMusicItem.photoUrl
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                    item.updatedAt
                                )
                                putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it.artist)
                                putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it.shareLink)
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                    true
                                )
                            }
                            mediaItems.add(
                                createMediaItem(
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                    mediaID = mediaId,
                                    title = subtitle,
                                    subtitle = title,
                                    iconUri = iconUri,
                                    extras = extras
                                )
                            )
                        }
                    }
                }
            }
            // VIDEO is the only difference in the sorting step from songs.
            mediaItems.sortMediaItems(MediaItemsSortType.VIDEO, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_PODCASTS__" -> {
            // Podcasts reuse the song mapping but differ in the extras and in the title order,
            // noted where they change.
            val myMusicJsonAdapter =
                moshi.adapter(RJMyMusicItem::class.java)
            val mediaItemJsonAdapter = moshi.adapter(RJMediaItem::class.java)
            // Stored and synced podcasts are read at once and both awaited before mapping.
            val myMusicDeferred =
                providerScope.async(Dispatchers.IO) { myMusicRepository.getPodcasts() }
            val syncedMusicDeferred =
                providerScope.async(Dispatchers.IO) { syncedMusicRepository.getPodcasts() }
            val myItems = myMusicDeferred.await()
            val syncedItems = syncedMusicDeferred.await()
            myItems.forEach { rjMyMusicItem ->
                val item = myMusicJsonAdapter.fromJson(rjMyMusicItem.json)
                val mediaItem = item?.item
                item?.let {
                    // The first synced podcast whose id part after the underscore equals the
                    // parsed item's itemId is the match.
                    val syncItem =
                        syncedItems.firstOrNull { syncItem -> syncItem.itemId?.split("_")?.get(1) == item.itemId }
                    val syncStatus =
                        if (syncItem != null)
                            2
                        else
                            0
                    // Synced-only mode keeps only podcasts with a synced copy whose JSON parses;
                    // the other mode keeps those with an inner item.
                    if (justShowSynced) {
                        if (syncItem != null) {
                            val updatedItem =
                                mediaItemJsonAdapter.fromJson(syncItem.json)
                            // it is the synced RJMediaItem, so in synced-only mode the short date
                            // and permalink come from the synced copy.
                            updatedItem?.let {
                                val mediaId =
                                    "$parentMediaId|${rjMyMusicItem.itemId}"
                                val subtitle = rjMyMusicItem.title2
                                val title = rjMyMusicItem.title1
                                // The icon is the synced thumbnail; the other branch uses the
                                // stored row's thumbnail.
                                val iconUri =
                                    Uri.parse(syncItem.thumbnailUri)
                                val extras = Bundle().apply {
                                    putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                        syncItem.photoUri
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        item.updatedAt
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                        it.shareLink
                                    )
                                    // Podcast rows carry a short date and a show permalink in
                                    // place of the artist and song names.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE",
                                        it.shortDate
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK",
                                        it.showPermLink
                                    )
                                    // 2 here, since a synced copy is required; in the other branch
                                    // it is 2 or 0.
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                        true
                                    )
                                }
                                // Unlike songs and videos, podcast rows pass title1 as the title
                                // and title2 as the subtitle.
                                mediaItems.add(
                                    createMediaItem(
                                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                        mediaID = mediaId,
                                        title = title,
                                        subtitle = subtitle,
                                        iconUri = iconUri,
                                        extras = extras
                                    )
                                )
                            }
                        }
                    } else {
                        // Here it is the stored inner item, so short date, permalink, explicit and
                        // share link come from the stored copy.
                        mediaItem?.let {
                            val mediaId =
                                "$parentMediaId|${rjMyMusicItem.itemId}"
                            val subtitle = rjMyMusicItem.title2
                            val title = rjMyMusicItem.title1
                            val iconUri =
                                Uri.parse(rjMyMusicItem.thumbnail)
                            val extras = Bundle().apply {
                                putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", it.explicit)
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    rjMyMusicItem.photoUrl
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                    item.updatedAt
                                )
                                // Podcast rows carry no artist or song name extras in either
                                // branch.
                                putString(
                                    "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                    it.shareLink
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE",
                                    it.shortDate
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK",
                                    it.showPermLink
                                )
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                    true
                                )
                            }
                            // Same title order as the synced branch: title1 as title, title2 as
                            // subtitle.
                            mediaItems.add(
                                createMediaItem(
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                    mediaID = mediaId,
                                    title = title,
                                    subtitle = subtitle,
                                    iconUri = iconUri,
                                    extras = extras
                                )
                            )
                        }
                    }
                }
            }
            // Sorted as PODCAST once the loop has appended every row.
            mediaItems.sortMediaItems(MediaItemsSortType.PODCAST, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_ARTISTS__" -> {
            // Read once for all rows and joined to "artist_photo" by plain concatenation, so it
            // has to end with a path separator for the icon URL to be well formed.
            val baseUrl = pref.getBaseUrl()
            // The synced-only flag is passed to the repository; for artists, this function does no
            // sync lookup of its own.
            myMusicRepository.getArtists(justShowSynced).forEach { myMusicItem ->
                try {
                    // The name is form-encoded, so "Foo Bar" becomes "Foo+Bar" and the icon URL
                    // ends in "artist_photo?query=Foo+Bar". A null title1 makes encode throw
                    // NullPointerException before add runs, so that artist is skipped rather than
                    // added without an icon.
                    mediaItems.add(
                        createMediaItem(
                            mediaID = "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/${myMusicItem.title1}",
                            title = myMusicItem.title1,
                            iconUri = Uri.parse(
                                baseUrl + "artist_photo?query=" + URLEncoder.encode(myMusicItem.title1, "UTF-8")
                            )
                        )
                    )
                } catch (e: UnsupportedEncodingException) {
                } catch (e: NullPointerException) {
                }
            }

            // Artist rows carry only id, title and icon, with no extras or playable flag passed;
            // the list is then sorted with the ARTISTS type.
            mediaItems.sortMediaItems(MediaItemsSortType.ARTISTS, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_ALBUMS__" -> {
            // Parses each stored album row's json into RJMyMusicItem to read album name, artist
            // and the explicit flag.
            val rjMediaItemAdapter = moshi.adapter(RJMyMusicItem::class.java)

            // The synced-only filter is left to getAlbums; each album becomes one row, passed no
            // playable flag, whose id the single-album branch takes apart again.
            myMusicRepository.getAlbums(justShowSynced).forEach { myMusicItem ->
                val updatedItem = rjMediaItemAdapter.fromJsonOrNull(myMusicItem.json, "")
                // The album section strips this prefix back off to recover itemId.
                val mediaId =
                    "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${myMusicItem.itemId}"
                // Title, subtitle and explicit are null, or false for explicit, when the JSON does
                // not parse; the icon comes from the stored row's thumbnail either way.
                val mediaDescription = updatedItem?.item?.albumName
                val subtitle = updatedItem?.item?.artist
                val iconUri =
                    Uri.parse(myMusicItem.thumbnail)
                val explicit = updatedItem?.item?.explicit ?: false
                // Album rows carry only the explicit flag in their extras.
                val extras = bundleOf(
                    "com.bribevan.androidradio.ATTR_EXPLICIT" to explicit,
                )
                mediaItems.add(
                    createMediaItem(
                        mediaID = mediaId,
                        title = mediaDescription,
                        subtitle = subtitle,
                        iconUri = iconUri, extras = extras
                    )
                )
            }

            // Sorted with the ALBUMS type, distinct from ALBUM used for one album's tracks.
            mediaItems.sortMediaItems(MediaItemsSortType.ALBUMS, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_ALBUM__" -> {
            // Strips the prefix that the albums section puts on each album row, leaving the album
            // item id: ".../__MY_MUSIC_SECTION_ALBUM__/77" gives "77". That id also goes into
            // ATTR_ALBUM_ID as "__ALBUM_ID__/77". replace removes every occurrence of the prefix,
            // not just a leading one.
            val id = mediaId.split('|')[0]
                .replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "")
            // The synced-only flag goes to getAlbum and is also checked per track below against
            // each track's synced copy.
            val myMusicAlbumItems =
                myMusicRepository.getAlbum(id, justShowSynced)
            // One builder is reused for every track in the album. Each branch overwrites only the
            // fields it sets, so a field set in just one branch carries over into the next track
            // built. The synced branch sets the media URI to null and the other branch never sets
            // one, so it stays null; no branch sets an icon URI.
            val itemBuilder = MediaDescriptionCompat.Builder()
            myMusicAlbumItems.forEach { item ->
                item.let {
                    try {
                        // Both tries catch every Exception and drop the track silently. This outer
                        // one covers malformed item.json and a failing getSyncItem call; the inner
                        // one covers a malformed "item" value or malformed sync JSON. A bad row
                        // shortens the list instead of failing the whole section.
                        val itemJson = JSONObject(item.json)
                        // Looks the synced copy up by building its id, "mp3_" plus the stored
                        // itemId, for example "mp3_123", instead of scanning a list as the other
                        // sections do.
                        val syncItem =
                            syncedMusicRepository.getSyncItem("mp3_${item.itemId}")
                        // Acts as continue: in synced-only mode, tracks without a synced copy are
                        // left out.
                        if (syncItem == null && justShowSynced) {
                            return@forEach
                        }

                        try {

                            // optString returns a nested object as its JSON text, so this
                            // re-parses the "item" object. If "item" is absent, parsing the empty
                            // string throws and the inner catch drops the track.
                            val mediaItemJson = JSONObject(itemJson.optString("item"))
                            // Without a synced copy every field comes from the stored JSON;
                            // optString gives an empty string for a missing key, so a missing song
                            // or artist becomes an empty title, not null.
                            if (syncItem == null) {
                                // The child id has the form "<album prefix>/<album id>|<item id>",
                                // for example ".../__MY_MUSIC_SECTION_ALBUM__/77|123". Without an
                                // "album" object the album part is empty.
                                itemBuilder.setMediaId(
                                    "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${
                                        mediaItemJson
                                            .optJSONObject("album")?.optString("id") ?: ""
                                    }|${item.itemId}"
                                )
                                itemBuilder.setTitle(mediaItemJson.optString("song"))
                                itemBuilder.setSubtitle(mediaItemJson.optString("artist"))
                                // Album share text, album name, album artist name and track are
                                // null when the JSON has no "album" object, because optJSONObject
                                // returns null there.
                                val extras = Bundle().apply {
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT",
                                        mediaItemJson.optJSONObject("album")?.optString(
                                            "share_link"
                                        )
                                    )
                                    // Uses the album id cut from the requested media id, not the
                                    // "album" object's id that went into the row id.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ID",
                                        "__ALBUM_ID__/$id"
                                    )
                                    // A missing explicit key counts as false.
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_EXPLICIT",
                                        mediaItemJson.optBoolean("explicit", false)
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ARTIST",
                                        mediaItemJson.optString("artist")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_NAME",
                                        mediaItemJson.optJSONObject("album")?.optString("album")
                                    )
                                    // The update time is read from the outer stored JSON, not the
                                    // inner item, in both branches; a missing key gives an empty
                                    // string.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        itemJson.optString("updated_at")
                                    )
                                    // Always the stored row's photoUrl; only the synced branch
                                    // prefers a synced photo.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI", item.photoUrl
                                    )
                                    // ATTR_ARTIST_NAME is the album's artist here but the synced
                                    // track's artist in the other branch, while ATTR_ALBUM_ARTIST
                                    // holds the track's artist.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ARTIST_NAME",
                                        mediaItemJson.optJSONObject("album")?.optString("artist")
                                    )
                                    // The track is read with optString, so a numeric track 5
                                    // arrives as "5".
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                                        mediaItemJson.optJSONObject("album")?.optString("track")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                        mediaItemJson.optString("share_link")
                                    )
                                    // This branch runs only when syncItem is null, so the value
                                    // here is always 0.
                                    val syncStatus =
                                        if (syncItem != null)
                                            2
                                        else
                                            0
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)

                                }
                                // setExtras replaces the previous track's bundle each time, so
                                // unlike the builder's other fields, extras never carry over.
                                itemBuilder.setExtras(extras)
                                // Builds the item from the shared builder's current values and
                                // marks it playable.
                                mediaItems.add(
                                    MediaBrowserCompat.MediaItem(
                                        itemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                                    )
                                )
                            } else {
                                // The synced copy supplies title, artist, likes, plays and both
                                // share links. The explicit flag, track number, album name and
                                // album artist still come from the stored item JSON.
                                val syncItemJson =
                                    JSONObject(syncItem.json)
                                // Same "album prefix/album id|item id" form as the unsynced
                                // branch, and the album id is still read from the stored JSON.
                                itemBuilder.setMediaId(
                                    "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/${
                                        mediaItemJson
                                            .optJSONObject("album")?.optString("id") ?: ""
                                    }|${item.itemId}"
                                )
                                // Title and subtitle come from the synced JSON; missing keys give
                                // empty strings.
                                itemBuilder.setTitle(syncItemJson.optString("song"))
                                itemBuilder.setSubtitle(syncItemJson.optString("artist"))
                                itemBuilder.setMediaUri(null)
                                val extras = Bundle().apply {
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_EXPLICIT",
                                        mediaItemJson.optBoolean("explicit", false)
                                    )
                                    // The album share text reads the synced copy's
                                    // album_share_link, a different source from the unsynced
                                    // branch's album.share_link.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT",
                                        syncItemJson.optString("album_share_link")
                                    )
                                    // Album art prefers the synced copy's photo and falls back to
                                    // the stored item's photoUrl.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                        syncItem.photoUri ?: item.photoUrl
                                    )
                                    // Likes and plays are read with optString, so a number in the
                                    // JSON arrives as its text: 42 becomes "42".
                                    putString(
                                        "com.bribevan.androidradio.ATTR_LIKES_COUNT",
                                        syncItemJson.optString("likes")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        itemJson.optString("updated_at")
                                    )
                                    // The synced track artist, the same value set as the subtitle
                                    // above.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ARTIST_NAME",
                                        syncItemJson.optString("artist")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_SHARE_TEXT",
                                        syncItemJson.optString("share_link")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_PLAY_COUNT",
                                        syncItemJson.optString("plays")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                                        mediaItemJson.optJSONObject("album")?.optString("track")
                                    )
                                    // Here syncItem is non-null, so the value is always 2.
                                    val syncStatus =
                                        if (syncItem != null)
                                            2
                                        else
                                            0
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                    // Album artist and album name still come from the stored JSON,
                                    // as in the unsynced branch.
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ARTIST",
                                        mediaItemJson.optString("artist")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_NAME",
                                        mediaItemJson.optJSONObject("album")?.optString("album")
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ID",
                                        "__ALBUM_ID__/$id"
                                    )
                                }
                                // Replaces the extras the previous track left on the shared
                                // builder.
                                itemBuilder.setExtras(extras)
                                mediaItems.add(
                                    MediaBrowserCompat.MediaItem(
                                        itemBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                                    )
                                )
                            }
                        } catch (jsonException: Exception) {
                        }
                    } catch (jsonException: Exception) {
                    }
                }
            }

            // Sorted with the ALBUM type; tracks dropped by either catch are simply absent from
            // the list.
            mediaItems.sortMediaItems(MediaItemsSortType.ALBUM, sortOption)

            return mediaItems
        }

        "__MY_MUSIC_SECTION_ARTIST__" -> {
            // Removes the prefix the artist list puts on its rows, so
            // ".../__MY_MUSIC_SECTION_ARTIST__/Foo Bar" gives back "Foo Bar".
            val id = mediaId
                .replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/", "")
            // Track rows built below append "|<itemId>" to parentMediaId, so an id can arrive with
            // that suffix. Only the part before the first '|' is used as the artist name: "Foo
            // Bar|123" gives "Foo Bar". A name that itself contains '|' is cut at that point.
            val artist = if (id.indexOf('|') != -1) {
                id.split('|')[0]
            } else {
                id
            }
            // The same two parsers as the song section: stored rows as RJMyMusicItem, synced
            // copies as RJMediaItem.
            val mediaItemJsonAdapter = moshi.adapter(RJMyMusicItem::class.java)
            val mp3ItemJsonAdapter = moshi.adapter(RJMediaItem::class.java)

            // All synced mp3s are loaded and searched for every track, so the cost grows with both
            // counts.
            val myMusicDeferred =
                providerScope.async(Dispatchers.IO) {
                    // Asks for the stored tracks by the name cut out above, not by any id.
                    myMusicRepository.getMp3sForArtist(
                        artist
                    )
                }
            val syncedMusicDeferred =
                providerScope.async(Dispatchers.IO) { syncedMusicRepository.getMp3s() }
            val myItems = myMusicDeferred.await()
            val syncedItems = syncedMusicDeferred.await()
            // Rows whose stored JSON does not parse are dropped, as in the song section.
            myItems.forEach { myMusicItem ->
                mediaItemJsonAdapter.fromJson(myMusicItem.json)?.let { item ->
                    val mediaItem = item.item
                    // find behaves like firstOrNull here: the first synced mp3 whose id part
                    // equals the parsed itemId wins.
                    val syncItem = syncedItems.find { syncItem ->
                        syncItem.itemId?.split("_")?.get(1) == item.itemId
                    }
                    val syncStatus =
                        if (syncItem != null)
                            2
                        else
                            0

                    // Rows in this section set no explicit flag, unlike the songs section.
                    if (justShowSynced) {
                        if (syncItem != null) {
                            val updatedItem =
                                mp3ItemJsonAdapter.fromJson(syncItem.json)
                            // Here it is the synced RJMediaItem, so artist, song and share link
                            // come from the synced copy.
                            updatedItem?.let {
                                val mediaId =
                                    "$parentMediaId|${myMusicItem.itemId}"
                                val subtitle = myMusicItem.title2
                                val title = myMusicItem.title1
                                val iconUri =
                                    Uri.parse(syncItem.thumbnailUri)
                                val extras = Bundle().apply {
                                    putString(
                                        "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                        syncItem.photoUri
                                    )
                                    putString(
                                        "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                        item.updatedAt
                                    )
                                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it.artist)
                                    putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                    putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it.shareLink)
                                    putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                    putBoolean(
                                        "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                        true
                                    )
                                }
                                mediaItems.add(
                                    createMediaItem(
                                        MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                        mediaID = mediaId,
                                        title = subtitle,
                                        subtitle = title,
                                        iconUri = iconUri,
                                        extras = extras
                                    )
                                )
                            }
                        }
                    } else {
                        // Here it is the stored inner item; a row without one is dropped.
                        mediaItem?.let {
                            val mediaId =
                                "$parentMediaId|${myMusicItem.itemId}"
                            val subtitle = myMusicItem.title2
                            val title = myMusicItem.title1
                            val iconUri =
                                Uri.parse(myMusicItem.thumbnail)
                            val extras = Bundle().apply {
                                putString(
                                    "com.bribevan.androidradio.ATTR_ALBUM_ART_URI",
                                    myMusicItem.photoUrl
                                )
                                putString(
                                    "com.bribevan.androidradio.ATTR_UPDATED_AT",
                                    item.updatedAt
                                )
                                putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it.artist)
                                putString("com.bribevan.androidradio.ATTR_SONG_NAME", it.song)
                                putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", it.shareLink)
                                putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)
                                putBoolean(
                                    "com.bribevan.androidradio.ATTR_ADDED_TO_MY_MUSIC",
                                    true
                                )
                            }
                            mediaItems.add(
                                createMediaItem(
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                                    mediaID = mediaId,
                                    title = subtitle,
                                    subtitle = title,
                                    iconUri = iconUri,
                                    extras = extras
                                )
                            )
                        }
                    }
                }
            }
            // Sorted with the ARTIST type, for one artist's tracks, after every row has been
            // appended.
            mediaItems.sortMediaItems(MediaItemsSortType.ARTIST, sortOption)

            return mediaItems
        }
    }
    // An unknown section id returns a new empty list; mediaItems is neither returned nor changed.
    return emptyList()
}
