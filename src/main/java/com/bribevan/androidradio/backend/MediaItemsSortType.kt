/*
 * Defines seven plain enum constants, with no fields or methods.
 */
package com.bribevan.androidradio.backend

enum class MediaItemsSortType {
    MP3, VIDEO, PODCAST, ALBUMS, ALBUM, ARTISTS, ARTIST
}
