package com.bribevan.androidradio.artist.viewmodel

/** The artist-page tabs. */
enum class ArtistTab { MUSIC, REELS, EVENTS }
