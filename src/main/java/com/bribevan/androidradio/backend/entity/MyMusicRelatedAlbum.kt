/*
 * Album fields copied from a service Album; track and shareLink may be null.
 */
package com.bribevan.androidradio.backend.entity

data class MyMusicRelatedAlbum(
    val id: Int,
    val track: Int?,
    val album: String,
    val artist: String,
    val shareLink: String?
)
