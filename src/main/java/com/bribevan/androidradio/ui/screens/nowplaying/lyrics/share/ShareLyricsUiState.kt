/*
 * Immutable state for the share-lyrics screen: background and toolbar colors, the lyrics snippets
 * in a persistent list, and whether sharing is enabled. By default the list is empty and the share
 * button is off.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share

import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsSnippet
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

data class ShareLyricsUiState(
    val backgroundColor: Color,
    val toolbarColor: Color,
    val lyricsSnippet: ImmutableList<LyricsSnippet> = persistentListOf(),
    val enableShareButton: Boolean = false
)
