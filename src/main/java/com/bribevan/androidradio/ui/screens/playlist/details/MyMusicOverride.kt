package com.bribevan.androidradio.ui.screens.playlist.details

/**
 * Local override of whether the item with [id] is added to My Music.
 */
data class MyMusicOverride(val id: String, val isAdded: Boolean)
