/*
 * Fetches all photo albums and flattens them into one media item list. Each album adds a titled
 * entry with its date as subtitle, followed by one icon-only entry per thumbnail.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import androidx.core.os.bundleOf
import com.bribevan.androidradio.media.extensions.toUri
import com.bribevan.androidradio.media.util.createMediaItem
import com.bribevan.domain.repository.PhotoAlbumRepository

class GetPhotoAlbums(
  private val photoAlbumRepository: PhotoAlbumRepository
) {
  suspend operator fun invoke(): List<MediaBrowserCompat.MediaItem> {
    val item = photoAlbumRepository.getPhotoAlbums()
    val result = mutableListOf<MediaBrowserCompat.MediaItem>()
    for (album in item) {
      result.add(
        createMediaItem(
          mediaId = "PHOTOS/${album.id}",
          title = album.title,
          subtitle = album.date,
          extras = bundleOf("com.bribevan.androidradio.ATTR_ALBUM_NAME" to album.title)
        )
      )
      // Thumbnail entries reuse the album's media id and carry the album id in their extras, so an
      // album with three thumbnails yields four items that share one id.
      for (thumb in album.thumbs) {
        result.add(
          createMediaItem(
            mediaId = "PHOTOS/${album.id}",
            iconUri = thumb.toUri(),
            extras = bundleOf("com.bribevan.androidradio.ATTR_ALBUM_NAME" to album.title,
              "com.bribevan.androidradio.ATTR_ALBUM_ID" to "PHOTOS/${album.id}")
          )
        )
      }
    }
    return result
  }
}
