package com.bribevan.domain.repository

/** A change to My Music for the item of id [id] (the media id's last part, "42" of "__MP3_ID__/42"). */
sealed interface MyMusicLibraryEvent {
    val id: String

    data class Success(override val id: String) : MyMusicLibraryEvent
    data class Removed(override val id: String) : MyMusicLibraryEvent
    data class Failed(override val id: String) : MyMusicLibraryEvent
}
