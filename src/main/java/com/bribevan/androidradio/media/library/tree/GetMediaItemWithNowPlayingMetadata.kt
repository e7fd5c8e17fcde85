/*
 * Resolves a video-type media id into a playable tree node that carries now-playing metadata. The
 * invoke operator checks the id's category and takes its trailing child id. It uses a downloaded
 * copy when downloads are permitted and one exists, and fetches the video's related music from the
 * videos repository only when no download is found. The library-membership flag and the
 * sync-quality preference are read in every case, then handed to buildNode, which merges the two
 * sources.
 */
package com.bribevan.androidradio.media.library.tree

import com.bribevan.androidradio.media.library.common.RJMediaTreeNode
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.repository.DownloadedLibraryRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.VideosRepository

class GetMediaItemWithNowPlayingMetadata(
    private val downloadedLibraryRepository: DownloadedLibraryRepository,
    private val myMusicLibraryRepository: MyMusicLibraryRepository,
    private val videosRepository: VideosRepository,
    private val pref: GlobalPreferencesRepository
) {

    private suspend fun getDownloadedVideoIfAllowed(videoId: Int): DownloadedMediaItem? {
        // Downloaded items are only looked up when the account may access downloads
        if (!pref.canAccessDownloads) return null
        return downloadedLibraryRepository.getDownloadItem(
            videoId,
            DownloadedLibraryRepository.ItemType.Video
        )
    }

    suspend operator fun invoke(
        mediaId: String,
        playlistId: String? = null,
        playlistName: String? = null,
        playlistAlbumArtUri: String? = null
    ): RJMediaTreeNode? {

        // Any id outside these three video categories returns null before any repository is
        // queried.
        if (!MediaContentLibraryTree.isVideo(mediaId)
            && !MediaContentLibraryTree.isMyMusicVideos(mediaId)
            && !MediaContentLibraryTree.isVideoPlaylist(mediaId)
        ) return null

        // The trailing child id must parse as an Int, because it is converted with toInt for the
        // download and library lookups.
        val expectedVideoId = MediaContentLibraryTree.extractLastChildId(mediaId)

        val downloads = getDownloadedVideoIfAllowed(expectedVideoId.toInt())
        // When a download is present, the remote fetch is skipped and music stays null, so
        // buildNode fills the metadata from the downloaded item alone. Otherwise the related music
        // is the only source.
        val nowPlaying =
            if (downloads != null) null else videosRepository.getVideoWithRelatedMusic(
                expectedVideoId
            ).music

        val isAddedToLibrary =
            myMusicLibraryRepository.isAddedToLibrary(
                expectedVideoId.toInt(),
                MyMusicLibraryRepository.ItemType.Video
            )

        // The sync-quality preference is passed through so buildNode can pick the matching audio
        // link from the music.
        return buildNode(
            mediaId,
            downloadedItem = downloads,
            mediaSyncQuality = pref.getMediaSyncQuality(),
            music = nowPlaying,
            isAddedToLibrary = isAddedToLibrary,
            playlistId = playlistId,
            playlistName = playlistName,
            playlistAlbumArtUri = playlistAlbumArtUri
        )

    }
}
