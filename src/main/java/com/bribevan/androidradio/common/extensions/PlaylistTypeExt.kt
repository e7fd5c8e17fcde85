/*
 * Null, blank or http(s) strings map to the featured-playlist constant; all other strings map to
 * the my-playlist constant.
 */
package com.bribevan.androidradio.common.extensions

fun String?.toPlaylistType(): String {
    val isMyPlaylist = !isNullOrBlank() && !startsWith("http://") && !startsWith("https://")
    return when {
        isMyPlaylist -> "PLAYLIST_TYPE_MY_PLAYLIST"
        else -> "PLAYLIST_TYPE_FEATURED_PLAYLIST"
    }
}
