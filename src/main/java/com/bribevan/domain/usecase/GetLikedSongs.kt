package com.bribevan.domain.usecase

import com.bribevan.domain.model.LikedMp3
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LikedMusicRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository

/** Returns the user's liked songs enriched with two local-only fields:
 *   - `isDownloaded`: true when the user may access downloads and has a downloaded MP3 matching this id.
 *   - `isAddedToLibrary`: true when the user has saved this MP3 to their library.
 *  Returns an empty list when the liked songs are unavailable. */
class GetLikedSongs(
    private val downloadedLibrary: DownloadedLibraryRepository,
    private val myMusicLibrary: MyMusicLibraryRepository,
    private val likedMusicRepository: LikedMusicRepository,
    private val pref: GlobalPreferencesRepository,
) {
    suspend operator fun invoke(): List<LikedMp3> {
        // A null from the repository is treated the same as having no liked songs.
        val likedSongs = likedMusicRepository.getLikedSongs() ?: return emptyList()
        // Lookups run one after another, one track at a time.
        return likedSongs.map { mp3 ->
            val downloadItem = if (pref.canAccessDownloads) {
                // mediaUrl is always replaced, so songs without a download item get a null
                // mediaUrl, not the server one.
                downloadedLibrary.getDownloadItem(mp3.id, DownloadedLibraryRepository.ItemType.Mp3)
            } else {
                // Without download access, every song reports isDownloaded false and a null
                // mediaUrl, even if a local file exists.
                null
            }
            // Downloaded items point at their local media; artwork falls back to the server values.
            mp3.copy(
                downloadedMediaUri = downloadItem?.mediaUri,
                thumbnailUrl = downloadItem?.thumbnailUrl ?: mp3.thumbnailUrl,
                photoUrl = downloadItem?.photoUri ?: mp3.photoUrl,
                isDownloaded = downloadItem != null,
                isAddedToMyMusic = myMusicLibrary.isAddedToLibrary(mp3.id, MyMusicLibraryRepository.ItemType.Mp3),
            )
        }
    }
}
