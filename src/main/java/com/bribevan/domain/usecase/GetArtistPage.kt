package com.bribevan.domain.usecase

import com.bribevan.domain.model.ArtistPageData
import com.bribevan.domain.model.RelatedMediaItem
import com.bribevan.domain.repository.ArtistRepository
import com.bribevan.domain.repository.DownloadedLibraryRepository

/**
 * Fetches all the data for the artist page, using the [repo].
 * Also handles whether we want only downloaded items.
 * When [showDownloadedOnly] is `true`, the mp3 and video lists keep only downloaded items,
 * with photos and thumbnails taken from the downloaded item when it has them.
 */
class GetArtistPage(
    private val repo: ArtistRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
) {

    suspend operator fun invoke(
        name: String,
        showDownloadedOnly: Boolean,
    ): ArtistPageData? {
        val artistPageData = repo.getArtist(name)
        // When not filtering, the repository result is returned unchanged, null included.
        if (showDownloadedOnly.not()) return artistPageData
        if (artistPageData == null) return null
        return artistPageData.copy(
            mp3s = artistPageData.mp3s.downloaded(DownloadedLibraryRepository.ItemType.Mp3),
            videos = artistPageData.videos.downloaded(DownloadedLibraryRepository.ItemType.Video)
        )
    }

    private suspend fun List<RelatedMediaItem>.downloaded(
        type: DownloadedLibraryRepository.ItemType
    ): List<RelatedMediaItem> {
        // Items with no downloaded record for this type are dropped and the rest keep their order.
        // Downloaded photo and thumbnail values win when non-null, and photoPlayer also takes the
        // downloaded thumbnail.
        return mapNotNull { mediaItem ->
            downloadedLibraryRepository.getDownloadItem(mediaItem.id, type)?.let { downloadedItem ->
                mediaItem.copy(
                    photo = downloadedItem.photoUri ?: mediaItem.photo,
                    thumbnail = downloadedItem.thumbnailUrl ?: mediaItem.thumbnail,
                    photoPlayer = downloadedItem.thumbnailUrl ?: mediaItem.photoPlayer
                )
            }
        }
    }
}
