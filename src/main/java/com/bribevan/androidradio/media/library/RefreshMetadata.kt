/*
 * Builds an Android media-session metadata object for one media id by picking a repository from
 * the id's prefix, loading that item's music record and handing it to fromMusic. fromMusic also
 * receives the URL resolver, whether the item is in the user's library, and a download record when
 * downloads are allowed. The constructor only stores the repositories and preferences. invoke is
 * the single suspend entry point, and it starts each call with a fresh builder. invoke returns
 * null when no prefix matches or when the lookup gives no music.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.extensions.fromMusic
import com.bribevan.androidradio.media.library.metadata.builder.setDuration
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.VideosRepository
import com.bribevan.domain.usecase.ResolveMediaUrl

class RefreshMetadata(
    private val mp3sRepository: Mp3sRepository,
    private val podcastsRepository: PodcastsRepository,
    private val videosRepository: VideosRepository,
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val pref: GlobalPreferencesRepository,
    private val resolveMediaUrl: ResolveMediaUrl,
) {

    /**
     * The playlist fields and excludeDuration reach fromMusic only for video and mp3 ids. albumId
     * reaches it only for mp3-family ids, and podcast ids ignore all of them.
     */
    suspend operator fun invoke(
        mediaId: String,
        playingAd: Boolean = false,
        playlistId: String? = null,
        playlistName: String? = null,
        playlistAlbumArtUri: String? = null,
        excludeDuration: Boolean = false,
        albumId: String? = null
    ): MediaMetadataCompat? {
        val builder = MediaMetadataCompat.Builder()
        // These flags go on the builder before the branch, so they are present whatever fromMusic
        // adds afterwards.
        if (playingAd) {
            // A value of 1 in the advertisement key marks the current item as an ad.
            builder.putLong(MediaMetadataCompat.METADATA_KEY_ADVERTISEMENT, 1)
        }
        if (excludeDuration) {
            // -1 is written as the duration here. The same flag is then passed on to fromMusic for
            // video and mp3 ids.
            builder.setDuration(-1L)
        }
        // The media id prefix selects which repository supplies the metadata
        return when {
            mediaId.startsWith("__VIDEO_ID__") ||
                    mediaId.startsWith("__VIDEO_PLAYLIST_ID__") -> {
                // When fetchOrNull returns null or the result has no music, invoke returns null at
                // once, and no library or download lookups are made.
                val video =
                    fetchOrNull("metadata for mediaId=`$mediaId`") {
                        videosRepository.getVideoWithRelatedMusic(mediaId.extractId())
                    }
                        ?.music
                        ?: return null
                builder.fromMusic(
                    video,
                    resolveMediaUrl,
                    mediaId,
                    myMusicLibraryRepository.isAddedToLibrary(
                        video.id,
                        MyMusicLibraryRepository.ItemType.Video
                    ),
                    if (pref.canAccessDownloads) {
                        // The download record is looked up only when pref.canAccessDownloads is
                        // true. Otherwise null is passed in its place.
                        downloadedLibraryRepository.getDownloadItem(
                            video.id,
                            DownloadedLibraryRepository.ItemType.Video
                        )
                    } else {
                        null
                    },
                    playlistId,
                    playlistName,
                    playlistAlbumArtUri,
                    excludeDuration
                )
            }
            // Album ids and mp3 playlist ids are also resolved through the mp3 repository.
            mediaId.startsWith("__MP3_ID__") ||
                    mediaId.startsWith("__ALBUM_ID__") ||
                    mediaId.startsWith("__MP3_PLAYLIST_ID__") -> {
                val mp3 =
                    fetchOrNull("metadata for mediaId=`$mediaId`") {
                        mp3sRepository.getMp3WithRelatedMusic(mediaId.extractId())
                    }
                        ?.music
                        ?: return null
                builder.fromMusic(
                    mp3,
                    resolveMediaUrl,
                    mediaId,
                    myMusicLibraryRepository.isAddedToLibrary(
                        mp3.id,
                        MyMusicLibraryRepository.ItemType.Mp3
                    ),
                    if (pref.canAccessDownloads) {
                        downloadedLibraryRepository.getDownloadItem(
                            mp3.id,
                            DownloadedLibraryRepository.ItemType.Mp3
                        )
                    } else {
                        null
                    },
                    playlistId,
                    playlistName,
                    playlistAlbumArtUri,
                    excludeDuration,
                    albumId
                )
            }
            // This branch passes only the first five arguments to fromMusic, so playlistId,
            // playlistName, playlistAlbumArtUri, excludeDuration and albumId do not reach it.
            mediaId.startsWith("__PODCAST_ID__") ||
                    mediaId.startsWith("__PODCAST_SHOW_ID__") -> {
                val podcast =
                    fetchOrNull("metadata for mediaId=`$mediaId`") {
                        podcastsRepository.getPodcastWithRelatedMusic(mediaId.extractId())
                    }
                        ?.music
                        ?: return null
                builder.fromMusic(
                    podcast,
                    resolveMediaUrl,
                    mediaId,
                    myMusicLibraryRepository.isAddedToLibrary(
                        podcast.id,
                        MyMusicLibraryRepository.ItemType.Podcast
                    ),
                    if (pref.canAccessDownloads) {
                        downloadedLibraryRepository.getDownloadItem(
                            podcast.id,
                            DownloadedLibraryRepository.ItemType.Podcast
                        )
                    } else {
                        null
                    }
                )
            }
            else -> null
        }
    }
}
