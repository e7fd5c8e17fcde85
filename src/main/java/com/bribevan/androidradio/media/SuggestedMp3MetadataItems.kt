/*
 * Converts suggested MP3 tracks into session metadata, one entry per track in input order, each
 * flagged as suggested.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.library.fromSuggestedMp3Track
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.SuggestedMP3Track
import com.bribevan.domain.repository.DownloadedLibraryRepository

class SuggestedMp3MetadataItems(private val items: List<SuggestedMP3Track>, private val service: MusicLibraryService) {

    suspend fun build(): List<MediaMetadataCompat> =
        buildList(items.size) {
            for (track in items) {
                var downloadItem: DownloadedMediaItem? = null
                // The download lookup runs only when preferences allow access to downloads;
                // otherwise downloadItem stays null and fromSuggestedMp3Track builds the entry
                // without a local copy.
                if(service.pref.canAccessDownloads){
                    downloadItem = service.downloadedMediaLibrary.getDownloadItem(track.id, DownloadedLibraryRepository.ItemType.Mp3)
                }
                val metadataCompat = fromSuggestedMp3Track(MediaMetadataCompat.Builder(), track, downloadItem)
                    .putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 1)
                    .build()
                // Copies every metadata key, including the suggested flag, into the description
                // extras so clients that read only the description see them too; if extras is
                // null, nothing is copied.
                metadataCompat.description.extras?.putAll(metadataCompat.bundle)
                add(metadataCompat)
            }
        }
}
