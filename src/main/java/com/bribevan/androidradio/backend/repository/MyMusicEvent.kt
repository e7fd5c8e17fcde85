/*
 * Events about a library item, keyed by id: added, removed, or a failed update.
 */
package com.bribevan.androidradio.backend.repository

/** Library update events. */
sealed class MyMusicEvent {
    data class AddedToLibrary(val id: String) : MyMusicEvent()
    data class RemovedFromLibrary(val id: String) : MyMusicEvent()
    data class Failed(val id: String) : MyMusicEvent()
}
