/*
 * Holds one pinned library item: its type, its id and an integer rank.
 */
package com.bribevan.data.db.entity

data class LibraryPinEntity(
    val pinId: Int,
    val itemType: String,
    val itemId: String,
    val rank: Int,
)
