/*
 * Holds one album photo as an id plus photo and thumbnail strings.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemoteAlbumPhoto(
    val id: Int,
    val photo: String,
    val thumb: String
)
