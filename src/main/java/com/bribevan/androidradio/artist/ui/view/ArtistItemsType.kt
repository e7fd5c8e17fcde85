/*
 * Five media kinds that ArtistMediaItemsFragment.newInstance takes as its type argument.
 */
package com.bribevan.androidradio.artist.ui.view

enum class ArtistItemsType {
    MP3S,
    VIDEOS,
    PODCASTS,
    PLAYLISTS,
    ALBUMS,
}
