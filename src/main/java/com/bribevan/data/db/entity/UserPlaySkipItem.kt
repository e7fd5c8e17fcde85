/*
 * Records a played item's id, type, integer position and duration, with an optional playlist or
 * album id.
 */
package com.bribevan.data.db.entity

data class UserPlaySkipItem(
    val id: String,
    val itemType: String,
    val position: Int,
    val duration: Int,
    val playlistId: String? = null,
    val albumId: String? = null,
)
