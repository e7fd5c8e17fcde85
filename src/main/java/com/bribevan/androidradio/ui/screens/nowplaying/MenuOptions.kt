/*
 * Groups a thumbnail URI, a title and a subtitle with nullable action values and a sleep-timer
 * flag into one immutable value.
 */
package com.bribevan.androidradio.ui.screens.nowplaying

import android.net.Uri

data class MenuOptions(
    val thumbnail: Uri,
    val title: String,
    val subtitle: String,
    val addToPlaylist: AddToPlaylist?,
    val showSleepTimer: Boolean,
    val goToPodcastShow: GoToPodcastShow?,
    val goToArtist: GoToArtist?,
    val saveToMyMusicLibrary: SaveToMyMusicLibrary?,
    val removeFromMyMusicLibrary: RemoveFromMyMusicLibrary?,
    val viewInfo: ViewInfo?,
    val share: Share?,
)
