/*
 * Separator used to join a track's artist tags into one string in album extras.
 */
package com.bribevan.androidradio.media.library

object Constants {
    const val ARTIST_TAGS_SEPARATOR = "^*#*^"
}
