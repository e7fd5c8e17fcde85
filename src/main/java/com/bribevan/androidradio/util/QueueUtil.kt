/*
 * Builds `MediaSessionCompat.QueueItem` entries from the app's backend models (`HomeItem`,
 * `RelatedMediaItem`, `RJMediaItem`) and from the domain `MediaItem`. Every builder sets a media
 * id of the form parent id, "|", item id, and picks title and subtitle by item type. It also sets
 * icon and media URIs and fills a `Bundle` of string-keyed attributes that travels with the
 * description. The three helpers for backend models follow one sequence: choose remote URIs by
 * type, then, when a `SyncItem` is given, swap in local file URIs whose files exist on disk.
 * `createQueueItem` instead branches on the `MediaItem` subtype and derives the sync status
 * itself; none of the functions keep state between calls.
 */
package com.bribevan.androidradio.util

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.model.HomeItem
import com.bribevan.androidradio.backend.model.RJMediaItem
import com.bribevan.androidradio.backend.model.RelatedMediaItem
import com.bribevan.domain.Logger
import com.bribevan.domain.model.MediaItem
import java.io.File
import java.net.URI

private const val TAG = "QueueUtil"

object QueueUtil {
    /**
     * Queue item for a `HomeItem`. `syncStatus` is stored unchanged, `mediaSyncQuality` is only
     * handed to `getMediaSyncQuality` for non-video items, and `iconUri` is read only when
     * `playlistName` is non-null.
     */
    @JvmStatic
    fun createQueueItemHelper(
        parentMediaId: String,
        homeItem: HomeItem,
        queueId: Int,
        mediaSyncQuality: String,
        syncStatus: Int,
        iconUri: String? = null,
        playlistName: String? = null,
        syncItem: SyncItem? = null
    ): MediaSessionCompat.QueueItem {
        val bob = MediaDescriptionCompat.Builder()
        // With parentMediaId "abc" and an item id of 42 this gives "abc|42".
        bob.setMediaId("$parentMediaId|${homeItem.id}")
        val extras = Bundle()
        // Podcasts show title and date; every other type, including video, shows song and artist.
        if (homeItem.type == "podcast") {
            bob.setTitle(homeItem.title)
            bob.setSubtitle(homeItem.date)
        } else {
            bob.setTitle(homeItem.song)
            bob.setSubtitle(homeItem.artist)

        }
        // Video plays from the `hls` URI with `photo` as icon, but casting gets `link` instead.
        // Other types use the thumbnail and the quality-selected URI.
        if (homeItem.type == "video") {
            bob.setIconUri(Uri.parse(homeItem.photo))
            bob.setMediaUri(Uri.parse(homeItem.hls))
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", homeItem.link)
        } else {
            bob.setIconUri(Uri.parse(homeItem.thumbnail))
            val mediaUri = homeItem.getMediaSyncQuality(mediaSyncQuality)
            // When no URI exists for the requested quality, neither the media URI nor the cast
            // media key is set.
            if(mediaUri != null) {
                bob.setMediaUri(Uri.parse(mediaUri))
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", mediaUri)
            }
        }

        extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", homeItem.explicit)
        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", homeItem.artist)
        extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", homeItem.showPermLink)

        // Share text is added only for these three types; for any other type the key is absent.
        if (homeItem.type == "mp3" ||
            homeItem.type == "video" ||
            homeItem.type == "podcast"
        ) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", homeItem.shareLink)
        }

        // Starts from the remote photo. The cast album art key always keeps this remote value,
        // while the large photo key below may end up local or missing.
        var albumArtUri: String? = homeItem.photo
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", albumArtUri)

        // Each local override applies only when its URI is non-null and its file exists. Parsing a
        // malformed URI throws, and the catch only logs. So an exception midway keeps the
        // overrides already made: with a valid local media file and a malformed thumbnail URI,
        // media is local, the icon stays remote, and `albumArtUri` stays the remote photo.
        if (syncItem != null) {
            try {
                if (syncItem.mediaUri != null && File(URI(syncItem.mediaUri).path).exists()) {
                    bob.setMediaUri(Uri.parse(syncItem.mediaUri))
                }
                if (syncItem.thumbnailUri != null && File(URI(syncItem.thumbnailUri).path).exists()) {
                    bob.setIconUri(Uri.parse(syncItem.thumbnailUri))
                }
                // When a `SyncItem` is given but its photo file is missing, `albumArtUri` becomes
                // null. The large photo key is then left out even though a remote photo exists.
                albumArtUri = if (syncItem.photoUri != null && File(URI(syncItem.photoUri).path).exists()) {
                    syncItem.photoUri
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.e("QueueUtil - $e")
            }
        }

        if(albumArtUri != null) {           // if album art is null, then don't put the key in extras
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", albumArtUri)
        }

        // Put unconditionally; callers' values are passed through untouched.
        extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)

