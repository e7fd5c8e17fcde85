package com.bribevan.data.db.entity

/**
 * createdAt defaults to the construction time in epoch milliseconds.
 */
data class LocationSearchHistory(
    val id: Int,
    val city: String,
    val countryCode: String,
    val createdAt: Long = System.currentTimeMillis(),
)
