package com.bribevan.androidradio.artist.ui.view

import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.media.library.MediaType

fun MediaType.toPaywallSource(): PaywallSource =
    when (this) {
        MediaType.MP3 -> PaywallSource.DownloadSong
        MediaType.VIDEO -> PaywallSource.DownloadVideo
        MediaType.PODCAST -> PaywallSource.DownloadPodcast
        // A podcast show shares the single-podcast paywall source.
        MediaType.PODCAST_SHOW -> PaywallSource.DownloadPodcast
        MediaType.ALBUM -> PaywallSource.DownloadAlbum
        MediaType.PLAYLIST_MP3 -> PaywallSource.DownloadPlaylist
        MediaType.PLAYLIST_VIDEO -> PaywallSource.DownloadVideo
        // error() throws IllegalStateException, so callers must keep these types away from any
        // download paywall.
        MediaType.UNKNOWN,
        MediaType.EVENT,
        MediaType.ARTIST,
        MediaType.PROFILE,
        MediaType.LYRICS,
        MediaType.STORY,
        MediaType.PODCAST_EPISODE,
            -> error("Cannot download media type $this")
    }
