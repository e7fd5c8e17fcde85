/*
 * Enum of six media categories used as a sort-type key.
 */
package com.bribevan.androidradio.media.util

enum class MediaItemsSortType {
    MP3, VIDEO, PODCAST, ALBUMS, ALBUM, ARTIST
}
