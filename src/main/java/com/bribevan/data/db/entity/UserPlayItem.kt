/*
 * Identifies a played item by id and type, with an optional playlist or album id.
 */
package com.bribevan.data.db.entity

data class UserPlayItem(
    val id: String,
    val itemType: String,
    val playlistId: String? = null,
    val albumId: String? = null,
)
