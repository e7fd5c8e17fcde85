package com.bribevan.domain.repository

/** A change to My Music for the item with media id [id]. */
sealed interface MyMusicLibraryEvent {
    val id: String

    data class Success(override val id: String) : MyMusicLibraryEvent
    data class Removed(override val id: String) : MyMusicLibraryEvent
    data class Failed(override val id: String) : MyMusicLibraryEvent
}
