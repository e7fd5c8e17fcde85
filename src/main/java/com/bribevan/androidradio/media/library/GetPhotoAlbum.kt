/*
 * Fetches one photo album and turns each photo into a browsable media item with the thumbnail as
 * its icon and the full photo in the extras.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.repository.PhotoAlbumRepository

class GetPhotoAlbum(
  private val photoAlbumRepository: PhotoAlbumRepository
) {
  suspend operator fun invoke(albumId: Int): List<MediaBrowserCompat.MediaItem> {
    val item = photoAlbumRepository.getPhotoAlbum(albumId)
    val result = mutableListOf<MediaBrowserCompat.MediaItem>()
    item.forEach { photo ->
      result.add(
        createMediaItem(
          mediaId = "PHOTOS/${albumId}|${photo.id}",
          iconUri = photo.thumb.toUri(),
          extras = bundleOf("photo" to photo.photo)
        )
      )
    }
    return result
  }
}
