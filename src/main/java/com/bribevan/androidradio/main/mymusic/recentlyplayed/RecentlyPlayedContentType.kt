/*
 * Kinds of rows in the recently played list: date headers and media items.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

enum class RecentlyPlayedContentType {
    DateHeader,
    MediaItem
}
