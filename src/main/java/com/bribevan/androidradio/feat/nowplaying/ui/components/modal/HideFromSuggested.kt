package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import kotlinx.parcelize.Parcelize

/**
 * Menu action that hides the media item identified by [mediaId] from suggestions.
 */
@Parcelize
data class HideFromSuggested(
    val mediaId: String,
) : MenuAction()
