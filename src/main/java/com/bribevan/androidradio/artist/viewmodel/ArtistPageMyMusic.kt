/*
 * Toggles library membership: an item already added is removed, and any other item is added.
 */
package com.bribevan.androidradio.artist.viewmodel

internal suspend fun ArtistPageViewModel.updateMyMusicLibrary(isAdded: Boolean, mediaId: String) {
    if (isAdded) {
        myMusicLibraryRepository.removeFromLibrary(mediaId)
    } else {
        myMusicLibraryRepository.addToLibrary(mediaId)
    }
}
