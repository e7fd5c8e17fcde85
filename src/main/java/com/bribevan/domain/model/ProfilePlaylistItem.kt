/*
 * Immutable value describing one playlist entry; equality and copy cover every constructor field.
 */
package com.bribevan.domain.model

/**
 * Omitted optional fields default to null, except customPhoto, which defaults to false.
 */
data class ProfilePlaylistItem(
    val id: String,
    val title: String,
    val itemsCount: Int,
    val createdAt: String,
    val type: String,
    val subType: String,
    val shareLink: String? = null,
    val count: Int,
    val followers: Int? = null,
    val `public`: Boolean? = null,
    val lastUpdatedAt: String? = null,
    val customPhoto: Boolean? = false,
    val photo: String,
    val thumbnail: String,
    val createdBy: String? = null,
    val myplaylist: Boolean
)
