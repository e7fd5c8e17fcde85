/*
 * A parcelable menu action holding artist and song strings, a thumbnail Uri, and a nullable list
 * of artist tags.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.net.Uri
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoToArtist(
    val artist: String,
    val song: String,
    val thumbnail: Uri,
    val artistTags: List<String>?,
) : MenuAction()
