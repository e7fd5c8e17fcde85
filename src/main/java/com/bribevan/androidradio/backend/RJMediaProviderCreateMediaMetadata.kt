/*
 * Builds the MediaMetadataCompat for one playable item from its media id, as an extension on
 * RJMediaProvider that uses its repository, synced-music store, Moshi adapter, Glide and
 * preferences. Radio ids are filled directly from the first radio item and returned early. Every
 * other id prefix resolves to a pair of an optional synced record and an optional fetched
 * RJMediaItem: the repository answer first with the synced store as fallback on error, or the
 * reverse for My Music ids. The chosen item then drives the text keys, custom ATTR_ keys, rating
 * and artwork URIs, with local files preferred when they exist on disk. Artwork bitmaps are loaded
 * through Glide last, and the metadata is built once at the end.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import com.bumptech.glide.request.RequestOptions
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.common.APIResult
import com.bribevan.androidradio.common.fromJsonOrNull
import com.bribevan.domain.Logger
import java.io.File
import java.io.IOException
import java.net.URI

/**
 * Suspends only for the repository calls; the Glide loads wait with submit().get(), which blocks
 * the current thread until the bitmap arrives or fails. The tag is used only as a prefix in the
 * later artwork log messages. When neither a synced record nor an item is found, the result holds
 * only the media id, duration, rating, partial flag and keys written with null values.
 */
