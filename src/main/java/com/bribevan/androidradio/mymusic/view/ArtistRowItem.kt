/*
 * Plain artist data holding a display name, an identifier and a thumbnail string.
 */
package com.bribevan.androidradio.mymusic.view

data class ArtistRowItem(
    val name: String,
    val id: String,
    val thumbnail: String,
)
