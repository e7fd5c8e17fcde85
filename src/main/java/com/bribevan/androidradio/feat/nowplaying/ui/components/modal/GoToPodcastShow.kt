/*
 * A parcelable menu action that carries one podcast show link string.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import kotlinx.parcelize.Parcelize

@Parcelize
data class GoToPodcastShow(val podcastShowLink: String) : MenuAction()
