/*
 * Fetches photo albums and album photos from the API and maps each remote model to its domain
 * model. Conversion runs per item, so a failed item is logged and dropped while the rest are still
 * returned; errors from the API call itself are not caught here.
 */
package com.bribevan.data.repository

import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteAlbumPhoto
import com.bribevan.data.service.model.RemotePhotoAlbum
import com.bribevan.domain.Logger
import com.bribevan.domain.model.AlbumPhoto
import com.bribevan.domain.model.PhotoAlbum
import com.bribevan.domain.repository.PhotoAlbumRepository

internal class PhotoAlbumRepositoryImpl(private val api: BribeVanAPI) : PhotoAlbumRepository {

    override suspend fun getPhotoAlbum(id: Int): List<AlbumPhoto> {
        return api.getPhotoAlbum(id).mapNotNull {
            runCatching {
                it.toDomain()
            }.onFailure { throwable ->
                Logger.e("Failed to convert AlbumPhoto ID=`${it.id}`")
                Logger.nonFatal(throwable)
            }.getOrNull()
        }
    }

    override suspend fun getPhotoAlbums(): List<PhotoAlbum> {
        return api.getPhotos().mapNotNull {
            runCatching {
                it.toDomain()
            }.onFailure { throwable ->
                Logger.e("Failed to convert PhotoAlbum ID=`${it.id}`")
                Logger.nonFatal(throwable)
            }.getOrNull()
        }
    }
}

private fun RemoteAlbumPhoto.toDomain(): AlbumPhoto {
    return AlbumPhoto(
        id = id,
        photo = photo,
        thumb = thumb,
    )
}

private fun RemotePhotoAlbum.toDomain(): PhotoAlbum {
    return PhotoAlbum(
        id = id,
        title = title,
        date = date,
        thumbs = thumbs,
    )
}
