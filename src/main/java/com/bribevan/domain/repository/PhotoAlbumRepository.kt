/*
 * Declares suspending lookups for every album and for the photos of one album by id.
 */
package com.bribevan.domain.repository

import com.bribevan.domain.model.AlbumPhoto
import com.bribevan.domain.model.PhotoAlbum

interface PhotoAlbumRepository {
    suspend fun getPhotoAlbums(): List<PhotoAlbum>
    suspend fun getPhotoAlbum(id: Int): List<AlbumPhoto>
}
