/*
 * Lyrics screen data: text, immutable snippet list, current index, share availability,
 * scroll-forcing flag and access result.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

import kotlinx.collections.immutable.ImmutableList

data class LyricsUiStateData(
    val lyrics: String,
    val lyricsSnippets: ImmutableList<LyricsSnippet>,
    val currentIndex: Int,
    val shareIsAvailable: Boolean,
    val forceScroll: Boolean,
    val access: LyricsAccess
)
