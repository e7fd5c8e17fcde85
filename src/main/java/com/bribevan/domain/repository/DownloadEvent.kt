/*
 * Sealed download outcomes, each carrying a string id, so when matches can be exhaustive.
 */
package com.bribevan.domain.repository

sealed class DownloadEvent {
    abstract val id: String

    data class Success(override val id: String) : DownloadEvent()
    data class Failed(override val id: String) : DownloadEvent()
    data class Removed(override val id: String) : DownloadEvent()
}
