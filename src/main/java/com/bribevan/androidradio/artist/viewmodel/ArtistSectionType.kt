/*
 * Lists the kinds of artist-page section; each ArtistSection carries one as its type.
 */
package com.bribevan.androidradio.artist.viewmodel

enum class ArtistSectionType {
    COMING_SOON,
    TOP_SONGS,
    DOWNLOADED_SONGS,
    DOWNLOADED_VIDEOS,
    LATEST_SONG,
    LATEST_ALBUM,
    ALBUMS,
    TOP_VIDEOS,
    TOP_VIDEOS_LIST,
    PLAYLISTS,
    PODCASTS,
    SIMILAR_ARTISTS,
}
