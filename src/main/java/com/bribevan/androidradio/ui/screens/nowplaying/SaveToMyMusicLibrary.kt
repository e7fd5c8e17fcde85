package com.bribevan.androidradio.ui.screens.nowplaying

import kotlinx.parcelize.Parcelize

/**
 * menu action to save the media item to my music library
 *
 * @property mediaId: id of the media item
 */
@Parcelize
data class SaveToMyMusicLibrary(
    val mediaId: String,
) : MenuAction()
