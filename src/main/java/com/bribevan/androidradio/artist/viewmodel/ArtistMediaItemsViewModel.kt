package com.bribevan.androidradio.artist.viewmodel

import com.bribevan.androidradio.artist.ui.view.ArtistItemsType

private const val THOUSANDS_SEPARATOR = ","

/**
 * The `when` is exhaustive, so a new ArtistItemsType will not compile until it is listed here.
 */
internal val ArtistItemsType.narrowsToDownloads: Boolean
    get() = when (this) {
        ArtistItemsType.MP3S, ArtistItemsType.VIDEOS -> true
        ArtistItemsType.PODCASTS, ArtistItemsType.PLAYLISTS, ArtistItemsType.ALBUMS -> false
    }
