/*
 * Serializable request body of optional strings: callers set only the fields one search hit needs,
 * and every other field defaults to null.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The album and date fields are written under snake_case JSON keys; the other fields use their
 * Kotlin names.
 */
@Serializable
data class SearchHitRequestBody(
    val type: String? = null,
    val name: String? = null,
    @SerialName("album_album") val albumAlbum: String? = null,
    @SerialName("album_artist") val albumArtist: String? = null,
    @SerialName("album_id") val albumId: String? = null,
    val artist: String? = null,
    val song: String? = null,
    val id: String? = null,
    val title: String? = null,
    @SerialName("short_date") val shortDate: String? = null
)
