package com.bribevan.androidradio.backend

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

import com.bribevan.androidradio.media.extensions.toEmptyStringIfNull
import com.bribevan.domain.model.SortOption

private const val TAG = "RJMediaProvider"

private const val HOME_BROWSE_RECENTLY_PLAYED_LIMIT = 10

fun sortMediaItems(mediaItems: ArrayList<MediaBrowserCompat.MediaItem>, sortType: MediaItemsSortType,
                   sortOption: SortOption) {
    // Items that compare equal keep their original relative order.
    mediaItems.sortWith(Comparator { mediaItem1, mediaItem2 -> compareMediaItems(sortType, sortOption, mediaItem1, mediaItem2)  })
}

private fun compareMediaItems(sortType: MediaItemsSortType, sortOption: SortOption, mediaItem1: MediaBrowserCompat.MediaItem, mediaItem2: MediaBrowserCompat.MediaItem): Int {
    var sortResult = 0

    // These hold the description titles. The Title branch under else shadows them with the
    // artist-name extra.
    val artistName1 = toEmptyStringIfNull(mediaItem1.description.title)
    val artistName2 = toEmptyStringIfNull(mediaItem2.description.title)

    when {
        sortType == MediaItemsSortType.ALBUM -> {
            // Track numbers compare as strings, so "10" sorts before "2". Missing extras count as
            // equal.
            sortResult = mediaItem1.description.extras?.getString(
                "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                ""
            )?.compareTo(mediaItem2.description.extras?.getString(
                "com.bribevan.androidradio.ATTR_ALBUM_TRACK",
                ""
            ) ?: "") ?: 0
        }
        sortType == MediaItemsSortType.ARTISTS || sortType == MediaItemsSortType.ALBUMS -> sortResult =
            artistName1.compareTo(artistName2)
        sortType == MediaItemsSortType.PODCAST -> {
            if (sortOption == SortOption.Title) {
                sortResult = artistName1.compareTo(artistName2)
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") ?: ""

                // Equal titles fall back to the short date, oldest string first.
                if (sortResult == 0) {
                    sortResult = date1.compareTo(date2)
                }
            } else {
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""

                // Arguments are swapped so the ATTR_UPDATED_AT strings sort in descending order.
                // Missing dates become "" and sort last.
                sortResult = date2.compareTo(date1)
            }
        }
        else -> {
            if (sortOption == SortOption.Title) {
                val artistName1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""
                val artistName2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME") ?: ""

                val name1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""
                val name2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_SONG_NAME") ?: ""

                sortResult =  name1.compareTo(name2)

                // Equal song names fall back to the artist-name extra.
                if (sortResult == 0) {
                    sortResult = artistName1.compareTo(artistName2)
                }
            } else {
                val date1 = mediaItem1.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""
                val date2 = mediaItem2.description.extras?.getString("com.bribevan.androidradio.ATTR_UPDATED_AT") ?: ""

                // Swapped for descending order, the same as in the podcast branch.
                sortResult = date2.compareTo(date1)
            }
        }
    }

    return sortResult
}

fun createMediaItem(
    flags: Int = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
    mediaId: String,
    title: String? = null,
    subtitle: String? = null,
    mediaUri: Uri? = null,
    iconUri: Uri? = null,
    description: String? = null,
    extras: Bundle? = null
): MediaBrowserCompat.MediaItem {

    val desc = MediaDescriptionCompat.Builder()
        .setMediaId(mediaId)
        .apply {
            title?.let { setTitle(it) }
            subtitle?.let { setSubtitle(it) }
            mediaUri?.let { setMediaUri(it) }
            iconUri?.let { setIconUri(it) }
            description?.let { setDescription(it) }
            // Extras are never null, so code reading description.extras always gets a Bundle.
            setExtras(extras ?: Bundle())
        }
        .build()
    return MediaBrowserCompat.MediaItem(desc, flags)
}
