/*
 * Lyrics access result: permitted, or forbidden with an optional message.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.lyrics

sealed interface LyricsAccess {
    data object Permitted: LyricsAccess
    data class Forbidden(val message: String?): LyricsAccess
}
