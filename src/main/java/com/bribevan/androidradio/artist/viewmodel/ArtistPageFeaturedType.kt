/*
 * Always returns the same featured-playlist type string; the media id is ignored.
 */
package com.bribevan.androidradio.artist.viewmodel

private suspend fun ArtistPageViewModel.featuredPlaylistType(mediaId: String): String =
    "PLAYLIST_TYPE_FEATURED_PLAYLIST"
