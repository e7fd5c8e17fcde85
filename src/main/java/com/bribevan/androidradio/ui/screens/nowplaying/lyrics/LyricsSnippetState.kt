/*
 * Four display states a LyricsSnippet's state property can hold.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

enum class LyricsSnippetState {
    ELAPSED,
    NORMAL,
    SELECTED,
    ADJACENT
}
