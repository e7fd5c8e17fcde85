/*
 * Merges a downloaded item and a now-playing music record into one media tree node. For most
 * metadata fields the downloaded value wins and the music value is the fallback. The playback URI
 * likewise prefers the local download file over the HLS stream. Cast fields, the talk-show flag,
 * the podcast deep link, lyric snippets and background colors come from the music alone and depend
 * on its subtype. The finished metadata builder is passed with the id and URI to
 * RJMediaTreeNode.buildNode.
 */
package com.bribevan.androidradio.media.library.tree

import androidx.annotation.OptIn
import androidx.media3.common.HeartRating
import androidx.media3.common.util.UnstableApi
import com.bribevan.androidradio.android.extensions.StringExt.toUriOrNull
import com.bribevan.androidradio.media.library.builders.MediaMetadataBuilder
import com.bribevan.androidradio.media.library.common.DownloadStatus
import com.bribevan.androidradio.media.library.common.RJMediaTreeNode
import com.bribevan.androidradio.media.library.ext.mimeTypeOrNull
import com.bribevan.domain.model.DownloadedMediaItem
import com.bribevan.domain.model.NowPlayingMusic
import com.bribevan.domain.model.getAsJoinedString

@OptIn(UnstableApi::class)
internal fun buildNode(
    mediaId: String,
    downloadedItem: DownloadedMediaItem?,
    mediaSyncQuality: String,
    music: NowPlayingMusic?,
    isAddedToLibrary: Boolean,
    playlistId: String?,
    playlistName: String?,
    playlistAlbumArtUri: String?
): RJMediaTreeNode {


    // When music is null, the safe call yields a null string, which toUriOrNull accepts as its
    // receiver.
    val nowPlayingMusicSyncUri = music?.getMediaSyncQuality(mediaSyncQuality).toUriOrNull()
    val downloadedMusicUri = downloadedItem?.mediaUri.toUriOrNull()


    // The local file comes first, then the HLS stream. If neither yields a URI, for example with
    // no download and no stream link, the node gets a null media URI.
    val mediaUri = downloadedMusicUri ?: music?.hlsStreamLink.toUriOrNull()

    val downloadedThumbnail = downloadedItem?.photoUri.toUriOrNull()
    val nowPlayingBackgroundImage = music?.artworkUri

    // Podcast and mp3 cast the quality-matched sync URI, while video casts its high-quality link.
    // The mime type below is derived from the same URI, so the URL and type stay consistent.
    val castUrl = when (music) {
        is NowPlayingMusic.Podcast, is NowPlayingMusic.Mp3 -> nowPlayingMusicSyncUri
        is NowPlayingMusic.Video -> music.highQualityLink.toUriOrNull()
        null -> null
    }

    val castMimeType = when (music) {
        is NowPlayingMusic.Podcast, is NowPlayingMusic.Mp3 -> nowPlayingMusicSyncUri?.mimeTypeOrNull()
        is NowPlayingMusic.Video -> music.highQualityLink.toUriOrNull()?.mimeTypeOrNull()
        null -> null
    }

    // The cast type code is 3 for podcast and mp3, 1 for video, and null without music.
    val castType = when (music) {
        is NowPlayingMusic.Podcast, is NowPlayingMusic.Mp3 -> 3
        is NowPlayingMusic.Video -> 1
        null -> null
    }

    val isTalkShow = when (music) {
        is NowPlayingMusic.Podcast -> music.isTalkShow
        else -> false
    }

    val podcastShowDeepLink = when (music) {
        is NowPlayingMusic.Podcast -> music.podcastShowDeepLink
        else -> null
    }

    val gradientColors = music?.gradientColors?.getAsJoinedString()

    // The downloaded tracklist takes precedence even when music is also present.
    val tracklist = downloadedItem?.tracklist ?: music?.derivedTrackList

    // The item counts as a favorite if either source marks it, so a liked download with no music
    // still gets a positive HeartRating.
    val isRatedFavorite = (music != null && music.isRatedFavorite) || (downloadedItem != null && downloadedItem.isLiked)

    // Each field uses the download-then-music elvis pattern. If both sources are null, those
    // fields are null while isPlayable is still set to true.
    val metadata = MediaMetadataBuilder.builder()
        .setArtist(downloadedItem?.artist ?: music?.derivedArtist)
        .setArtistTags(downloadedItem?.artistTags ?: music?.derivedArtistTags)
        .setArtworkUri(
            downloadedThumbnail ?: music?.artworkUri.toUriOrNull()
        )
        .setCastMetadata(
            castMimeType,
            castUrl,
            1,
            castType,
            null,
            nowPlayingBackgroundImage
        )
        .setCredits(downloadedItem?.credits ?: music?.credits)
        .setCreditTags(downloadedItem?.creditTags ?: music?.creditTags)
        .setDateAdded(downloadedItem?.dateAdded ?: music?.dateAdded)
        .setDescription(downloadedItem?.description ?: music?.derivedDescription)
        .setThumbnailUri(downloadedItem?.thumbnailUrl ?: music?.thumbnailUri)
        .setDisplayTitle(downloadedItem?.artist ?: music?.derivedArtist)
        .setDownloadStatus(downloadedItem?.downloadStatus())
        .setIsAddedToLibrary(isAddedToLibrary)
        .setIsPlayable(true)
        .setIsTalkShow(isTalkShow)
        .setLikesCount(downloadedItem?.likes ?: music?.likes)
        .setLyrics(downloadedItem?.lyric ?: music?.derivedLyrics)
        .setLyricSnippets(music?.derivedLyricsSnippet)
        .setNowPlayingBGColors(gradientColors)
        .setPlayCount(downloadedItem?.plays ?: music?.plays)
        .setPodcastShowDeepLink(podcastShowDeepLink)
        .setPlaylistId(playlistId)
        .setPlaylistName(playlistName)
        .setPlaylistAlbumArtUri(playlistAlbumArtUri)
        .setShareLink(downloadedItem?.shareLink ?: music?.shareLink)
        .setSongName(downloadedItem?.song ?: music?.derivedSongName)
        .setSubtitle(downloadedItem?.artist ?: music?.derivedArtist)
        .setTitle(downloadedItem?.title ?: music?.derivedTitle)
        .setTracklist(tracklist)
        .setUserRating(HeartRating(isRatedFavorite))
        .build()

    return RJMediaTreeNode.buildNode(
        mediaId,
        mediaUri = mediaUri,
        metadataBuilder = metadata
    )
}

/**
 * The receiver is nullable, so a missing download maps to NOT_DOWNLOADED without a null check at
 * the call site.
 */
private fun DownloadedMediaItem?.downloadStatus() =
    if (this == null) DownloadStatus.NOT_DOWNLOADED else DownloadStatus.DOWNLOADED
