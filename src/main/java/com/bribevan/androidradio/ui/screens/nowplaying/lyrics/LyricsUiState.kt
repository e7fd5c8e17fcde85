/*
 * Pairs a title with lyrics text as two plain strings.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

data class LyricsUiState(
    val title: String,
    val lyrics: String
)
