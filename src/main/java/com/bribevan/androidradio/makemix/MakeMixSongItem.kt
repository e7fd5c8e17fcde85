/*
 * One song row in the make-mix list, with explicit and current-track flags.
 */
package com.bribevan.androidradio.makemix

data class MakeMixSongItem(
    val id: Int,
    val title: String,
    val artist: String,
    val thumbnailUrl: String?,
    val explicit: Boolean,
    val isCurrent: Boolean,
)
