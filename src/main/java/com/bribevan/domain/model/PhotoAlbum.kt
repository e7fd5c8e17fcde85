/*
 * Describes an album by its id, title, date string and thumbnail strings.
 */
package com.bribevan.domain.model

data class PhotoAlbum(
    val id: Int,
    val title: String,
    val date: String,
    val thumbs: List<String>,
)
