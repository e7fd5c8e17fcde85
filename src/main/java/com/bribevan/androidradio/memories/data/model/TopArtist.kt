package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import kotlinx.parcelize.Parcelize

/** The slide of the year's top artist: two titles around the artist's name and photo. */
@Parcelize
data class TopArtist(
    val title1: String,
    val title2: String,
    val artistName: String,
    val icon: Uri,
    val circleColor: Int,
    override val audio: Uri,
    override val seek: Int,
    override val slideBgColor: Int,
) : Slide()
