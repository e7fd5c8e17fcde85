/*
 * Describes a remote photo album: its id, title, date text and list of thumbnail strings.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemotePhotoAlbum(
    val id: Int,
    val title: String,
    val date: String,
    val thumbs: List<String>
)
