package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat

/**
 * CUSTOM ACTION: DOWNLOAD / REMOVE DOWNLOAD
 */
internal suspend fun MusicLibraryService.downloadAction(
    currentMedia: MediaMetadataCompat,
    mediaId: String,
) {
    // Status diferente de 0L = já baixado → usuário vai remover o download
    // Status 0L              = não baixado → usuário vai baixar
    val isDownloaded =
        currentMedia.getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS) != 0L
    // Any nonzero status counts as downloaded, so that media is removed rather than downloaded
    // again.
    if (isDownloaded) downloadedMediaLibrary.removeMedia(mediaId)
    else downloadedMediaLibrary.downloadMusic(mediaId)
}
