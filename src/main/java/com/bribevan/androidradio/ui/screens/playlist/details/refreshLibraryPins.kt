package com.bribevan.androidradio.ui.screens.playlist.details

/**
 * Asks the pins repository to reload pins and suspends until that returns.
 */
private suspend fun refreshLibraryPins(model: PlaylistDetailsViewModel) {
    model.pinsRepository.refreshPins()
}
