package com.bribevan.feature.playsession

sealed interface PlaySessionSource {
    /**
     * Each variant fixes its own type string, so type always matches the concrete subclass.
     */
    val type: String

    data class Playlist(val playlistHashId: String) : PlaySessionSource {
        override val type: String = "playlist"
    }

    data class Mp3(val songId: Int) : PlaySessionSource {
        override val type: String = "mp3"
    }

    data class Album(val albumId: String) : PlaySessionSource {
        override val type: String = "album"
    }
}
