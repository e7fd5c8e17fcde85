/*
 * A parcelable menu action that carries only one media id string.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import kotlinx.parcelize.Parcelize

@Parcelize
data class AddToPlaylist(val mediaId: String) : MenuAction()
