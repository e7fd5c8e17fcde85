/*
 * Holds what the now playing menu sheet shows: a thumbnail, title and subtitle header, a sleep
 * timer flag, and action objects that may each be null.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.net.Uri

/**
 * Paired options such as save and remove, or hide and unhide, are separate fields, and nothing
 * here stops both being set.
 */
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
    val pinOption: PinMenuOption?,
    val hideFromSuggested: HideFromSuggested?,
    val unhideFromSuggested: UnhideFromSuggested?,
)
