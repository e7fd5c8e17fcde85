/*
 * Serializable pair of an id and an items string, both required and non-null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateMp3PlaylistItemsBody(
    val id: String,
    val items: String,
)
