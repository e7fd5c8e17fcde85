/*
 * One lyrics line: id, text, time in seconds, display state.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

data class LyricsSnippet(
    val id: Int,
    val text: String,
    val timeInSecond: Float,
    val state: LyricsSnippetState
)
