package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat

/**
 * CUSTOM ACTION: MY MUSIC ADD/REMOVE
 */
internal suspend fun MusicLibraryService.myMusicAction(
    currentMedia: MediaMetadataCompat,
    mediaId: String,
) {
    // Status positivo (> 0L) = já está na biblioteca → usuário vai remover
    // Status 0L ou ausente  = não está na biblioteca → usuário vai adicionar
    val isInLibrary =
        currentMedia.getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS") > 0L
    // Negative values count as absent, so they lead to an add.
    if (isInLibrary) myMusicLibraryRepository.removeFromLibrary(mediaId)
    else myMusicLibraryRepository.addToLibrary(mediaId)
}
