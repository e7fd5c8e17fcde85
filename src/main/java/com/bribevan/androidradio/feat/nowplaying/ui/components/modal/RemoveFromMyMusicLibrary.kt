/*
 * Parcelable menu action holding only the media id to remove from the library.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RemoveFromMyMusicLibrary(
    val mediaId: String,
) : MenuAction(), Parcelable