        bob.setExtras(extras)

        // Both playlist keys are written only together, and the album art value is stored even
        // when `iconUri` is null.
        if (playlistName != null) {
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName)
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", iconUri) // iconUri is actually playlist album art Uri received in function parameters
        }

        // The Int queue id is widened to Long, the type `QueueItem` takes for its id.
        return MediaSessionCompat.QueueItem(bob.build(), queueId.toLong())
    }

    /**
     * Same steps and bundle keys as the `HomeItem` overload, taking a `RelatedMediaItem` instead.
     */
    @JvmStatic
    fun createQueueItemHelper(
        parentMediaId: String,
        rjMediaItem: RelatedMediaItem,
        queueId: Int,
        mediaSyncQuality: String,
        syncStatus: Int,
        iconUri: String? = null,
        playlistName: String? = null,
        syncItem: SyncItem? = null
    ): MediaSessionCompat.QueueItem {
        val bob = MediaDescriptionCompat.Builder()
        bob.setMediaId("$parentMediaId|${rjMediaItem.id}")
        val extras = Bundle()
        if (rjMediaItem.type == "podcast") {
            bob.setTitle(rjMediaItem.title)
            bob.setSubtitle(rjMediaItem.date)
        } else {
            bob.setTitle(rjMediaItem.song)
            bob.setSubtitle(rjMediaItem.artist)
        }
        if (rjMediaItem.type == "video") {
            bob.setIconUri(Uri.parse(rjMediaItem.photo))
            bob.setMediaUri(Uri.parse(rjMediaItem.hls))
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", rjMediaItem.link)
        } else {
            bob.setIconUri(Uri.parse(rjMediaItem.thumbnail))
            val mediaUri = rjMediaItem.getMediaSyncQuality(mediaSyncQuality)
            if(mediaUri != null) {
                bob.setMediaUri(Uri.parse(mediaUri))
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", mediaUri)
            }
        }

        extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", rjMediaItem.explicit)
        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", rjMediaItem.artist)
        extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", rjMediaItem.showPermLink)

        if (rjMediaItem.type == "mp3" ||
                rjMediaItem.type == "video" ||
                rjMediaItem.type == "podcast"
        ) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", rjMediaItem.shareLink)
        }

        var albumArtUri: String? = rjMediaItem.photo
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", albumArtUri)

        if (syncItem != null) {
            try {
                if (syncItem.mediaUri != null && File(URI(syncItem.mediaUri).path).exists()) {
                    bob.setMediaUri(Uri.parse(syncItem.mediaUri))
                }
                if (syncItem.thumbnailUri != null && File(URI(syncItem.thumbnailUri).path).exists()) {
                    bob.setIconUri(Uri.parse(syncItem.thumbnailUri))
                }
                albumArtUri = if (syncItem.photoUri != null && File(URI(syncItem.photoUri).path).exists()) {
                    syncItem.photoUri
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.e("QueueUtil - $e")
            }
        }

        if(albumArtUri != null) {           // if album art is null, then don't put the key in extras
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", albumArtUri)
        }

        extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)

        bob.setExtras(extras)

        if (playlistName != null) {
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName)
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", iconUri) // iconUri is actually playlist album art Uri received in function parameters
        }

        return MediaSessionCompat.QueueItem(bob.build(), queueId.toLong())
    }


    /**
     * Same flow as the other helpers for `RJMediaItem`, with two additions: mp3 items carry an
     * add-story flag, and video casting prefers the higher-quality link.
     */
    @JvmStatic
    fun createQueueItemHelperRJ(
        parentMediaId: String,
        rjMediaItem: RJMediaItem,
        queueId: Int,
        mediaSyncQuality: String,
        syncStatus: Int,
        iconUri: String? = null,
        playlistName: String? = null,
        syncItem: SyncItem? = null
    ): MediaSessionCompat.QueueItem {
        val bob = MediaDescriptionCompat.Builder()
        bob.setMediaId("$parentMediaId|${rjMediaItem.id}")
        val extras = Bundle()
        if (rjMediaItem.type == "podcast") {
            bob.setTitle(rjMediaItem.title)
            bob.setSubtitle(rjMediaItem.date)
        } else {
            bob.setTitle(rjMediaItem.song)
            bob.setSubtitle(rjMediaItem.artist)
        }

        if (rjMediaItem.type == "mp3") {
            // A null `allowSelfie` is stored as false, so the flag is always present for mp3 items
            // and absent for other types.
            extras.putBoolean("com.bribevan.androidradio.ATTR_ADD_STORY_ENABLED", rjMediaItem.allowSelfie ?: false)
        }

        if (rjMediaItem.type == "video") {
            bob.setIconUri(Uri.parse(rjMediaItem.photo))
            bob.setMediaUri(Uri.parse(rjMediaItem.hls))
            // Falls back to `link` only when `hqLink` is null; playback itself still uses `hls`.
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", if (rjMediaItem.hqLink == null) rjMediaItem.link else rjMediaItem.hqLink)
        } else {
            bob.setIconUri(Uri.parse(rjMediaItem.thumbnail))
            val mediaUri = rjMediaItem.getMediaSyncQuality(mediaSyncQuality)
            if(mediaUri != null) {
                bob.setMediaUri(Uri.parse(mediaUri))
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", mediaUri)
            }
        }

        extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", rjMediaItem.explicit)
        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", rjMediaItem.artist)
        extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", rjMediaItem.showPermLink)

        if (rjMediaItem.type == "mp3" ||
            rjMediaItem.type == "video" ||
            rjMediaItem.type == "podcast"
        ) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", rjMediaItem.shareLink)
        }

        var albumArtUri: String? = rjMediaItem.photo
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", albumArtUri)

        if (syncItem != null) {
            try {
                if (syncItem.mediaUri != null && File(URI(syncItem.mediaUri).path).exists()) {
                    bob.setMediaUri(Uri.parse(syncItem.mediaUri))
                }
                if (syncItem.thumbnailUri != null && File(URI(syncItem.thumbnailUri).path).exists()) {
                    bob.setIconUri(Uri.parse(syncItem.thumbnailUri))
                }
                albumArtUri = if (syncItem.photoUri != null && File(URI(syncItem.photoUri).path).exists()) {
                    syncItem.photoUri
                } else {
                    null
                }
            } catch (e: Exception) {
                Logger.e("QueueUtil - $e")
            }
        }

        if(albumArtUri != null) {           // if album art is null, then don't put the key in extras
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", albumArtUri)
        }

        extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus)

        bob.setExtras(extras)

        if (playlistName != null) {
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName)
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", iconUri) // iconUri is actually playlist album art Uri received in function parameters
        }

        return MediaSessionCompat.QueueItem(bob.build(), queueId.toLong())
    }

    fun createQueueItem(parentMediaId: String, item: MediaItem, queueId: Int): MediaSessionCompat.QueueItem {
        val bob = MediaDescriptionCompat.Builder()
        bob.setMediaId("$parentMediaId|${item.id}")

        val extras = Bundle()

        // Only `Mp3`, `Video` and `Podcast` get a title, subtitle, URIs and explicit flag. Any
        // other subtype gets just the media id and the common extras set after this block.
        when (item) {
            is MediaItem.Mp3 -> {
                bob.setTitle(item.song)
                bob.setSubtitle(item.artist)
                bob.setMediaUri(Uri.parse(item.mediaUrl))
                // The thumbnail is preferred; `photoUrl` is used only when `thumbnailUrl` is null.
                bob.setIconUri(Uri.parse(item.thumbnailUrl ?: item.photoUrl))
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", item.mediaUrl)
                extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", item.isExplicit)
                extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artist)
            }

            is MediaItem.Video -> {
                bob.setTitle(item.song)
                bob.setSubtitle(item.artist)
                bob.setMediaUri(Uri.parse(item.hls))
                bob.setIconUri(Uri.parse(item.thumbnailUrl ?: item.photoUrl))
                // Casting gets `mediaUrl` while local playback uses the `hls` stream set above.
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", item.mediaUrl)
                extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", item.isExplicit)
                extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", item.artist)
            }

            is MediaItem.Podcast -> {
                bob.setTitle(item.title)
                bob.setSubtitle(item.podcaster)
                bob.setMediaUri(Uri.parse(item.mediaUrl))
                bob.setIconUri(Uri.parse(item.thumbnailUrl ?: item.photoUrl))
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", item.mediaUrl)
                extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", item.isExplicit)
                // Podcasts carry the show link instead of an artist name key.
                extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", item.linkToPodcastShow)
            }

            else -> {}
        }

        // These are put for every subtype without a type check. This differs from the helpers,
        // which add share text only for three types and may drop the large photo.
        extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", item.shareLink)
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", item.photoUrl)
        extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", item.photoUrl)
        // Maps the downloaded flag to 2 and anything else to 0, rather than taking a status from
        // the caller.
        extras.putInt(
            "com.bribevan.androidradio.ATTR_SYNC_STATUS", if (item.isDownloaded) {
                2
            } else {
                0
            }
        )

        bob.setExtras(extras)

        return MediaSessionCompat.QueueItem(bob.build(), queueId.toLong())
    }

}
