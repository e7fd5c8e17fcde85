/*
 * Each screen carries its own distinct suffix string, fixed per enum entry.
 */
package com.bribevan.domain.model

enum class MyMusicSortScreen(val prefKeySuffix: String) {
    Songs("songs"),
    LikedSongs("liked_songs"),
    Albums("albums"),
    Podcasts("podcasts"),
    Videos("videos"),
    Artists("artists"),
    Playlists("playlists"),
}
