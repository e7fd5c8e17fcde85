package com.bribevan.androidradio.ui.screens.nowplaying

import kotlinx.parcelize.Parcelize

/**
 * menu action to remove a media item from the users music library
 *
 * @property mediaId: media id of the item
 */
@Parcelize
data class RemoveFromMyMusicLibrary(
    val mediaId: String,
) : MenuAction()
