/*
 * A plain value pairing a library item id with its added state.
 */
package com.bribevan.androidradio.main.mymusic

data class MyMusicLibraryOverride(
    val id: String,
    val isAdded: Boolean,
)
