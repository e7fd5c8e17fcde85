package com.bribevan.domain.repository

/** The item a play or skip is reported for: its id and type, and the album or playlist it was played from. */
data class UserPlayedItem(
    val id: String,
    val type: String,
    val album: String?,
    val playlist: String?,
)
