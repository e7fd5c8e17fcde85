/*
 * Holds one album photo with its id, photo string and thumbnail string.
 */
package com.bribevan.domain.model

data class AlbumPhoto(
    val id: Int,
    val photo: String,
    val thumb: String,
)
