/*
 * Immutable record of an artist's identity, photo, type and share link.
 */
package com.bribevan.domain.model

/**
 * All three badge fields default to null.
 */
data class ProfileArtist(
    val name: String,
    val id: String,
    val photo: String,
    val type: String,
    val shareLink: String,
    val badgeUrl: String? = null,
    val badgeColor: String? = null,
    val badgeMonth: String? = null,
)
