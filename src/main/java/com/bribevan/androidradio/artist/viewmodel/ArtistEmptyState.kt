package com.bribevan.androidradio.artist.viewmodel

/**
 * Variants of the empty state shown on the artist screen.
 */
enum class ArtistEmptyState { OFFLINE, NO_DOWNLOADS }
