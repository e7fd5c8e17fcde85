package com.bribevan.androidradio.backend.entity

/**
 * thumbUrl is the only nullable field and is stored as NULL when absent.
 */
data class RecentlyPlayedItem(
    val date: String,
    val itemId: String,
    val itemType: String,
    val title1: String,
    val title2: String,
    val thumbUrl: String? = null
)
