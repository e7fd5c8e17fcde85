/*
 * Records played media items into a recently-played database and reads them back. Writes (open,
 * add, clean, delete) are launched on the app-wide scope with the default dispatcher and return at
 * once, while load suspends until the helper returns rows. The add method classifies a media id by
 * prefix into a type, pulls the id, name, subtitle and image from either the metadata bundle or
 * the description, stamps the current epoch milliseconds, and inserts only complete items.
 */
package com.bribevan.androidradio.backend.repository

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.backend.db.RecentlyPlayedDbHelper
import com.bribevan.androidradio.backend.entity.RecentlyPlayedItem
import com.bribevan.androidradio.common.MediaIdConstants
import com.bribevan.androidradio.dagger.AppScope
import com.bribevan.androidradio.dagger.DefaultDispatcher
import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class RecentlyPlayedMusicRepository @Inject constructor(
        private val recentlyPlayedDbHelper: RecentlyPlayedDbHelper,
        @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
        @AppScope private val repositoryScope: CoroutineScope
) : BaseRepository() {

    /**
     * Reading writableDatabase makes the helper open or create the database on a background
     * thread; the value is discarded, and since each launch here is independent, nothing orders
     * this before later add calls.
     */
    fun openDatabase() {
        repositoryScope.launch(defaultDispatcher) {
            // Opens the writable database in the background
            recentlyPlayedDbHelper.writableDatabase
        }
    }

    /**
     * The limit string goes to the helper unchanged; withContext moves the query off the caller's
     * thread, so callers can suspend from the main thread.
     */
    suspend fun load(limit: String): List<RecentlyPlayedItem> {
        return withContext(defaultDispatcher) { recentlyPlayedDbHelper.load(limit) }
    }

    fun add(metadataCompat: MediaMetadataCompat) {
        repositoryScope.launch(defaultDispatcher) {
            if (metadataCompat.description.mediaId != null) {
                // The non-null assertion depends on the check above, which reads the same
                // description property.
                val mediaId = metadataCompat.description.mediaId!!
                var mId: String? = null
                // Prefix groups are tested in order mp3, video, podcast, and the first match wins.
                var type: String? = getMediaIdType(mediaId)
                var itemName: String? = null
                var subTitle: String? = null
                var imageUrl: String? = null

                // This branch runs only when no prefix group matched and the id starts with the
                // playlist prefix; name and icon then come from the metadata bundle, not the
                // description.
                if (type == null && mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
                    type = "mp3_playlist"
                    mId = mediaId.split(*charArrayOf())[0].split(*charArrayOf())[1]

                    if (metadataCompat.bundle != null && metadataCompat.bundle.getString("android.media.metadata.PLAYLIST_NAME") != null) {
                        itemName = metadataCompat.bundle.getString("android.media.metadata.PLAYLIST_NAME")
                        // The subtitle is fixed text, and the icon stays optional.
                        subTitle = "Playlist"

                        if (metadataCompat.bundle.getString("android.media.metadata.PLAYLIST_ICON") != null) {
                            imageUrl = metadataCompat.bundle.getString("android.media.metadata.PLAYLIST_ICON")
                        }
                    }
                }


                // Any other id takes its item id from MediaIdConstants, with title, subtitle and
                // icon converted to strings from the description.
                if (!mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
                    mId = MediaIdConstants.getItemIdFromMediaId(mediaId)

                    if (metadataCompat.description.title != null) {
                        itemName = metadataCompat.description.title!!.toString()
                    }

                    if (metadataCompat.description.subtitle != null) {
                        subTitle = metadataCompat.description.subtitle!!.toString()
                    }

                    if (metadataCompat.description.iconUri != null) {
                        imageUrl = metadataCompat.description.iconUri!!.toString()
                    }
                }

                // timeInMillis counts epoch milliseconds whatever the zone, and it is stored as a
                // decimal string, e.g. 1700000000000 becomes "1700000000000".
                val timeZone = TimeZone.getTimeZone("GMT")
                val calendar = Calendar.getInstance(timeZone)
                val timestamp = calendar.timeInMillis

                // Only the image may be null; if the type, id, name or subtitle is missing,
                // nothing is stored and no error is raised.
                if (type != null && mId != null && itemName != null && subTitle != null) {
                    val item = RecentlyPlayedItem(java.lang.Long.toString(timestamp), mId, type, itemName, subTitle, imageUrl)
                    recentlyPlayedDbHelper.insert(item)
                }
            }
        }
    }

    fun clean() {
        repositoryScope.launch(defaultDispatcher) {
            recentlyPlayedDbHelper.clean()
        }
    }

    fun deleteAll() {
        repositoryScope.launch(defaultDispatcher) {
            recentlyPlayedDbHelper.deleteAll()
        }
    }

    /**
     * Returns null when no prefix group matches, which lets add try the playlist branch.
     */
    private fun getMediaIdType(mediaId: String): String? {
        return if (isTypeMp3(mediaId)) {
            ""
        } else if (isTypeVideo(mediaId)) {
            "video"
        } else if (isTypePodcast(mediaId)) {
            "podcast"
        } else {
            null
        }
    }


    private fun isTypeMp3(mediaId: String): Boolean {
        return (mediaId.startsWith("")
                || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/")
                || mediaId.startsWith("__ALBUM_ID__"))
    }

    /**
     * Video ids are recognised by these four prefixes.
     */
    private fun isTypeVideo(mediaId: String): Boolean {
        return (mediaId.startsWith("__VIDEO_ID__")
                || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")
                || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__"))
    }

    /**
     * Podcast ids are recognised by these three prefixes.
     */
    private fun isTypePodcast(mediaId: String): Boolean {
        return (mediaId.startsWith("__PODCAST_ID__")
                || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")
                || mediaId.startsWith("__PODCAST_SHOW_ID__"))
    }
}