internal suspend fun RJMediaProvider.createMediaMetadata(
    appMediaInfo: AppMediaInfo,
    tag: String
): MediaMetadataCompat {
    val mediaId = appMediaInfo.mediaId
    // A non-null rating here overrides the item's own vote when the heart rating is written near
    // the end.
    val voted = appMediaInfo.rating

    val builder = MediaMetadataCompat.Builder()
    // One adapter serves both directions: it parses the stored json of synced records and, for mp3
    // items, writes the item back out as json.
    val rjMediaItemAdapter = moshi.adapter(RJMediaItem::class.java)
    // Each branch yields (syncItem, fetchedItem), except the radio branch, which returns directly.
    // Branches are tested in order, so the first matching prefix wins.
    val (syncItem: SyncItem?, fetchedItem: RJMediaItem?) = when {
        mediaId.startsWith("__RADIO__") -> {
            // radio
            val result = repository.requestRadioItems()
            // If the request fails or returns no items, nothing is put, and the radio branch
            // returns metadata with no keys at all.
            if (result is APIResult.Success) {
                val radioItem = result.data.firstOrNull()
                if (radioItem != null) {
                    // The media id is rebuilt from the radio item's id, so id 7 gives
                    // "__RADIO__/7", and the stream URI comes from preferences rather than from
                    // the item.
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID,
                        "__RADIO__/${radioItem.id}"
                    )
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                        pref.radioUrl
                    )
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_ARTIST,
                        radioItem.artist
                    )
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        radioItem.song
                    )
                    // For radio the display title is the artist and the subtitle the song, the
                    // reverse of the order used for other items further down.
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
                        radioItem.artist
                    )
                    builder.putString(
                        MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
                        radioItem.song
                    )
                    builder.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", radioItem.likes)
                    // The heart is on whenever the radio item carries any vote value;
                    // appMediaInfo.rating is not consulted for radio.
                    builder.putRating(
                        MediaMetadataCompat.METADATA_KEY_USER_RATING,
                        RatingCompat.newHeartRating(radioItem.vote != null)
                    )
                    // clear unused metadata
                    builder.putString("com.bribevan.androidradio.ATTR_LYRICS", null)
                    builder.putString("com.bribevan.androidradio.ATTR_TRACKLIST", null)
                    builder.putString("com.bribevan.androidradio.ATTR_COMMENTS_URL", null)

                    val largePhoto = radioItem.photo
                    val thumb = radioItem.thumb

                    // Empty URL strings are left out rather than stored.
                    if (largePhoto.isNotEmpty()) {
                        builder.putString(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                            largePhoto
                        )
                    }

                    if (thumb.isNotEmpty()) {
                        builder.putString(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI,
                            thumb
                        )
                    }

                    // Duration comes from the caller, not from the radio item.
                    builder.putLong(
                        MediaMetadataCompat.METADATA_KEY_DURATION,
                        appMediaInfo.duration
                    )

                    // fetch album art and display icon
                    try {
                        // Each bitmap load has its own catch, so a failed photo still lets the
                        // thumbnail load, and the URI keys set above stay either way.
                        val photo = glide.asBitmap().load(radioItem.photo).submit().get()
                        builder.putBitmap(
                            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            photo
                        )
                    } catch (e: Exception) {
                        Logger.e(
                            "Failed to load photo=${radioItem.photo}",
                            e
                        )
                    }

                    try {
                        val icon = glide.asBitmap().load(radioItem.thumb).submit().get()
                        builder.putBitmap(
                            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                            icon
                        )
                    } catch (e: Exception) {
                        Logger.e(
                            "Failed to load thumbnail=${radioItem.thumb}",
                            e
                        )
                    }
                }
            }
            // radio metadata is complete at this point
            return builder.build()
        }
        // Expects "__ALBUM_ID__/<id>" and takes the second '/'-separated segment, so
        // "__ALBUM_ID__/42" gives "42"; the id needs at least one '/' for the index to exist.
        mediaId.startsWith("__ALBUM_ID__") -> {
            val id = mediaId.split('/')[1]
            // The repository is asked first; only an Error falls back to the synced store, which
            // is keyed by the bare id here. Any other result kind yields nothing.
            when (val result = repository.requestMp3(id)) {
                is APIResult.Success -> {
                    Pair(null, result.data)
                }

                is APIResult.Error -> {
                    val item = syncedMusicRepository.get("$id")
                    if (item == null) {
                        Pair(null, null)
                    } else {
                        // A record whose json does not parse is still returned, so its local
                        // artwork files can be used further down.
                        val jsonItem = rjMediaItemAdapter.fromJsonOrNull(
                            item.json,
                            "RJMediaProvider"
                        )
                        if (jsonItem != null) {
                            Pair(item, jsonItem)
                        } else {
                            Pair(item, null)
                        }
                    }
                }

                else -> {
                    Pair(null, null)
                }
            }
        }
        // Same repository-then-synced flow for single mp3s, playlists and liked songs; the synced
        // key is the bare id, unlike podcasts and videos, whose keys carry a prefix.
        mediaId.startsWith("__MP3_ID__")
                || mediaId.startsWith("__ALBUM_ID__")
                || mediaId.startsWith("__MP3_PLAYLIST_ID__")
                || mediaId.startsWith("__SECTION_LIKED_MP3S__") -> {
            val id = mediaId.split('/')[1]
            when (val result = repository.requestMp3(id)) {
                is APIResult.Success -> {
                    Pair(null, result.data)
                }

                is APIResult.Error -> {
                    // get from sync'ed music
                    val item = syncedMusicRepository.get("$id")
                    if (item != null) {
                        val jsonItem = rjMediaItemAdapter.fromJsonOrNull(item.json, "RJMediaProvider")
                        if (jsonItem != null) {
                            Pair(item, jsonItem)
                        } else {
                            Pair(item, null)
                        }
                    } else {
                        Pair(null, null)
                    }
                }

                else -> {
                    Pair(null, null)
                }
            }
        }
        // Podcast lookups; on error the synced record key is "__PODCAST_ID__/<id>", for example
        // "__PODCAST_ID__/9".
        mediaId.startsWith("__PODCAST_ID__")
                || mediaId.startsWith("__PODCAST_SHOW_ID__")
                || mediaId.startsWith("__SECTION_LIKED_PODCASTS__") -> {
            val id = mediaId.split('/')[1]
            when (val result = repository.requestPodcast(id)) {
                is APIResult.Success -> {
                    Pair(null, result.data)
                }
                is APIResult.Error -> {
                    val item = syncedMusicRepository.get("__PODCAST_ID__/$id")
                    if (item != null) {
                        val jsonItem = rjMediaItemAdapter.fromJsonOrNull(item.json, "RJMediaProvider")
                        if (jsonItem != null) {
                            Pair(item, jsonItem)
                        } else {
                            Pair(item, null)
                        }
                    } else {
                        Pair(null, null)
                    }
                }
                else -> {
                    Pair(null, null)
                }
            }
        }
        // Video lookups mirror the podcast branch, with the "__VIDEO_ID__/" key prefix.
        mediaId.startsWith("__VIDEO_ID__")
            || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")
            || mediaId.startsWith("__SECTION_LIKED_VIDEOS__")-> {
            val id = mediaId.split('/')[1]
            when (val result = repository.requestVideo(id)) {
                is APIResult.Success -> {
                    Pair(null, result.data)
                }
                is APIResult.Error -> {
                    val item = syncedMusicRepository.get("__VIDEO_ID__/$id")
                    if (item != null) {
                        val jsonItem = rjMediaItemAdapter.fromJsonOrNull(item.json, "RJMediaProvider")
                        if (jsonItem != null) {
                            Pair(item, jsonItem)
                        } else {
                            Pair(item, null)
                        }
                    } else {
                        Pair(null, null)
                    }
                }
                else -> {
                    Pair(null, null)
                }
            }
        }
        // My Music ids reverse the order: the synced store is checked first and the repository
        // only when nothing is stored.
        mediaId.startsWith("__SECTION_MY_MUSIC__") -> {
            // "<section parent>|<item id>", e.g. "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|12"
            val parts = mediaId.split('|')
            // For "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|12", parts[0] split on '/'
            // gives the prefix "__MY_MUSIC_SECTION_SONGS__", and parts[1] is "12".
            val prefix = parts[0].split('/')[1]
            when (prefix) {
                "__MY_MUSIC_SECTION_SONGS__",
                "__MY_MUSIC_SECTION_ALBUM__",
                "__MY_MUSIC_SECTION_ARTIST__" -> {
                    // Songs, albums and artists share the bare-id key and parse the stored json
                    // here.
                    val id = parts[1]
                    val item = syncedMusicRepository.get("$id")
                    if (item != null) {
                        val jsonItem = rjMediaItemAdapter.fromJsonOrNull(item.json, "RJMediaProvider")
                        if (jsonItem != null) {
                            Pair(item, jsonItem)
                        } else {
                            Pair(item, null)
                        }
                    } else {
                        // fetch from repository and show
                        when (val result = repository.requestMp3(id)) {
                            is APIResult.Success -> {
                                Pair(null, result.data)
                            }
                            else -> {
                                Pair(null, null)
                            }
                        }
                    }
                }
                "__MY_MUSIC_SECTION_VIDEOS__" -> {
                    val id = parts[1]
                    val item = syncedMusicRepository.get("__VIDEO_ID__/$id")
                    if (item != null) {
                        // Only the record is returned, but mediaItem is still parsed from its json
                        // below, so this ends the same as returning the parsed item.
                        Pair(item, null)
                    } else {
                        // fetch from repository and show
                        when (val result = repository.requestVideo(id)) {
                            is APIResult.Success -> {
                                Pair(null, result.data)
                            }
                            else -> {
                                Pair(null, null)
                            }
                        }
                    }
                }
                "__MY_MUSIC_SECTION_PODCASTS__" -> {
                    val id = parts[1]
                    val item = syncedMusicRepository.get("__PODCAST_ID__/$id")
                    if (item != null) {
                        Pair(item, null)
                    } else {
                        // fetch from repository and show
                        when (val result = repository.requestPodcast(id)) {
                            is APIResult.Success -> {
                                Pair(null, result.data)
                            }
                            else -> {
                                Pair(null, null)
                            }
                        }
                    }
                }
                else -> Pair(null, null)
            }
        }
        else -> {
            // Unrecognized prefixes produce no data.
            Pair(null, null)
        }
    }

    // a synced item always provides the media item from its stored json
    val mediaItem = if (syncItem == null) {
        fetchedItem
    } else {
        rjMediaItemAdapter.fromJsonOrNull(syncItem.json, "RJMediaProvider")
    }

    // Declared var because thumbUrl may later be replaced by the item's own image URL. Without a
    // synced record both start null; with one, each stored URI is kept only if it parses and its
    // path names a file that exists, otherwise null.
    var (thumbUrl, photoLargeUrl) = if (syncItem == null) {
        Pair(null, null)
    } else {
        // check if iconUrl is valid
        val thumbUrl = try {
            // A null thumbnailUri, a malformed URI or a URI with no usable path all end in null,
            // through either the exists check or the catch.
            val thumbFile = File(URI(syncItem.thumbnailUri ?: "").path)
            if (thumbFile.exists()) {
                syncItem.thumbnailUri
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        // check if photoLargeUrl is valid
        val photoLargeUrl = try {
            val photoFile = File(URI(syncItem.photoUri ?: "").path)
            if (photoFile.exists()) {
                syncItem.photoUri
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
        Pair(thumbUrl, photoLargeUrl)
    }

    // The media id is stored as given for every non-radio id, whether or not an item was found.
    builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
    // Videos take their stream from hls and their play count from views, and fall back to the
    // item's photo as icon; other types use plays, thumbnail and the stream matching the preferred
    // quality.
    if (mediaItem?.type == "video") {
        if (thumbUrl == null) {
            thumbUrl = mediaItem.photo
        }
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, mediaItem.hls)
        builder.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", mediaItem.views)
    } else {
        if (mediaItem != null && thumbUrl == null) {
            thumbUrl = mediaItem.thumbnail
        }
        if (mediaItem != null) {
            builder.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", mediaItem.plays)
            builder.putString(
                MediaMetadataCompat.METADATA_KEY_MEDIA_URI,
                mediaItem.getMediaStreamQuality(pref.mediaStreamQuality)
            )
        }
    }
    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, appMediaInfo.duration)

    // extract bg color if provided
    val bgColors = mediaItem?.bgColors?.joinToString(",")
    if (bgColors != null && bgColors.isNotEmpty()) {
        builder.putString("com.bribevan.androidradio.ATTR_BG_COLORS", bgColors)
    }

    // set large photo url
    val largePhotoUrl = mediaItem?.photoLarge ?: mediaItem?.photo
    builder.putString("com.bribevan.androidradio.ATTR_PHOTO_URL", largePhotoUrl)

    // Only mp3 items carry the low-quality link and a full json copy of the item.
    if (mediaItem?.type == "mp3") {
        builder.putString("com.bribevan.androidradio.ATTR_MP3_LINK_URL", mediaItem.lqLink)
        builder.putString("com.bribevan.androidradio.ATTR_MP3_ITEM_JSON", rjMediaItemAdapter.toJson(mediaItem))
    }

    // Podcasts show the episode title as artist and display title, and the date as title and
    // subtitle; other types use artist and song, with the song as display title.
    if (mediaItem?.type == "podcast") {
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem.title)
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.date)
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaItem.title)
        builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaItem.date)
    } else {
        if (mediaItem != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, mediaItem.artist)
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mediaItem.song)
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, mediaItem.song)
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, mediaItem.artist)
        }
        // Playlist name and icon come from the caller and are added for mp3 playlist ids even when
        // no item was found.
        if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
            builder.putString(
                "android.media.metadata.PLAYLIST_NAME",
                appMediaInfo.playlistName
            )
            builder.putString(
                "android.media.metadata.PLAYLIST_ICON",
                appMediaInfo.playListIcon
            )
        }
    }

    if (mediaItem != null) {
        builder.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", mediaItem.likes)
        val artistTags = mediaItem.artistTags
        // Tags are joined with a trailing comma that trim(',') strips, so ["a","b"] becomes "a,b,"
        // and then "a,b"; an empty or null list writes nothing.
        if (artistTags?.isNotEmpty() == true) {
            var artistTagsStr = ""
            for (artistTag in artistTags) {
                artistTagsStr += "$artistTag,"
            }
            builder.putString(
                "com.bribevan.androidradio.ATTR_ARTIST_TAGS",
                artistTagsStr.trim(',')
            )
        }
    }
    // appMediaInfo.rating wins when non-null; otherwise the heart is on if the item has any vote,
    // and off when there is no item.
    builder.putRating(
        MediaMetadataCompat.METADATA_KEY_USER_RATING,
        RatingCompat.newHeartRating(voted ?: (mediaItem?.vote != null))
    )

    // These keys are written only when there is an item, and may hold null values taken from it.
    if (mediaItem != null) {
        builder.putString("com.bribevan.androidradio.ATTR_LYRICS", mediaItem.lyric)

        builder.putString("com.bribevan.androidradio.ATTR_TRACKLIST", mediaItem.tracklist)

        builder.putString("com.bribevan.androidradio.ATTR_COMMENTS_URL", mediaItem.commentsLink)

        builder.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", mediaItem.artist)

        builder.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", mediaItem.showPermLink)
    }

    // set share text
    if (mediaItem?.type == "mp3"
        || mediaItem?.type == "video"
        || mediaItem?.type == "podcast"
    ) {
        builder.putString(
            "com.bribevan.androidradio.ATTR_SHARE_TEXT",
            mediaItem.shareLink
        )
    }

    // Album art prefers the verified local photo file, then the item's photo; this differs from
    // ATTR_PHOTO_URL, which prefers photoLarge and ignores local files.
    val largePhotoInfo = photoLargeUrl ?: mediaItem?.photo
    builder.putString(
        MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, largePhotoInfo
    )
    // thumbUrl is the local thumbnail if it exists, else the item's photo for videos or its
    // thumbnail for other types, else null.
    builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, thumbUrl)

    val credits = mediaItem?.credits
    val creditTags = mediaItem?.creditTags
    // Podcasts report their dateAdded, other types their date.
    val date = if (mediaItem?.type == "podcast") {
        mediaItem.dateAdded
    } else {
        mediaItem?.date
    }

    // Both keys are first written as null so they are present even when the item has no credits;
    // the puts below overwrite them.
    builder.putString("com.bribevan.androidradio.ATTR_CREDITS", null)
    builder.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", null)

    if (credits?.isNotEmpty() == true) {
        builder.putString("com.bribevan.androidradio.ATTR_CREDITS", credits)
    }

    if (creditTags?.isNotEmpty() == true) {
        var creditTagsStr = ""
        // Same comma joining and trimming as the artist tags.
        for (artistTag in creditTags) {
            creditTagsStr += "$artistTag,"
        }
        builder.putString(
            "com.bribevan.androidradio.ATTR_CREDIT_TAGS",
            creditTagsStr.trim(',')
        )
    }
    // Description is added only when non-null, so the key is otherwise absent rather than null.
    if (mediaItem?.description != null) {
        builder.putString("com.bribevan.androidradio.ATTR_DESCRIPTION", mediaItem.description)
    }

    // An empty or missing date is stored as null rather than as an empty string.
    if (date?.isNotEmpty() == true) {
        builder.putString("com.bribevan.androidradio.ATTR_DATE", date)
    } else {
        builder.putString("com.bribevan.androidradio.ATTR_DATE", null)
    }

    // Artwork is fetched after all text keys are set, so a failed load only leaves the bitmap keys
    // unset.
    try {
        // set album art
        if (largePhotoInfo != null && largePhotoInfo.isNotEmpty()) {
            try {
                // The first attempt loads at full size; on any failure a second attempt requests
                // 300x300 and skips Glide's memory cache, and a second failure is only logged.
                val photoBitmap =
                    glide.asBitmap().load(largePhotoInfo).submit().get()
                builder.putBitmap(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                    photoBitmap
                )
            } catch (e: Exception) {
                Logger.e(
                    "$tag - Failed loading photoLargeUrl=$largePhotoInfo at full resolution. Cause=$e"
                )
                try {
                    val options = RequestOptions.overrideOf(300, 300)
                    val photoBitmap = glide.asBitmap()
                        .load(largePhotoInfo)
                        .apply(options)
                        .skipMemoryCache(true)
                        .submit()
                        .get()
                    builder.putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        photoBitmap
                    )
                } catch (e: Exception) {
                    Logger.e(
                        "$tag - Failed loading 300x300 photoLargeUrl=$largePhotoInfo. Cause=$e"
                    )
                }
            }
        }

        // set display icon
        if (thumbUrl != null && thumbUrl.isNotEmpty()) {
            try {
                // The icon gets a single attempt with no size fallback.
                val icon = glide.asBitmap().load(thumbUrl).submit().get()
                builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, icon)
            } catch (e: Exception) {
                Logger.e("$tag - Failed loading iconUrl=$thumbUrl. Cause=$e")
            }
        }
    } catch (ex: IOException) {
        Logger.e("$tag - error occurred", ex)
    }

    // The "partial" key holds "partial" for partial items and is written as null otherwise, so
    // readers can test it for null.
    if (appMediaInfo.partial) {
        builder.putString("partial", "partial")
    } else {
        builder.putString("partial", null)
    }
    return builder.build()
}
