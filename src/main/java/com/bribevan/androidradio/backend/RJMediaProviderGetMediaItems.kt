/*
 * Picks the RJMediaProvider loader that builds the children of a parent media id, then hands the
 * result to the callback once. Matching is one ordered when, so the first branch that fits wins,
 * and ids that share a prefix depend on the exact-match branches coming first.
 */
package com.bribevan.androidradio.backend

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import kotlin.collections.emptyList

suspend fun RJMediaProvider.getMediaItems(
    parentMediaId: String,
    options: Bundle?,
    callback: (List<MediaBrowserCompat.MediaItem>) -> Unit
) {
    // Exact ids are checked before the prefix matches; unknown ids yield an empty list.
    val list: List<MediaBrowserCompat.MediaItem>? = when {
        // Events need the options bundle. With null options, the id "EVENTS" skips this branch and
        // falls to the prefix branch further down, so getEvent receives "EVENTS" itself.
        parentMediaId == "EVENTS" && options != null -> getEvents(options)
        parentMediaId == "__SECTION_HOME__" -> getHomeItems()
        parentMediaId == "__SECTION_BROWSE__" -> getBrowseItems()
        parentMediaId == "__AUTO_SECTION_PLAYLISTS_MP3__" -> getAutoMp3PlaylistsItems()
        parentMediaId == "__SECTION_MP3S__" -> getMp3sSections()
        parentMediaId == "__SECTION_PODCASTS__" -> getPodcastsSections()
        parentMediaId == "__SECTION_MY_MP3_PLAYLISTS__" -> getMyMp3Playlists()
        parentMediaId == "__SECTION_MY_VIDEO_PLAYLISTS__" -> getMyVideoPlaylists()
        parentMediaId == "__PLAYLISTS_MP3_SECTION_FEATURED__" -> getFeaturedMp3Playlists()
        // This must stay below the exact "__SECTION_MP3S__" and "__SECTION_PODCASTS__" checks,
        // because those ids also start with these prefixes. Moving the prefix branches up would
        // send the section roots to the section-item loaders.
        parentMediaId.startsWith("__SECTION_MP3S__") -> getMp3sSectionItems(parentMediaId)
        parentMediaId.startsWith("__SECTION_VIDEOS__") -> getVideosSectionItems(parentMediaId)
        parentMediaId.startsWith("__SECTION_PODCASTS__") -> getPodcastsSectionItems(parentMediaId)
        parentMediaId.startsWith("__ALBUM_ID__") -> getAlbumById(parentMediaId)
        parentMediaId.startsWith("__PODCAST_SHOW_ID__") -> getPodcastShowById(parentMediaId)
        parentMediaId.startsWith("__VIDEO_PLAYLIST_ID__") -> getFeaturedVideoPlaylistById(parentMediaId)
        parentMediaId.startsWith("__MP3_PLAYLIST_CATEGORY_ID__") ->
            getFeaturedMp3PlaylistsByCategory(parentMediaId)
        parentMediaId.startsWith("__VIDEO_PLAYLIST_CATEGORY_ID__") ->
            getFeaturedVideoPlaylistsByCategory(parentMediaId)
        parentMediaId.startsWith("__MP3_PLAYLIST_ID__") -> getMp3PlaylistById(parentMediaId)
        parentMediaId.startsWith("__SECTION_MY_MUSIC__") -> getSyncedItems(parentMediaId)
        parentMediaId == "PHOTOS" -> getPhotos()
        parentMediaId == "SELFIES" -> getSelfies()
        // The bare "PHOTOS" id is caught by the exact branch above, so only longer ids starting
        // with "PHOTOS" reach getPhoto.
        parentMediaId.startsWith("PHOTOS") -> getPhoto(parentMediaId)
        parentMediaId.startsWith("EVENTS") || parentMediaId.startsWith("__EVENT_ID__") ->
            getEvent(parentMediaId)
        parentMediaId.startsWith("SPECIALS") -> getSpecialItems(parentMediaId)
        parentMediaId.startsWith("__NOTIFICATION_SETTINGS__") -> getNotificationSettings()
        parentMediaId.startsWith("__PRE_RELEASE_ID__") -> getComingSoonItem(parentMediaId)
        else -> null
    }
    // An unmatched id and a loader that returns null both end up here as an empty list, so the
    // callback never receives null.
    callback(list ?: emptyList())
}
