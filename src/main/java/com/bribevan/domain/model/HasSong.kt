package com.bribevan.domain.model

/** A media item with a song title and an artist (songs and videos). */
interface HasSong {
    val artist: String
    val song: String
}
