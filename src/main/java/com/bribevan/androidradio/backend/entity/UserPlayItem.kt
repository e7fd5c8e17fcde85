package com.bribevan.androidradio.backend.entity

/**
 * A null or empty playlistId makes deleteAll match on itemId and itemType only.
 */
data class UserPlayItem(
    val itemId: String,
    val itemType: String,
    val playlistId: String? = null
)
