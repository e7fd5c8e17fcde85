package com.bribevan.androidradio.backend.repository

/** Download events; each names the item by the media id it was requested with. */
sealed class SyncEvent {
    data class Success(val id: String) : SyncEvent()
    data class Removed(val id: String) : SyncEvent()
    data class Failed(val id: String) : SyncEvent()
}
