package com.bribevan.androidradio.tag.viewmodel

import com.bribevan.androidradio.media.library.MediaType

private val LIBRARY_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.PODCAST)
/**
 * Unlike LIBRARY_TYPES, this set takes ALBUM in place of PODCAST.
 */
private val ARTIST_TYPES = setOf(MediaType.MP3, MediaType.VIDEO, MediaType.ALBUM)

// Only mp3s and albums can be added to a playlist.
private val PLAYLIST_ADDABLE_TYPES = setOf(MediaType.MP3, MediaType.ALBUM)
